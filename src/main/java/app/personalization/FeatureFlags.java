/*
 * Holds the collection, test and location-request switches as static fields, so every FeatureFlags
 * instance and any code reading the fields directly share one set of values; the instance getters
 * only read them. Defaults come from the field initializers. loadFlags overwrites them from a JSON
 * object whose flag values are integers read through parseFlag (nonzero means on) and whose mode
 * values are plain ints. Keys missing from the JSON leave the current value in place, so repeated
 * loads layer on top of each other rather than resetting to the defaults.
 */
package app.personalization;

import app.event.CoreMediator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only some flags have instance getters; the rest, such as wifiMobilityEnabled, extDataEnabled,
 * logServerEnabled or fsLossLocationMode, are read through the static fields themselves.
 */
public class FeatureFlags {

    // Collect SSID
    public static boolean wifiSsidEnabled = false;
    /**
     * Storing the SSID is a separate switch from collecting it. It defaults to on while collection
     * defaults to off, and loadFlags sets each from its own key (flag.wifi.ssid.store and
     * flag.wifi.ssid), so neither one implies the other.
     */
    public static boolean wifiSsidStoreEnabled = true;
    public boolean isWifiSsidEnabled() { return wifiSsidEnabled; }
    public boolean isWifiSsidStoreEnabled() { return wifiSsidStoreEnabled; }

    // Collect Journey data
    public static boolean journeyEnabled = true;
    public boolean isJourneyEnabled() { return journeyEnabled; }

    // Cellular Mobility
    public static boolean cellularMobilityEnabled = true;
    public boolean isCellularMobilityEnabled() { return cellularMobilityEnabled; }

    // WiFi Mobility
    public static boolean wifiMobilityEnabled = true;

    // Collect Battery Trace
    public static boolean batteryTraceEnabled = true;
    public boolean isBatteryTraceEnabled() { return batteryTraceEnabled; }

    // Collect Radio Access Trace
    public static boolean ratTraceEnabled = true;
    public boolean isRatTraceEnabled() {
        return ratTraceEnabled;
    }

    // Collect TMS trace
    public static boolean tmsTraceEnabled = true;

    /** The task run when full service comes back (0: none). */
    public static int fullServiceTaskId = 0;
    public boolean isTmsTraceEnabled() {
        return tmsTraceEnabled;
    }

    // Collect external data
    public static boolean extDataEnabled = false;

    // Enable auto speed test flag
    public static boolean autoSpeedTestEnabled = false;
    public boolean isAutoSpeedTestEnabled() {
        return autoSpeedTestEnabled;
    }

    // Enable log server
    public static boolean logServerEnabled = false;

    // Collect Total Wi-Fi Data
    public static boolean totalWifiDataEnabled = true;

    // Collect Total Mobile Data
    public static boolean totalMobileDataEnabled = true;
    public boolean isTotalMobileDataEnabled() { return totalMobileDataEnabled; }

    // Collect Apps Wi-Fi Data
    public static boolean appsWifiDataEnabled = true;

    // Collect Apps Mobile Data
    public static boolean appsMobileDataEnabled = true;

    // Enable cleanup of app data
    public static boolean appsDataCleanupEnabled = false;

    // Collect Cell Data
    public static boolean cellDataEnabled = true;
    public boolean isCellDataEnabled() {
        return cellDataEnabled;
    }

    // Collect Application Usage Data
    public static boolean appsUsageEnabled = true;

    // Collect Installed Applications
    public static boolean appsInstalledEnabled = true;

    // Collect Background Throughput
    public static boolean appsBackgroundThroughputEnabled = true;

    // Conducting Wi-Fi Connectivity tests
    public static boolean wifiConnTestEnabled = true;
    public boolean isWifiConnTestEnabled() {
        return wifiConnTestEnabled;
    }

    // Conducting Mobile Connectivity tests
    public static boolean mobileConnTestEnabled = true;
    public boolean isMobileConnTestEnabled() {
        return mobileConnTestEnabled;
    }

    // Conducting Connectivity tests in roaming
    public static boolean roamConnTestEnabled = false;
    public boolean isRoamConnTestEnabled() {
        return roamConnTestEnabled;
    }

    /**
     * Set from the flag.messageupload.inroaming key; it stays false unless that key holds a
     * nonzero integer.
     */
    public static boolean messageUploadInRoaming = false;
    public boolean isMessageUploadInRoaming() {
        return messageUploadInRoaming;
    }

    // Collecting call events
    public static boolean callsEnabled = true;
    public boolean isCallsEnabled() {
        return callsEnabled;
    }

    // Collecting Cell Locations
    public static boolean cellLocationEnabled = true;
    public boolean isCellLocationEnabled() {
        return cellLocationEnabled;
    }

    // Collecting Wi-Fi Locations
    public static boolean wifiLocationEnabled = true;
    public boolean isWifiLocationEnabled() {
        return wifiLocationEnabled;
    }

    // Collecting GPS Locations
    public static boolean gpsLocationEnabled = true;
    public boolean isGpsLocationEnabled() {
        return gpsLocationEnabled;
    }

    // Location request mode for speed test
    public static int speedTestLocationMode = 3;
    /**
     * A mode of 0 means no location request. The default of 3 makes this true until loadFlags
     * reads 0 from mode.location.req.speedtest. Any other int, negative ones included, also counts
     * as set, because no range is checked.
     */
    public boolean hasSpeedTestLocationMode() {
        return (speedTestLocationMode != 0);
    }

    // Location request mode for connectivity test
    public static int connTestLocationMode = 0;
    public boolean hasConnTestLocationMode() {
        return (connTestLocationMode != 0);
    }
    /**
     * Returns the raw mode exactly as loaded, for example 7 or -2, since loadFlags stores the JSON
     * int unchanged; 0 is the no-request value that hasConnTestLocationMode tests for.
     */
    public int getConnTestLocationMode() {
        return connTestLocationMode;
    }

    // Location request mode for post call screen
    public static int postCallLocationMode = 0;
    /**
     * The post-call and in-call modes default to 0, so these checks report false until a nonzero
     * mode is loaded from mode.location.req.postcall or mode.location.req.incall.
     */
    public boolean hasPostCallLocationMode() {
        return (postCallLocationMode != 0);
    }

    // Location request mode for in-call screen
    public static int inCallLocationMode = 0;
    public boolean hasInCallLocationMode() {
        return (inCallLocationMode != 0);
    }

    // Location request mode for fs loss
    public static int fsLossLocationMode = 0;

    /**
     * Maps any nonzero integer to TRUE and 0 to FALSE: 1, 5 and -1 all give TRUE. getInt also
     * accepts a numeric string such as "1". A JSON boolean, a non-numeric string or a missing key
     * makes getInt throw JSONException, which is logged, and null is returned instead of a
     * Boolean.
     */
    public final Boolean parseFlag(JSONObject json, String key) {
        Boolean flag = null;
        try {
            flag = (json.getInt(key) != 0);
        } catch (JSONException ex) {
            CoreMediator.logException(ex);
        }
        return (flag);
    }

    /**
     * Applies the keys in a fixed order. The first value that cannot be read stops the whole load,
     * and everything set before it is kept. Example: {"flag.calls": "yes", "flag.location.gps": 0}
     * makes parseFlag return null for flag.calls, the unboxing into callsEnabled throws, and
     * gpsLocationEnabled stays true.
     */
    public void loadFlags(JSONObject json) {
        try {
            // A null or empty object changes nothing, so every flag keeps its default or
            // previously loaded value.
            if ((json != null) && (json.length() > 0)) {

                if (json.has("flag.permissions.required.read_phone_state")) {
                    parseFlag(json, "flag.permissions.required.read_phone_state").booleanValue();
                }

                if (json.has("flag.permissions.required.read_call_log")) {
                    parseFlag(json, "flag.permissions.required.read_call_log").booleanValue();
                }

                if (json.has("flag.log.server")) {
                    // Assigning the Boolean to a primitive field unboxes it. When parseFlag
                    // returned null, this throws NullPointerException, which the empty catch at
                    // the end absorbs, so all later keys are skipped.
                    logServerEnabled = parseFlag(json, "flag.log.server");
                }

                if (json.has("flag.data.total.wifi")) {
                    totalWifiDataEnabled = parseFlag(json, "flag.data.total.wifi");
                }

                if (json.has("flag.data.total.mobile")) {
                    totalMobileDataEnabled = parseFlag(json, "flag.data.total.mobile");
                }

                if (json.has("flag.data.apps.wifi")) {
                    appsWifiDataEnabled = parseFlag(json, "flag.data.apps.wifi");
                }

                if (json.has("flag.data.apps.mobile")) {
                    appsMobileDataEnabled = parseFlag(json, "flag.data.apps.mobile");
                }

                if (json.has("flag.data.apps.cleanup")) {
                    appsDataCleanupEnabled = parseFlag(json, "flag.data.apps.cleanup");
                }

                if (json.has("flag.data.cell")) {
                    cellDataEnabled = parseFlag(json, "flag.data.cell");
                }

                if (json.has("flag.apps.usage")) {
                    appsUsageEnabled = parseFlag(json, "flag.apps.usage");
                }

                if (json.has("flag.apps.installed")) {
                    appsInstalledEnabled = parseFlag(json, "flag.apps.installed");
                }

                if (json.has("flag.apps.bgtput")) {
                    appsBackgroundThroughputEnabled = parseFlag(json, "flag.apps.bgtput");
                }

                if (json.has("flag.conntest.wifi")) {
                    wifiConnTestEnabled = parseFlag(json, "flag.conntest.wifi");
                }

                if (json.has("flag.conntest.mobile")) {
                    mobileConnTestEnabled = parseFlag(json, "flag.conntest.mobile");
                }

                if (json.has("flag.conntest.roam")) {
                    roamConnTestEnabled = parseFlag(json, "flag.conntest.roam");
                }

                if (json.has("flag.messageupload.inroaming")) {
                    messageUploadInRoaming = parseFlag(json, "flag.messageupload.inroaming");
                }

                if (json.has("flag.calls")) {
                    callsEnabled = parseFlag(json, "flag.calls");
                }

                if (json.has("flag.location.cell")) {
                    cellLocationEnabled = parseFlag(json, "flag.location.cell");
                }

                if (json.has("flag.location.wifi")) {
                    wifiLocationEnabled = parseFlag(json, "flag.location.wifi");
                }

                if (json.has("flag.location.gps")) {
                    gpsLocationEnabled = parseFlag(json, "flag.location.gps");
                }

                // Mode keys bypass parseFlag. A value that is not an int throws JSONException
                // straight into the outer catch without being logged, and any int, negative ones
                // included, is stored as is.
                if (json.has("mode.location.req.speedtest")) {
                    speedTestLocationMode = json.getInt("mode.location.req.speedtest");
                }

                if (json.has("mode.location.req.conntest")) {
                    connTestLocationMode = json.getInt("mode.location.req.conntest");
                }

                if (json.has("mode.location.req.postcall")) {
                    postCallLocationMode = json.getInt("mode.location.req.postcall");
                }

                if (json.has("mode.location.req.incall")) {
                    inCallLocationMode = json.getInt("mode.location.req.incall");
                }

                if (json.has("mode.location.req.fsloss")) {
                    fsLossLocationMode = json.getInt("mode.location.req.fsloss");
                }

                if (json.has("flag.wifi.ssid")) {
                    wifiSsidEnabled = parseFlag(json, "flag.wifi.ssid");
                }

                if (json.has("flag.wifi.ssid.store")) {
                    wifiSsidStoreEnabled = parseFlag(json, "flag.wifi.ssid.store");
                }

                if (json.has("flag.display.general")) {
                    parseFlag(json, "flag.display.general").booleanValue();
                }

                if (json.has("flag.feedback.app")) {
                    parseFlag(json, "flag.feedback.app").booleanValue();
                }

                if (json.has("flag.journey")) {
                    journeyEnabled = parseFlag(json, "flag.journey");
                }

                if (json.has("flag.journey.cellular.mobility")) {
                    cellularMobilityEnabled = parseFlag(json, "flag.journey.cellular.mobility");
                }

                if (json.has("flag.wifi.mobility")) {
                    wifiMobilityEnabled = parseFlag(json, "flag.wifi.mobility");
                }

                if (json.has("flag.batterytrace")) {
                    batteryTraceEnabled = parseFlag(json, "flag.batterytrace");
                }

                if (json.has("flag.rattrace")) {
                    ratTraceEnabled = parseFlag(json, "flag.rattrace");
                }

                if (json.has("flag.tmstrace")) {
                    tmsTraceEnabled = parseFlag(json, "flag.tmstrace");
                }

                if (json.has("flag.ext.data")) {
                    extDataEnabled = parseFlag(json, "flag.ext.data");
                }

                // As the last key in the order, this one is skipped whenever any earlier value
                // fails to read.
                if (json.has("flag.speedtest.auto")) {
                    autoSpeedTestEnabled = parseFlag(json, "flag.speedtest.auto");
                }
            }
        } catch (Exception ex) {
        }
    }
}
