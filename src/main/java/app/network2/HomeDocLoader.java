/*
 * Fetches a document on a background thread and turns it into stored preferences and a set of key
 * pins. onPreExecute marks the call as ongoing in SharedPrefs. doInBackground picks a URL from the
 * ServerConfig environment and sends a GET with a trace-source header. It returns the body and the
 * Public-Key-Pins header, or null on failure. onPostExecute marks the call stopped, stores each
 * link href, passes the pin-sha256 values to ServerConfig, commits, and then starts the
 * SessionController. Each lifecycle method reports any Throwable with its JoinPoint to
 * ErrorReporter and rethrows it.
 */
package app.network2;

import android.content.Context;
import android.os.AsyncTask;

import app.core.ErrorReporter;
import app.comms.Logger;
import app.comms.NetworkException;
import app.comms.RequestHeaders;
import app.comms.ResponseHelper;
import app.comms.ServerConfig;
import app.comms.SessionController;
import app.comms.SharedPrefs;
import qa.vodafone.myvodafone.R;

import java.net.URL;
import java.util.HashSet;
import java.util.Iterator;

import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * The result array always has two entries when non-null: index 0 is the response body and index 1
 * is the raw Public-Key-Pins header value.
 */
public class HomeDocLoader extends AsyncTask<Void, Void, String[]> {
    /**
     * These static descriptors are built once in the static initializer and shared by all
     * instances; each lifecycle method turns one into a runtime JoinPoint through Factory.makeJP.
     */
    public static JoinPoint.StaticPart preExecuteJp;
    public static JoinPoint.StaticPart doInBackgroundJp;
    public static JoinPoint.StaticPart postExecuteJp;
    public static int timeoutMillis;
    /**
     * A null context makes doInBackground return null before any network work, and makes
     * onPostExecute skip all of its work, including starting the session.
     */
    public Context context;

    static {
        Factory factory = new Factory("LoadHomeDoc.java", HomeDocLoader.class);
        preExecuteJp = factory.makeSJP("method-execution", factory.makeMethodSig("4", "onPreExecute", "com.ixvoza.lib.seclibng.network.LoadHomeDoc", "", "", "", "void"), 35);
        doInBackgroundJp = factory.makeSJP("method-execution", factory.makeMethodSig("84", "doInBackground", "com.ixvoza.lib.seclibng.network.LoadHomeDoc", "[Ljava.lang.Void;", "voids", "", "[Ljava.lang.String;"), 41);
        postExecuteJp = factory.makeSJP("method-execution", factory.makeMethodSig("4", "onPostExecute", "com.ixvoza.lib.seclibng.network.LoadHomeDoc", "[Ljava.lang.String;", "s", "", "void"), 87);
        timeoutMillis = 300;
    }

    public HomeDocLoader(Context context1) {
        context = context1;
    }

    @Override
    public void onPreExecute() {
        JoinPoint joinPoint = Factory.makeJP(preExecuteJp, this, this);
        try {
            super.onPreExecute();
            // The ongoing flag is written on the UI thread before the background request starts,
            // and onPostExecute later overwrites the same key with the stopped value.
            SharedPrefs.putString(context, "homedoc_call", "homedoc_call_ongoing");
        } catch (Throwable th) {
            ErrorReporter.getInstance().report(joinPoint, th);
            // Rethrowing after the report keeps the original failure visible to AsyncTask instead
            // of swallowing it.
            throw th;
        }
    }

    @Override
    public String[] doInBackground(Void... voids) {
        JoinPoint joinPoint = Factory.makeJP(doInBackgroundJp, (Object) this, (Object) this, (Object) voids);
        try {
            HttpURLConnection httpsURLConnection = null;
            if (context == null) {
                return null;
            }
            try {
                URL url;
                // Each branch compares the environment case-insensitively, and any unmatched value
                // falls to the final else. A null environment throws here, and the generic catch
                // below turns that into a null result.
                if (ServerConfig.getEnvironment().equalsIgnoreCase("environment_pre")) {
                    url = new URL("https://events-pre.service.example/");
                } else if (ServerConfig.getEnvironment().equalsIgnoreCase("environment_gcp_test")) {
                    url = new URL("https://gcpsmapi-test.service.example/");
                } else if (ServerConfig.getEnvironment().equalsIgnoreCase("environment_gcp_pre")) {
                    url = new URL(context.getString(R.string.seclib_homedoc_url));
                } else if (ServerConfig.getEnvironment().equalsIgnoreCase("environment_gcp_prod")) {
                    url = new URL("https://gcpsmapi.service.example/");
                } else {
                    url = new URL("https://events.service.example/");
                }

                Logger.info("LoadHomeDoc", "HomeDoc URL::" + url.toString());
                Logger.info("LoadHomeDoc", "HomeDoc Header::" + RequestHeaders.getTraceSource(context));
                httpsURLConnection = (HttpURLConnection) url.openConnection();
                httpsURLConnection.setRequestMethod("GET");
                httpsURLConnection.setDoInput(true);
                // This is the same trace-source value that is logged just above, so the log shows
                // exactly what was sent.
                httpsURLConnection.addRequestProperty(
                        "x-vf-trace-source",
                        RequestHeaders.getTraceSource(context)
                );
                url.openConnection();
                httpsURLConnection.connect();
                int responseCode = httpsURLConnection.getResponseCode();
                Logger.info("LoadHomeDoc", "Response Code for HomeDoc " + responseCode);
                String headerField = httpsURLConnection.getHeaderField("Public-Key-Pins");
                // A missing or empty pin header counts as a failure whatever the status code. The
                // null result then stores no links or pins, but onPostExecute still marks the call
                // stopped and starts the session.
                if (headerField == null || headerField.isEmpty()) {
                    Logger.info("LoadHomeDoc", "No certificates received from Home doc");
                    return null;
                }
                return new String[]{ResponseHelper.readResponse(responseCode, httpsURLConnection), headerField};
            } catch (NetworkException e) {
                Logger.error("LoadHomeDoc", "Protocol exception occurred on HomeDoc retrieval: " + e.getMessage(), e);
                return null;
            } catch (Exception e) {
                Logger.error("LoadHomeDoc", "Exception occurred on HomeDoc retrieval: " + e.getMessage(), e);
                return null;
            } finally {
                // This runs on every exit path, including the early null return after connect, so
                // the connection is always released.
                if (httpsURLConnection != null) {
                    httpsURLConnection.disconnect();
                }
            }
        } catch (Throwable th) {
            ErrorReporter.getInstance().report(joinPoint, th);
            throw th;
        }
    }

    @Override
    public void onPostExecute(String[] result) {
        JoinPoint joinPoint = Factory.makeJP(postExecuteJp, (Object) this, (Object) this, (Object) result);
        try {
            super.onPostExecute(result);
            if (context != null) {
                try {
                    // The stopped flag is written whether or not the fetch succeeded.
                    SharedPrefs.putString(context, "homedoc_call", "homedoc_call_stopped");
                    if (result != null) {
                        Logger.info("LoadHomeDoc", "HomeDoc::onPostExecute::" + result);
                        SharedPrefs.putString(context, "homedoc_retrieved", "homedoc_retrieved_yes");

                        // The body must be an object with a "links" object whose values each carry
                        // an "href". For example, {"links":{"a":{"href":"x"}}} stores preference a
                        // = x. A missing key or href throws JSONException. That skips the pins,
                        // the commit and the session start, even though earlier putString calls
                        // have already run.
                        JSONObject links = new JSONObject(result[0]).getJSONObject("links");
                        Logger.info("LoadHomeDoc", "SecLib::HomeDoc::" + links.toString());

                        Iterator keys = links.keys();

                        while (keys.hasNext()) {
                            String key = (String) keys.next();
                            Logger.info("LoadHomeDoc", "SecLib::HomeDoc::SharedPref::" +
                                    "key=>" +
                                    key +
                                    "::" +
                                    "::Value::" +
                                    links.getJSONObject(key).getString("href"));
                            SharedPrefs.putString(context, key, links.getJSONObject(key).getString("href"));
                        }

                        // Keep only the pin-sha256 values of the Public-Key-Pins header
                        String[] pins = result[1].split(";");
                        // For example, a header of pin-sha256="AAA="; max-age=60;
                        // pin-sha256="BBB=" gives the set {AAA=, BBB=}. The max-age segment is
                        // dropped, quotes and the prefix are stripped, and the HashSet collapses
                        // duplicate pins.
                        HashSet pinSet = new HashSet();
                        for (String str : pins) {
                            if (str.trim().startsWith("pin-sha256")) {
                                pinSet.add(str.replace("pin-sha256=", "").replace("\"", "").trim());
                            }
                        }
                        // The commit runs only after every link has been stored, so a JSON failure
                        // partway through never reaches it.
                        SharedPrefs.commit(context);
                        ServerConfig.setPins(pinSet);
                    }
                    // The session is started for a null result too; only a thrown exception in the
                    // block above prevents it.
                    SessionController.getInstance().start(context);
                    return;
                } catch (JSONException e) {
                    Logger.error("LoadHomeDoc", "JSON Exception occurred: " + e.getMessage(), e);
                    return;
                } catch (Exception e) {
                    Logger.error("LoadHomeDoc", "JSON exception on fetching HomeDoc: " + e.getMessage(), e);
                    return;
                }
            }
        } catch (Throwable th) {
            ErrorReporter.getInstance().report(joinPoint, th);
            throw th;
        }
    }
}
