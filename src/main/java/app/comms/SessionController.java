/*
 * Coordinates one entry-point flow for a Context. It decides whether to queue a HomeDoc job or a
 * settings job, handles the queued intent according to its "action" extra, and runs a once-per-day
 * cleanup that also triggers the settings check. checkSettings and deleteOldData share state
 * through SharedPrefs keys: the settings start time, the settings flag, the last cleanup date and
 * the running status. Every method except start and the private helpers hands any Throwable to
 * ErrorReporter, together with that method's join point, and then rethrows it.
 */
package app.comms;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import app.core.ErrorReporter;
import app.database.DatabaseCleaner;
import app.network2.HomeDocLoader;
import com.ixvoza.lib.seclibng.comms.EntryPointHandling;
import com.ixvoza.lib.seclibng.internal.EventsIntentService;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

/***
 * Helpers for settings checks, HomeDoc requests and old data cleanup
 */

public class SessionController {

    /**
     * Static parts describing each method for its join point. Each method passes its own part to
     * Factory.makeJP, so all of them must be set before any method runs.
     */
    public static JoinPoint.StaticPart getInstanceStaticPart;
    public static JoinPoint.StaticPart throwProtocolExceptionStaticPart;
    public static JoinPoint.StaticPart cosineSimilarityStaticPart;
    public static JoinPoint.StaticPart getTermFrequencyMapStaticPart;
    public static JoinPoint.StaticPart deleteOldDataStaticPart;
    public static JoinPoint.StaticPart checkSettingsStaticPart;
    public static JoinPoint.StaticPart onHandleHomeDocIntentStaticPart;
    public static JoinPoint.StaticPart getEntrypointHomeSettingsDataStaticPart;

    static {
        // Runs when the class is initialized, so the static parts above are filled before any
        // static or instance method can build a join point.
        initStaticParts();
    }

    /**
     * Instance to be used as singleton
     */
    public static SessionController instance = null;

    /**
     * Throw ConnectionException corresponding to response code inside HTTP connection
     *
     * @param responseCode http response code
     * @param connection   http connection that returns the response
     */
    public static void throwProtocolException(int responseCode, HttpURLConnection connection) {
        try {
            // The response code is boxed because the join point records its arguments as Objects.
            JoinPoint joinPoint = Factory.makeJP(throwProtocolExceptionStaticPart, null, null, new Integer(responseCode), connection);
            try {
                try {
                    // This method never returns normally. Every path ends in a
                    // ConnectionException: a bare "Error 404" when there is no connection or no
                    // response message, or else the code, the message and any error body.
                    if (connection == null || connection.getResponseMessage() == null) {
                        throw new ConnectionException("Error " + responseCode);
                    } else {
                        String error = "";
                        InputStream errorStream = connection.getErrorStream();
                        if (errorStream != null) {
                            Scanner scanner = new Scanner(errorStream);
                            // The "\Z" delimiter makes next() return the whole remaining stream as
                            // one token, so the full error body is read. An empty stream gives "",
                            // because hasNext is false.
                            scanner.useDelimiter("\\Z");
                            error = scanner.hasNext() ? scanner.next() : "";
                        }
                        String message = "Error " + responseCode + "  " + connection.getResponseMessage() + " " + error;
                        throw new ConnectionException(message);
                    }
                } catch (IOException e) {
                    // getResponseMessage or getErrorStream may fail with an IOException. Only the
                    // exception's message is kept, and the response code is dropped.
                    String message = "Error " + e.getMessage();
                    throw new ConnectionException(message);
                }

            } catch (Throwable th) {

                ErrorReporter.getInstance().reportException(joinPoint, th);
                // The ConnectionException thrown above also passes through here, so it is reported
                // before it propagates.
                throw th;

            }
        } catch (Throwable th) {
            // sneakyThrow lets the caught Throwable leave this method without a throws clause. The
            // inferred type is RuntimeException and the cast is erased, so the original exception
            // object reaches the caller unchanged.
            throw sneakyThrow(th);
        }
    }


    /**
     * Get the instance of the SessionController (Singleton)
     *
     * @return SessionController
     */
    public synchronized static SessionController getInstance() {
        JoinPoint joinPoint = Factory.makeJP(getInstanceStaticPart, null, null);
        try {
            // The method is synchronized, so concurrent first calls still create only one
            // SessionController.
            if (instance == null) {
                instance = new SessionController();
            }
        } catch (Throwable th) {
            ErrorReporter.getInstance().reportException(joinPoint, th);
            throw th;

        }
        return instance;
    }


    /**
     * Counts how often each term occurs
     *
     * @param terms terms to count
     * @return map of term to number of occurrences
     */
    public static Map<String, Integer> countWords(String[] terms) {
        JoinPoint joinPoint = Factory.makeJP(getTermFrequencyMapStaticPart, null, null, (Object) terms);
        try {
            Map<String, Integer> dictionary = new HashMap<>();
            // Example: ["a", "b", "a"] gives {a=2, b=1}. A null entry is counted under a null key,
            // since HashMap accepts it, while a null array throws here and is reported.
            for (String term : terms) {
                Integer count = dictionary.get(term);
                // Absent terms start at 1. Existing terms are replaced with their count plus one.
                dictionary.put(term, count != null ? Integer.valueOf(count + 1) : 1);
            }
            return dictionary;
        } catch (Throwable th) {
            ErrorReporter.getInstance().reportException(joinPoint, th);
            throw th;

        }
    }

    /**
     * method to check the settings
     *
     * @param mContext
     */
    public void checkSettings(Context mContext) {

        JoinPoint joinPoint = Factory.makeJP(checkSettingsStaticPart, this, this, mContext);
        try {

            if (mContext != null) {

                // A missing key reads as "0", which marks the first ever check. A stored value
                // that is not numeric makes parseLong throw, and that is reported and rethrown.
                long lastcheckDate = Long.parseLong(SharedPrefs.get(mContext, "START_DATE_FOR_SETTINGS", "0"));

                Calendar cal = Calendar.getInstance();
                long currentTimeInMillis = cal.getTimeInMillis();

                // A new task is built on each call because an AsyncTask instance can execute only
                // once. It only runs on the branches that call execute.
                AsyncTask<Void, Void, String> settingsFetchTask = new SettingsFetchTask(mContext);

                Logger.info("CommonUtils", "lastcheckDate of Setting api: " + lastcheckDate);

                // First run: the current time becomes the start of the settings period before any
                // fetch is tried, so later calls take the elapsed-days path.
                if (lastcheckDate == 0) {
                    //insert a new date for system
                    SharedPrefs.put(mContext, "START_DATE_FOR_SETTINGS",
                            Long.toString(currentTimeInMillis));

                    // The method returns only after a fetch has started. When offline it falls
                    // through to set the settings flag, so the next call retries.
                    if (NetworkUtils.isOnline(mContext)) {
                        settingsFetchTask.execute();
                        return;
                    }
                    Logger.info("CommonUtils", "Internet Connection not available");
                } else {

                    // A missing flag reads as set, so a device without the key fetches whenever it
                    // is online.
                    String settingsflag = SharedPrefs.get(mContext, "settingsflag", "settings_flag_set");

                    // While the flag is set, each online call fetches without looking at the
                    // elapsed days. When offline the method returns without writing anything.
                    if (settingsflag.equalsIgnoreCase("settings_flag_set")) {

                        if (NetworkUtils.isOnline(mContext)) {
                            settingsFetchTask.execute();
                        }
                        return;

                    }
                    long diffInMillies = currentTimeInMillis - lastcheckDate;
                    // Whole days by integer division. Example: 7 days elapsed gives 604800000 /
                    // 86400000 = 7, while 6 days 23 hours gives 6.
                    long totalDaysInBetween = diffInMillies / (1000 * 60 * 60 * 24);

                    // Up to six full days nothing is fetched. A start time in the future gives
                    // negative days and lands here too.
                    if (totalDaysInBetween <= 6) {
                        Logger.info("CommonUtils", "Setting is already available :" + " total days of setting api:" + totalDaysInBetween);
                        return;
                    }

                    if (NetworkUtils.isOnline(mContext)) {
                        // After the period expires, NetworkUtils.resetRequested is raised before
                        // the fetch is started.
                        Logger.info("CommonUtils", "Time to reset the counter and flush the data to backend");
                        //Requested the backend and trace flush
                        NetworkUtils.resetRequested = true;
                        settingsFetchTask.execute();
                        return;
                    }
                    // Offline with an expired period: execution continues to the flag write below,
                    // so the fetch is retried on a later check.
                    Logger.info("CommonUtils", "Internet connection is not available.");
                }
                //settings could not be fetched, flag them for the next check
                SharedPrefs.put(mContext, "settingsflag", "settings_flag_set");
            }


        } catch (Throwable th) {
            ErrorReporter.getInstance().reportException(joinPoint, th);
            throw th;

        }

    }

    /**
     * Method to handle the intent perform
     *
     * @param intent
     */
    public void onHandleHomeDocIntent(Intent intent, Context mContext) {
        JoinPoint joinPoint = Factory.makeJP(onHandleHomeDocIntentStaticPart, this, this, intent, mContext);
        try {

            if (intent != null) {
                try {
                    // The status is marked "running" before dispatch. Only the "deletedata" branch
                    // marks it "finished" here.
                    SharedPrefs.put(mContext, "entry_point_service_running_status", "running");

                    String from = intent.getStringExtra("action");

                    Logger.info("CommonUtils", "onHandleHomeDocIntent::" + from);

                    // Actions are matched ignoring case. A missing or unknown action falls to the
                    // settings check.
                    if (from != null && from.equalsIgnoreCase("homedoc")) {

                        Logger.info("CommonUtils", "calling HomeDoc");
                        HomeDocLoader homedocLoader = new HomeDocLoader(mContext);
                        homedocLoader.execute();

                    } else if (from != null && from.equalsIgnoreCase("deletedata")) {
                        deleteOldData(mContext);
                        SharedPrefs.put(mContext, "entry_point_service_running_status", "finished");

                    } else {
                        Logger.info("CommonUtils", "EntryPointHandling:Checking for setting api validation");
                        checkSettings(mContext);
                    }
                } catch (Exception ex) {
                    // Only Exceptions are logged and swallowed here, so a failed branch does not
                    // reach ErrorReporter. Errors still go to the outer catch.
                    Logger.error("CommonUtils", "Exception in onHandleHomeDocIntent:" + ex.toString());
                }

            }

        } catch (Throwable th) {
            ErrorReporter.getInstance().reportException(joinPoint, th);
            throw th;

        }
    }

    /**
     * After the HomeDoc: runs the daily cleanup and settings check and marks the entry point finished.
     */
    public void start(Context context) {
        // Unlike the other methods, this call is not wrapped, so a failure in deleteOldData is
        // reported there and then reaches the caller.
        deleteOldData(context);
        SharedPrefs.put(context, "entry_point_service_running_status", "finished");
    }

    /**
     * Method to delete old data from db
     *
     * @param mContext
     */
    public void deleteOldData(Context mContext) {
        JoinPoint joinPoint = Factory.makeJP(deleteOldDataStaticPart, this, this, mContext);
        try {
            if (mContext != null) {
                // The cleaner is final so that the local runnable class below can capture it.
                final DatabaseCleaner databaseCleaner = DatabaseCleaner.getInstance(mContext);

                // Local class whose own static part is built in its instance initializer. Each
                // runnable therefore reports cleanup failures under its own join point.
                class CleanupRunnable implements Runnable {
                    public JoinPoint.StaticPart runStaticPart;

                    {
                        Factory factory = new Factory("CommonUtils.java", CleanupRunnable.class);
                        runStaticPart = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "run", "com.ixvoza.lib.seclibng.comms.CommonUtils$1", "", "", "", "void"), 108);
                    }

                    @Override
                    public void run() {
                        JoinPoint joinPoint = Factory.makeJP(runStaticPart, this, this);
                        try {
                            databaseCleaner.clean();

                        } catch (Throwable th) {
                            ErrorReporter.getInstance().reportException(joinPoint, th);
                            // The rethrow ends the background thread with the exception after it
                            // has been reported.
                            throw th;
                        }
                    }
                }

                Runnable r = new CleanupRunnable();

                // The thread is created on every call but started only in the branch for a new
                // day.
                Thread backgroundThread = new Thread(r);

                Calendar cal = Calendar.getInstance();
                // Calendar.MONTH is zero-based, so 5 March gives "5-2". The string carries no
                // year, so only day and month are compared.
                int date = cal.get(Calendar.DAY_OF_MONTH);
                int month = cal.get(Calendar.MONTH);

                String dateString = date + "-" + month;

                SharedPreferences sh = mContext.getSharedPreferences("config", mContext.MODE_PRIVATE);

                // The default passed to get is today's string, but the contains check on the
                // "config" preferences decides whether a stored value exists at all.
                if (sh.contains("last_checked_date_for_db_deletion") && SharedPrefs.get(mContext, "last_checked_date_for_db_deletion", dateString).equalsIgnoreCase(dateString)) {
                    // Same day as the last recorded cleanup: no cleanup runs, and a settings fetch
                    // starts only if the flag is set and the device is online.
                    String settingsflag = SharedPrefs.get(mContext, "settingsflag", "settings_flag_set");
                    if (settingsflag.equalsIgnoreCase("settings_flag_set")) {

                        if (NetworkUtils.isOnline(mContext)) {
                            SettingsFetchTask settingsFetchTask = new SettingsFetchTask(mContext);
                            settingsFetchTask.execute();
                        }

                    }
                } else {
                    // On a new day the "no_user_id_data" job is queued only if a previous cleanup
                    // date exists, so it is skipped on the very first run.
                    if (sh.contains("last_checked_date_for_db_deletion")) {
                        Intent intent = new Intent(mContext, EventsIntentService.class).putExtra("action", "no_user_id_data");
                        EventsIntentService.enqueueWork(mContext, intent);
                    }
                    checkSettings(mContext);
                    // The cleanup runs off the calling thread, after checkSettings has been called
                    // synchronously.
                    backgroundThread.start();
                }
            }
        } catch (Throwable th) {
            ErrorReporter.getInstance().reportException(joinPoint, th);
            throw th;
        }
    }

    /**
     * Method for enqueueing the intent and get the settings home doc
     *
     * @param context
     */
    public void getEntrypointHomeSettingsData(Context context) {
        JoinPoint joinPoint = Factory.makeJP(getEntrypointHomeSettingsDataStaticPart, this, this, context);
        // Records whether the HomeDoc job was queued, so that exactly one of the two jobs is
        // queued when the device is online.
        boolean callHomeDoc = false;

        try {
            if (context != null) {
                try {
                    if (NetworkUtils.isOnline(context)) {

                        // A missing status reads as "homedoc_call_stopped", which allows the
                        // HomeDoc job to be queued.
                        String homeDocCallstatus = SharedPrefs.get(context, "homedoc_call", "homedoc_call_stopped");

                        if (!homeDocCallstatus.equalsIgnoreCase("homedoc_call_ongoing")) {
                            Logger.info("CommonUtils", "device is online and enqueue the HomeDoc job");
                            callHomeDoc = true;
                            Intent intent = new Intent(context, EntryPointHandling.class).putExtra("action", "homedoc");
                            EntryPointHandling.enqueueDelayed(context, intent);

                        }

                        // Reached when a HomeDoc call is already ongoing, so the settings job is
                        // queued instead. When offline, neither job is queued.
                        if (!callHomeDoc) {
                            Intent intent = new Intent(context, EntryPointHandling.class).putExtra("action", "settings");
                            EntryPointHandling.enqueueDelayed(context, intent);

                        }

                    }

                } catch (Exception ex) {
                    // Exceptions from the online check or the enqueue are logged and swallowed, so
                    // they are not sent to ErrorReporter.
                    Logger.error("CommonUtils", "Exception in getEntrypointHomeSettingsData:" + ex.toString());
                }
            }

        } catch (Throwable th) {
            ErrorReporter.getInstance().reportException(joinPoint, th);
            throw th;

        }

    }

    private static void initStaticParts() {
        // One factory makes all the static parts. Each part records a method-execution join point
        // from its name, modifiers, parameter types and names, declared exceptions, return type
        // and a line position.
        Factory factory = new Factory("CommonUtils.java", SessionController.class);
        getInstanceStaticPart = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("29", "getInstance", "com.ixvoza.lib.seclibng.comms.CommonUtils", "", "", "", "com.ixvoza.lib.seclibng.comms.CommonUtils"), 29);
        throwProtocolExceptionStaticPart = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("9", "throwProtocolException", "com.ixvoza.lib.seclibng.comms.CommonUtils", "int:java.net.HttpURLConnection", "responseCode:connection", "com.ixvoza.lib.seclibng.comms.ProtocolException", "void"), 43);
        cosineSimilarityStaticPart = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("9", "cosineSimilarity", "com.ixvoza.lib.seclibng.comms.CommonUtils", "java.lang.String:java.lang.String", "first:second", "", "double"), 64);
        getTermFrequencyMapStaticPart = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("9", "getTermFrequencyMap", "com.ixvoza.lib.seclibng.comms.CommonUtils", "[Ljava.lang.String;", "terms", "", "java.util.Map"), 93);
        deleteOldDataStaticPart = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "deleteOldData", "com.ixvoza.lib.seclibng.comms.CommonUtils", "android.content.Context", "mContext", "", "void"), 103);
        checkSettingsStaticPart = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "checkSettings", "com.ixvoza.lib.seclibng.comms.CommonUtils", "android.content.Context", "mContext", "", "void"), 136);
        onHandleHomeDocIntentStaticPart = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onHandleHomeDocIntent", "com.ixvoza.lib.seclibng.comms.CommonUtils", "android.content.Intent:android.content.Context", "intent:context", "", "void"), 174);
        getEntrypointHomeSettingsDataStaticPart = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "getEntrypointHomeSettingsData", "com.ixvoza.lib.seclibng.comms.CommonUtils", "android.content.Context", "mContext", "", "void"), 197);
    }

    /**
     * Rethrows any throwable without declaring it
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T is erased at runtime, so the original Throwable is thrown as is.
        // The RuntimeException return type only lets callers write "throw sneakyThrow(th)".
        throw (T) thrown;
    }

}
