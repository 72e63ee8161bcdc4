/*
 * Builds the request headers as a JSON string by taking the inherited getHeaders result and adding
 * the device country under a trace-locale key. It falls back to "{}" when the context or headers
 * are missing or JSON writing fails. Both methods build a join point first, and any throwable is
 * reported to ErrorReporter with it and then rethrown.
 */
package app.comms;

import android.content.Context;
import android.content.res.Resources;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONException;
import org.json.JSONObject;

import app.core.ErrorReporter;

public class EventHeaders extends RequestHeaders {
    /**
     * Static join point descriptors filled in by the static initializer and passed to makeJP so
     * failures are reported against the right method.
     */
    public static JoinPoint.StaticPart smapiHeadersTrace;
    public static JoinPoint.StaticPart localeTrace;
    public static String getSmapiHeaders(Context context){
        JoinPoint jp = Factory.makeJP(smapiHeadersTrace, null, null, context);
        try{
            if (context != null) {
                JSONObject header = getHeaders(context);
                try {

                    // The locale is added only when getHeaders returned at least one entry, so an
                    // empty header object is serialized without it.
                    if (header != null && header.length()>0) {
                        header.put("x-vf-trace-locale", EventHeaders.getLocale());
                    }
                    // A null header skips serialization and falls through to the "{}" result.
                    if (header != null) return header.toString(NetworkUtils.jsonIndent);
                } catch (JSONException err) {
                    Logger.errorWithThrowable("SmapiHeader",  err.getMessage(), err);
                }

            }
            // Reached for a null context, a null header or a JSONException.
            return "{}";
        }catch(Throwable e){
            ErrorReporter.getInstance().reportException(jp, e);
            throw e;
        }
    }

    public static String getLocale() {
        JoinPoint jp = Factory.makeJP(localeTrace, null, null);
        try{
            try {
                // Uses the country of the first system locale, e.g. "US" for en_US, read from
                // system resources rather than the passed context.
                String country = androidx.core.os.ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration()).get(0).getCountry();
                if (country != null && country.length() > 0) {
                    return country;
                }
            } catch (Exception ex){
                Logger.errorWithThrowable("EventHeaders", "Missing permission,android.permission.ACCESS_NETWORK_STATE", ex);
            }

            // Returned when the country is empty or the lookup throws.
            return "NA";
        }catch(Throwable e){
            ErrorReporter.getInstance().reportException(jp, e);
            throw e;
        }
    }
    // Join point metadata used by the tracing aspect
    static{
        // Fills the static parts read by makeJP; the class initializer runs this before either
        // static method can execute.
        Factory factory = new Factory( "EventHeaders.java" , EventHeaders.class);
        localeTrace = factory.makeSJP("method-execution", factory.makeMethodSig("9", "getLocale", "com.ixvoza.lib.seclibng.comms.EventHeaders", "", "", "", "java.lang.String"), 26);
        smapiHeadersTrace = factory.makeSJP("method-execution", factory.makeMethodSig("9", "getSmapiHeaders", "com.ixvoza.lib.seclibng.comms.EventHeaders", "android.content.Context", "context", "", "java.lang.String"), 42);
    }

}
