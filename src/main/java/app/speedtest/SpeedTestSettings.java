/*
 * Holds the settings of a network speed test as entries in the values map inherited from
 * Attributes, keyed by dotted strings such as "core.st.dl.timeout.ms". Getters read an entry with
 * a fallback given at the call, and setters put boxed values straight into the map. toJson and
 * fromJson move the whole set to and from a JSONObject, writing booleans as 1/0 integers and the
 * excluded network classes and radio subtypes as lists of integer codes. fromJson merges: it
 * overwrites just the keys the JSON carries, so every key it lacks keeps the value the instance
 * held before.
 */
package app.speedtest;

import android.annotation.SuppressLint;

import app.display.ScreenResolution;
import app.event.CoreMediator;
import app.process.network.Attributes;
import app.process.network.ByteUtils;
import g.k.radio.NetworkTypes.NetworkClass;
import g.k.radio.NetworkTypes.RadioTech;
import app.trigger.TriggerMode;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The get and put calls below all work on the values map of one instance, while the static
 * defaults declared next are shared by every instance.
 */
public class SpeedTestSettings extends Attributes {
    /**
     * Fallback page list for "core.st.webpages". toJson uses it when no list is stored, and
     * fromJson uses it when reading the list from JSON throws.
     */
    public static final String[] testPageNames = {"testpage_km", "testpage", "testpage_k"};
    /**
     * Fallback for "core.st.video.res", taken from the code of the HD entry of ScreenResolution
     * rather than written as a literal.
     */
    public static final int defaultVideoRes = ScreenResolution.HD.code;
    /**
     * Fallback for "core.st.urls". It is returned by getUrls and toJson when nothing is stored,
     * and fromJson stores it when reading the URL array throws.
     */
    public static final String[] defaultUrls = {"0;;;"};
    /**
     * Empty fallbacks for the two exclusion lists. getExcludedClasses and getExcludedSubtypes
     * return these very list objects when their key holds nothing.
     */
    public static final List<Integer> defaultExcludedClasses = new ArrayList<>();
    public static final List<Integer> defaultExcludedSubtypes = new ArrayList<>();

    /**
     * This value and the two below are fixed in code and not stored in values, so neither the
     * setters nor fromJson can change them; 10000 ms is ten seconds.
     */
    public int getDefaultTimeoutMs() {
        return 10000;
    }

    public int getDefaultPingIntervalMs() {
        return 2000;
    }

    /**
     * A fixed count of five, also independent of any stored setting.
     */
    public int getPingCount() {
        return 5;
    }

    // Reads the excluded network class codes from the JSON and maps them to NetworkClass values.
    public final List<NetworkClass> parseExcludedClasses(JSONObject jSONObject) {
        ArrayList arrayList = new ArrayList();
        // Each integer code under the classes key becomes one NetworkClass through fromValue, in
        // the same order. fromJson passes the result to setExcludedClasses, which turns it back
        // into integer codes.
        for (Integer value : ByteUtils.getIntList(jSONObject, "core.st.run.excl.nw.classes", defaultExcludedClasses)) {
            arrayList.add(NetworkClass.fromValue(value.intValue()));
        }
        return arrayList;
    }

    // Reads the excluded radio subtype codes from the JSON and maps them to RadioTech values.
    public final List<RadioTech> parseExcludedSubtypes(JSONObject jSONObject) {
        ArrayList arrayList = new ArrayList();
        // Same as for network classes, but each code becomes a RadioTech through fromCode.
        // setExcludedSubtypes later stores the code of each entry.
        for (Integer value : ByteUtils.getIntList(jSONObject, "core.st.run.excl.nw.subtypes", defaultExcludedSubtypes)) {
            arrayList.add(RadioTech.fromCode(value.intValue()));
        }
        return arrayList;
    }

    public String[] getUrls() {
        // Returns whatever array setUrls or fromJson stored, or defaultUrls when the key holds
        // nothing.
        return getStringArray("core.st.urls", defaultUrls);
    }

    public String getPingHttpUrl() {
        // The two ping targets and the ICMP parameter string below use the same fallbacks in
        // fromJson, so an entry present but not a string gets the same value as a missing one.
        return getString("core.st.ping.http.url", "https://www.google.com/favicon.ico");
    }

    public String getPingIcmpUrl() {
        return getString("core.st.ping.icmp.url", "www.google.com");
    }

    public String getPingIcmpParams() {
        return getString("core.st.ping.icmp.params", "-c 5 -w 10");
    }

    public int getVideoRes() {
        return getInt("core.st.video.res", defaultVideoRes);
    }

    public long getAutoPingEval() {
        // The four auto-eval getters all fall back to -1, the same fallback fromJson uses. Only
        // the video one has a setter here.
        return getLong("core.st.auto.pingeval", -1);
    }

    public long getAutoWebEval() {
        return getLong("core.st.auto.webeval", -1);
    }

    public long getAutoUlEval() {
        return getLong("core.st.auto.uleval", -1);
    }

    public long getAutoVideoEval() {
        return getLong("core.st.auto.videoeval", -1);
    }

    public boolean isRunRoaming() {
        // All three run switches default to true, so an instance with an empty map reports each of
        // them as enabled. toJson reads them again with getBoolean and the same defaults.
        return getBoolean("tm.core.st.run.roaming", true);
    }

    public boolean isRunWifi() {
        return getBoolean("core.st.run.wifi", true);
    }

    public boolean isRunMobile() {
        return getBoolean("core.st.run.mobile", true);
    }

    public boolean isIadTae() {
        return getBoolean("tm.core.st.iad.tae", false);
    }

    public boolean isSkip() {
        // Unlike the other tm.core.st booleans read here, skip defaults to true.
        return getBoolean("tm.core.st.skip", true);
    }

    public int getDlTimeoutMs() {
        return getInt("core.st.dl.timeout.ms", 10000);
    }

    public int getUlTimeoutMs() {
        return getInt("core.st.ul.timeout.ms", 10000);
    }

    public boolean isFeedbackFlag() {
        // Each of the seven flag getters from here on defaults to false, so an instance with no
        // stored flags reports all of them off. toJson writes each one as 1 or 0.
        return getBoolean("tm.core.st.flag.feedback", false);
    }

    public boolean isVideoFlag() {
        return getBoolean("tm.core.st.flag.video", false);
    }

    public boolean isWebFlag() {
        return getBoolean("tm.core.st.flag.web", false);
    }

    public boolean isPingFlag() {
        return getBoolean("tm.core.st.flag.ping", false);
    }

    public boolean isHttpingFlag() {
        return getBoolean("tm.core.st.flag.httping", false);
    }

    public boolean isUlFlag() {
        return getBoolean("tm.core.st.flag.ul", false);
    }

    public boolean isDlFlag() {
        return getBoolean("tm.core.st.flag.dl", false);
    }

    public boolean isStartFlag() {
        // The start flag defaults to true, unlike the flag getters above it.
        return getBoolean("tm.core.st.start", true);
    }

    public int getTputMethod() {
        // A plain numeric code with default 1. Its meaning is not read or checked anywhere in this
        // class.
        return getInt("tm.core.st.tput.method", 1);
    }

    public String getDlFileCell4g5g() {
        // The concatenation gives "/testfolder/testvec_050M.bin", which is also the fromJson
        // fallback for both cellular download files. The wifi download file has no getter; toJson
        // and fromJson give it "/testfolder/testvec_250M.bin".
        return getString("core.st.dl.file.cell.4g5g", "/" + "testfolder" + "/" + "testvec_050" + "M" + ".bin");
    }

    public int getDlMbMaxWifi() {
        // Size caps by network type. Download defaults are 1200 for wifi and 120 for each cellular
        // group, and upload defaults are 200 and 30. toJson and fromJson use the same numbers.
        return getInt("core.st.dl.mb.max.wifi", 1200);
    }

    public int getDlMbMaxCell2g3g() {
        return getInt("core.st.dl.mb.max.cell.2g3g", 120);
    }

    public int getDlMbMaxCell4g5g() {
        return getInt("core.st.dl.mb.max.cell.4g5g", 120);
    }

    public int getUlMbMaxWifi() {
        return getInt("core.st.ul.mb.max.wifi", 200);
    }

    public int getUlMbMaxCell2g3g() {
        return getInt("core.st.ul.mb.max.cell.2g3g", 30);
    }

    public int getUlMbMaxCell4g5g() {
        return getInt("core.st.ul.mb.max.cell.4g5g", 30);
    }

    public String getDlCustUrl() {
        // Both custom URLs fall back to an empty string. The matching "cust.enabled" booleans have
        // setters but no getters and are read in toJson with getBoolean.
        return getString("core.st.dl.cust.url", "");
    }

    public String getUlCustUrl() {
        return getString("core.st.ul.cust.url", "");
    }

    // Falls back to the default list when the stored value is missing.
    public final List<Integer> getExcludedClasses() {
        // Reads the map directly because setExcludedClasses stores a raw List of Integer codes,
        // not NetworkClass entries. Any non-null entry is returned as a List. A missing key yields
        // the shared static default.
        Object obj = values.get("core.st.run.excl.nw.classes");
        if (obj != null) {
            try {
                return (List) obj;
            } catch (Exception e) {}
        }
        return defaultExcludedClasses;
    }

    public final List<Integer> getExcludedSubtypes() {
        // Same lookup as getExcludedClasses, here for the radio subtype codes stored by
        // setExcludedSubtypes.
        Object obj = values.get("core.st.run.excl.nw.subtypes");
        if (obj != null) {
            try {
                return (List) obj;
            } catch (Exception e) {}
        }
        return defaultExcludedSubtypes;
    }

    public String getWebCust() {
        return getString("core.st.web.cust", "");
    }

    public String getVideoUrl() {
        // The video URL and title fall back to an empty string, and fromJson uses the same
        // fallback.
        return getString("core.st.video.url", "");
    }

    public String getVideoTitle() {
        return getString("core.st.video.title", "");
    }

    public boolean isVideoYoutube() {
        return getBoolean("core.st.video.yt", false);
    }

    public long getVideoDuration() {
        // The default of 30000 matches the fromJson fallback for "core.st.video.dur".
        return getLong("core.st.video.dur", 30000);
    }

    public TriggerMode getTestType() {
        // The stored entry is the plain name string, default "manual", turned into a TriggerMode
        // on each call. toJson writes the configValue of the result, not the stored string itself.
        String string = getString("tm.core.st.typename", "manual");
        return TriggerMode.Companion.fromConfigValue(string);
    }

    public void setAutoVideoEval(long eval) {
        // Each setter from here on puts its argument under a single key, replacing any earlier
        // value. The casts only box primitives or restate the type, so a later getLong, getBoolean
        // or getString reads it back as the same kind.
        values.put("core.st.auto.videoeval", (long) eval);
    }

    public void setRunRoaming(boolean enabled) {
        values.put("tm.core.st.run.roaming", (boolean) enabled);
    }

    public void setRunWifi(boolean enabled) {
        values.put("core.st.run.wifi", (boolean) enabled);
    }

    public void setRunMobile(boolean enabled) {
        values.put("core.st.run.mobile", (boolean) enabled);
    }

    public void setExcludedClasses(List<NetworkClass> list) {
        // Stores the integer value of each NetworkClass rather than the entry itself. This lets
        // getExcludedClasses return it as List<Integer> and toJson place it straight into a
        // JSONArray. An empty argument stores an empty list, which then replaces the default. The
        // list must not be null, since size() is called on it first.
        ArrayList arrayList = new ArrayList(list.size());
        for (NetworkClass networkClass : list) {
            arrayList.add(Integer.valueOf(networkClass.value));
        }
        values.put("core.st.run.excl.nw.classes", (List) arrayList);
    }

    public void setExcludedSubtypes(List<RadioTech> list) {
        // Same as setExcludedClasses, but keeps the code field of each RadioTech. For two
        // subtypes, the stored list holds their two codes in the same order.
        ArrayList arrayList = new ArrayList(list.size());
        for (RadioTech radioTech : list) {
            arrayList.add(Integer.valueOf(radioTech.code));
        }
        values.put("core.st.run.excl.nw.subtypes", (List) arrayList);
    }

    public void setIadTae(boolean enabled) {
        values.put("tm.core.st.iad.tae", (boolean) enabled);
    }

    public void setSkip(boolean enabled) {
        values.put("tm.core.st.skip", (boolean) enabled);
    }

    public void setVideoUrl(String value) {
        values.put("core.st.video.url", (String) value);
    }

    public void setVideoTitle(String value) {
        values.put("core.st.video.title", (String) value);
    }

    public void setVideoYoutube(boolean enabled) {
        values.put("core.st.video.yt", (boolean) enabled);
    }

    public void setVideoDuration(long value) {
        values.put("core.st.video.dur", (long) value);
    }

    public void setWebCustom(String value) {
        values.put("core.st.web.cust", (String) value);
    }

    public void setWebCustEa(boolean enabled) {
        // This setter and the three after it write keys that have no getter here. toJson reads
        // them with getBoolean and a default of false.
        values.put("core.st.web.cust.ea", (boolean) enabled);
    }

    public void setWebpagesJsEnabled(boolean enabled) {
        values.put("core.st.webpages.jsenable", (boolean) enabled);
    }

    public void setPingIcmpCustEnabled(boolean enabled) {
        values.put("core.st.ping.icmp.cust.enabled", (boolean) enabled);
    }

    public void setPingHttpCustEnabled(boolean enabled) {
        values.put("core.st.ping.http.cust.enabled", (boolean) enabled);
    }

    public void setDlCustEnabled(boolean enabled) {
        values.put("core.st.dl.cust.enabled", (boolean) enabled);
    }

    public void setUlCustEnabled(boolean enabled) {
        values.put("core.st.ul.cust.enabled", (boolean) enabled);
    }

    public void setDlCustUrl(String value) {
        values.put("core.st.dl.cust.url", (String) value);
    }

    public void setUlCustUrl(String value) {
        values.put("core.st.ul.cust.url", (String) value);
    }

    public void setWebpages(String[] value) {
        // Stores the array itself under "core.st.webpages". toJson reads it back with
        // testPageNames as the fallback.
        values.put("core.st.webpages", (String[]) value);
    }

    public void setUrls(String[] value) {
        // Stores the array itself. getUrls and toJson return or export it as stored.
        values.put("core.st.urls", (String[]) value);
    }

    @Override
    public Object clone() {
        return (SpeedTestSettings) super.copy();
    }

    @Override
    public Attributes copy() {
        // Same runtime cast as clone, but returns the copy typed as Attributes, matching the
        // overridden signature.
        return (SpeedTestSettings) super.copy();
    }

    // Boolean settings are written as 1/0 integers.
    public JSONObject toJson() {
        // Builds a new object on each call. Nothing in values changes while it is filled.
        JSONObject jSONObject = new JSONObject();
        try {
            // Keys with no getter are read here with getBoolean and their defaults written inline.
            // fromJson accepts each of these keys and turns 1 back into true.
            jSONObject.put("tm.core.st.flag.storetodb", getBoolean("tm.core.st.flag.storetodb", true) ? 1 : 0);
            jSONObject.put("tm.core.st.flag.forcedweb", getBoolean("tm.core.st.flag.forcedweb", false) ? 1 : 0);
            jSONObject.put("tm.core.st.flag.dl", isDlFlag() ? 1 : 0);
            jSONObject.put("tm.core.st.flag.ul", isUlFlag() ? 1 : 0);
            jSONObject.put("tm.core.st.flag.httping", isHttpingFlag() ? 1 : 0);
            jSONObject.put("tm.core.st.flag.ping", isPingFlag() ? 1 : 0);
            jSONObject.put("tm.core.st.flag.web", isWebFlag() ? 1 : 0);
            jSONObject.put("tm.core.st.flag.video", isVideoFlag() ? 1 : 0);
            jSONObject.put("tm.core.st.flag.pinggetway", getBoolean("tm.core.st.flag.pinggetway", false) ? 1 : 0);
            jSONObject.put("tm.core.st.flag.exitonerror", getBoolean("tm.core.st.flag.exitonerror", false) ? 1 : 0);
            jSONObject.put("tm.core.st.flag.feedback", isFeedbackFlag() ? 1 : 0);
            jSONObject.put("tm.core.st.flag.guiopt", getBoolean("tm.core.st.flag.guiopt", false) ? 1 : 0);
            // Writes the name produced by the parsed TriggerMode, not the raw stored string.
            jSONObject.put("tm.core.st.typename", getTestType().configValue);
            jSONObject.put("tm.core.st.cfgver", getInt("tm.core.st.cfgver", 1));
            jSONObject.put("tm.core.st.start", isStartFlag() ? 1 : 0);
            // String arrays pass through ByteUtils.toJsonArray here. fromJson reads them back with
            // ByteUtils.getStringArray under the same key.
            jSONObject.put("core.st.webpages", ByteUtils.toJsonArray(getStringArray("core.st.webpages", testPageNames)));
            jSONObject.put("core.st.webpages.jsenable", getBoolean("core.st.webpages.jsenable", false) ? 1 : 0);
            jSONObject.put("core.st.dbsize", getInt("core.st.dbsize", 100));
            jSONObject.put("core.st.urls", ByteUtils.toJsonArray(getStringArray("core.st.urls", defaultUrls)));
            jSONObject.put("core.st.ping.http.url", getPingHttpUrl());
            jSONObject.put("core.st.ping.icmp.url", getPingIcmpUrl());
            jSONObject.put("core.st.ping.icmp.params", getPingIcmpParams());
            jSONObject.put("core.st.video.res", getVideoRes());
            jSONObject.put("tm.core.st.tput.method", getTputMethod());
            // Stream counts default to 2 here and in fromJson. They have no getter or setter, so
            // only fromJson can change them.
            jSONObject.put("core.st.dl.streams", getInt("core.st.dl.streams", 2));
            jSONObject.put("core.st.ul.streams", getInt("core.st.ul.streams", 2));
            jSONObject.put("core.st.dl.file.wifi", getString("core.st.dl.file.wifi", "/testfolder/testvec_250M.bin"));
            jSONObject.put("core.st.dl.file.cell.4g5g", getDlFileCell4g5g());
            jSONObject.put("core.st.dl.file.cell.2g3g", getString("core.st.dl.file.cell.2g3g", "/testfolder/testvec_050M.bin"));
            jSONObject.put("core.st.dl.mb.max.wifi", getInt("core.st.dl.mb.max.wifi", 1200));
            jSONObject.put("core.st.dl.mb.max.cell.2g3g", getInt("core.st.dl.mb.max.cell.2g3g", 120));
            jSONObject.put("core.st.dl.mb.max.cell.4g5g", getDlMbMaxCell4g5g());
            jSONObject.put("core.st.ul.mb.max.wifi", getInt("core.st.ul.mb.max.wifi", 200));
            jSONObject.put("core.st.ul.mb.max.cell.2g3g", getInt("core.st.ul.mb.max.cell.2g3g", 30));
            jSONObject.put("core.st.ul.mb.max.cell.4g5g", getUlMbMaxCell4g5g());
            jSONObject.put("core.st.dl.timeout.ms", getDlTimeoutMs());
            jSONObject.put("core.st.ul.timeout.ms", getUlTimeoutMs());
            // The auto-eval values are written as longs, -1 when unset. fromJson reads them with
            // optLong and the same -1.
            jSONObject.put("core.st.auto.uleval", getAutoUlEval());
            jSONObject.put("core.st.auto.pingeval", getAutoPingEval());
            jSONObject.put("core.st.auto.webeval", getAutoWebEval());
            jSONObject.put("core.st.auto.videoeval", getAutoVideoEval());
            jSONObject.put("tm.core.st.run.roaming", getBoolean("tm.core.st.run.roaming", true) ? 1 : 0);
            jSONObject.put("core.st.run.mobile", getBoolean("core.st.run.mobile", true) ? 1 : 0);
            jSONObject.put("core.st.run.wifi", getBoolean("core.st.run.wifi", true) ? 1 : 0);
            jSONObject.put("core.st.video.url", getVideoUrl());
            jSONObject.put("core.st.video.title", getVideoTitle());
            jSONObject.put("core.st.video.yt", isVideoYoutube() ? 1 : 0);
            jSONObject.put("core.st.video.dur", getVideoDuration());
            jSONObject.put("tm.core.st.iad.tae", isIadTae() ? 1 : 0);
            jSONObject.put("core.st.web.cust.ea", getBoolean("core.st.web.cust.ea", false) ? 1 : 0);
            jSONObject.put("core.st.web.cust", getWebCust());
            jSONObject.put("tm.core.st.skip", isSkip() ? 1 : 0);
            // The stored Integer codes go into a JSONArray unchanged. On import, fromJson maps
            // each code through NetworkClass or RadioTech and stores the value of the entry it
            // gets back. So a code survives a round trip only as whatever that entry yields.
            jSONObject.put("core.st.run.excl.nw.classes", new JSONArray(getExcludedClasses()));
            jSONObject.put("core.st.run.excl.nw.subtypes", new JSONArray(getExcludedSubtypes()));
            jSONObject.put("core.st.ping.icmp.cust.enabled", getBoolean("core.st.ping.icmp.cust.enabled", false) ? 1 : 0);
            jSONObject.put("core.st.ping.http.cust.enabled", getBoolean("core.st.ping.http.cust.enabled", false) ? 1 : 0);
            jSONObject.put("core.st.dl.cust.enabled", getBoolean("core.st.dl.cust.enabled", false) ? 1 : 0);
            jSONObject.put("core.st.ul.cust.enabled", getBoolean("core.st.ul.cust.enabled", false) ? 1 : 0);
            jSONObject.put("core.st.dl.cust.url", getDlCustUrl());
            jSONObject.put("core.st.ul.cust.url", getUlCustUrl());
        } catch (Exception e) {
            // An exception stops the export at the failing key. The keys put before it stay in the
            // object, the later ones are missing, and that partial object is still returned after
            // logging.
            CoreMediator.logException(e);
        }
        return jSONObject;
    }

    @SuppressLint({"SetJavaScriptEnabled"})
    public void fromJson(JSONObject jSONObject) {
        try {
            // A null or empty object leaves values untouched, since both checks wrap every key
            // below.
            if (jSONObject != null) {
                if (jSONObject.length() > 0) {
                    // Each block runs only when its key is present, so absent keys keep their
                    // current value. For these flags, optInt with fallback 0 means 1 becomes true,
                    // while 0, 2 or a non-numeric string all become false.
                    if (jSONObject.has("tm.core.st.flag.storetodb")) {
                        values.put("tm.core.st.flag.storetodb", jSONObject.optInt("tm.core.st.flag.storetodb", 0) == 1);
                    }
                    if (jSONObject.has("tm.core.st.flag.forcedweb")) {
                        values.put("tm.core.st.flag.forcedweb", jSONObject.optInt("tm.core.st.flag.forcedweb", 0) == 1);
                    }
                    if (jSONObject.has("tm.core.st.flag.dl")) {
                        values.put("tm.core.st.flag.dl", jSONObject.optInt("tm.core.st.flag.dl", 0) == 1);
                    }
                    if (jSONObject.has("tm.core.st.flag.ul")) {
                        values.put("tm.core.st.flag.ul", jSONObject.optInt("tm.core.st.flag.ul", 0) == 1);
                    }
                    if (jSONObject.has("tm.core.st.flag.httping")) {
                        values.put("tm.core.st.flag.httping", jSONObject.optInt("tm.core.st.flag.httping", 0) == 1);
                    }
                    if (jSONObject.has("tm.core.st.flag.ping")) {
                        values.put("tm.core.st.flag.ping", jSONObject.optInt("tm.core.st.flag.ping", 0) == 1);
                    }
                    if (jSONObject.has("tm.core.st.flag.web")) {
                        values.put("tm.core.st.flag.web", jSONObject.optInt("tm.core.st.flag.web", 0) == 1);
                    }
                    if (jSONObject.has("tm.core.st.flag.video")) {
                        values.put("tm.core.st.flag.video", jSONObject.optInt("tm.core.st.flag.video", 0) == 1);
                    }
                    if (jSONObject.has("tm.core.st.flag.pinggetway")) {
                        values.put("tm.core.st.flag.pinggetway", jSONObject.optInt("tm.core.st.flag.pinggetway", 0) == 1);
                    }
                    if (jSONObject.has("tm.core.st.flag.exitonerror")) {
                        values.put("tm.core.st.flag.exitonerror", jSONObject.optInt("tm.core.st.flag.exitonerror", 0) == 1);
                    }
                    if (jSONObject.has("tm.core.st.flag.feedback")) {
                        values.put("tm.core.st.flag.feedback", jSONObject.optInt("tm.core.st.flag.feedback", 0) == 1);
                    }
                    if (jSONObject.has("tm.core.st.flag.guiopt")) {
                        values.put("tm.core.st.flag.guiopt", jSONObject.optInt("tm.core.st.flag.guiopt", 0) == 1);
                    }
                    if (jSONObject.has("tm.core.st.typename")) {
                        // Keeps the raw name string. getTestType converts it only when read.
                        values.put("tm.core.st.typename", jSONObject.optString("tm.core.st.typename", "manual"));
                    }
                    if (jSONObject.has("tm.core.st.cfgver")) {
                        values.put("tm.core.st.cfgver", jSONObject.optInt("tm.core.st.cfgver", 1));
                    }
                    if (jSONObject.has("tm.core.st.requestmapping")) {
                        // This key is read here but never written by toJson. Its fallback is 1, so
                        // a present but non-numeric value becomes true, unlike the other flags,
                        // where it becomes false.
                        values.put("tm.core.st.requestmapping", jSONObject.optInt("tm.core.st.requestmapping", 1) == 1);
                    }
                    if (jSONObject.has("tm.core.st.start")) {
                        values.put("tm.core.st.start", jSONObject.optInt("tm.core.st.start", 0) == 1);
                    }
                    if (jSONObject.has("core.st.webpages")) {
                        try {
                            // If ByteUtils throws while reading the array, the page list falls
                            // back to testPageNames and the merge goes on with the next key.
                            setWebpages(ByteUtils.getStringArray(jSONObject, "core.st.webpages", testPageNames));
                        } catch (Exception e) {
                            setWebpages(testPageNames);
                        }
                    }
                    if (jSONObject.has("core.st.webpages.jsenable")) {
                        try {
                            setWebpagesJsEnabled(jSONObject.optInt("core.st.webpages.jsenable", 0) == 1);
                        } catch (Exception e) {
                            setWebpagesJsEnabled(false);
                        }
                    }
                    if (jSONObject.has("core.st.dbsize")) {
                        values.put("core.st.dbsize", jSONObject.optInt("core.st.dbsize", 100));
                    }
                    if (jSONObject.has("core.st.urls")) {
                        try {
                            // A null fallback is passed here. If reading throws, defaultUrls is
                            // stored and the remaining keys are still processed.
                            setUrls(ByteUtils.getStringArray(jSONObject, "core.st.urls", (String[]) null));
                        } catch (Exception e2) {
                            setUrls(defaultUrls);
                        }
                    }
                    if (jSONObject.has("tm.core.st.tput.method")) {
                        // Integer entries use optInt with their usual default. For example,
                        // "core.st.dl.streams":"x" stores 2, and "core.st.dl.streams":4 stores 4.
                        values.put("tm.core.st.tput.method", jSONObject.optInt("tm.core.st.tput.method", 1));
                    }
                    if (jSONObject.has("core.st.dl.streams")) {
                        values.put("core.st.dl.streams", jSONObject.optInt("core.st.dl.streams", 2));
                    }
                    if (jSONObject.has("core.st.ul.streams")) {
                        values.put("core.st.ul.streams", jSONObject.optInt("core.st.ul.streams", 2));
                    }
                    if (jSONObject.has("core.st.dl.file.wifi")) {
                        // The wifi download file keeps its own fallback path, separate from the
                        // two cellular ones that follow.
                        values.put("core.st.dl.file.wifi", jSONObject.optString("core.st.dl.file.wifi", "/" + "testfolder" + "/" + "testvec_250" + "M" + ".bin"));
                    }
                    if (jSONObject.has("core.st.dl.file.cell.4g5g")) {
                        values.put("core.st.dl.file.cell.4g5g", jSONObject.optString("core.st.dl.file.cell.4g5g", "/" + "testfolder" + "/" + "testvec_050" + "M" + ".bin"));
                    }
                    if (jSONObject.has("core.st.dl.file.cell.2g3g")) {
                        values.put("core.st.dl.file.cell.2g3g", jSONObject.optString("core.st.dl.file.cell.2g3g", "/" + "testfolder" + "/" + "testvec_050" + "M" + ".bin"));
                    }
                    if (jSONObject.has("core.st.dl.mb.max.wifi")) {
                        values.put("core.st.dl.mb.max.wifi", jSONObject.optInt("core.st.dl.mb.max.wifi", 1200));
                    }
                    if (jSONObject.has("core.st.dl.mb.max.cell.2g3g")) {
                        values.put("core.st.dl.mb.max.cell.2g3g", jSONObject.optInt("core.st.dl.mb.max.cell.2g3g", 120));
                    }
                    if (jSONObject.has("core.st.dl.mb.max.cell.4g5g")) {
                        values.put("core.st.dl.mb.max.cell.4g5g", jSONObject.optInt("core.st.dl.mb.max.cell.4g5g", 120));
                    }
                    if (jSONObject.has("core.st.ul.mb.max.wifi")) {
                        values.put("core.st.ul.mb.max.wifi", jSONObject.optInt("core.st.ul.mb.max.wifi", 200));
                    }
                    if (jSONObject.has("core.st.ul.mb.max.cell.2g3g")) {
                        values.put("core.st.ul.mb.max.cell.2g3g", jSONObject.optInt("core.st.ul.mb.max.cell.2g3g", 30));
                    }
                    if (jSONObject.has("core.st.ul.mb.max.cell.4g5g")) {
                        values.put("core.st.ul.mb.max.cell.4g5g", jSONObject.optInt("core.st.ul.mb.max.cell.4g5g", 30));
                    }
                    if (jSONObject.has("core.st.dl.timeout.ms")) {
                        // Both timeouts fall back to 10000, the same as getDlTimeoutMs and
                        // getUlTimeoutMs.
                        values.put("core.st.dl.timeout.ms", jSONObject.optInt("core.st.dl.timeout.ms", 10000));
                    }
                    if (jSONObject.has("core.st.ul.timeout.ms")) {
                        values.put("core.st.ul.timeout.ms", jSONObject.optInt("core.st.ul.timeout.ms", 10000));
                    }
                    if (jSONObject.has("core.st.ping.http.url")) {
                        values.put("core.st.ping.http.url", jSONObject.optString("core.st.ping.http.url", "https://www.google.com/favicon.ico"));
                    }
                    if (jSONObject.has("core.st.ping.icmp.url")) {
                        values.put("core.st.ping.icmp.url", jSONObject.optString("core.st.ping.icmp.url", "www.google.com"));
                    }
                    if (jSONObject.has("core.st.ping.icmp.params")) {
                        values.put("core.st.ping.icmp.params", jSONObject.optString("core.st.ping.icmp.params", "-c 5 -w 10"));
                    }
                    if (jSONObject.has("core.st.video.res")) {
                        // The resolution fallback is the same ScreenResolution code used by
                        // getVideoRes.
                        values.put("core.st.video.res", jSONObject.optInt("core.st.video.res", defaultVideoRes));
                    }
                    if (jSONObject.has("core.st.auto.uleval")) {
                        // optLong stores a Long, the kind getLong reads back.
                        values.put("core.st.auto.uleval", jSONObject.optLong("core.st.auto.uleval", -1));
                    }
                    if (jSONObject.has("core.st.auto.pingeval")) {
                        values.put("core.st.auto.pingeval", jSONObject.optLong("core.st.auto.pingeval", -1));
                    }
                    if (jSONObject.has("core.st.auto.webeval")) {
                        values.put("core.st.auto.webeval", jSONObject.optLong("core.st.auto.webeval", -1));
                    }
                    if (jSONObject.has("core.st.auto.videoeval")) {
                        // From here on, values go through the setters instead of values.put. Each
                        // setter stores under the same key in the same way.
                        setAutoVideoEval(jSONObject.optLong("core.st.auto.videoeval", -1));
                    }
                    if (jSONObject.has("tm.core.st.run.roaming")) {
                        // optInt with no fallback returns 0 for a non-numeric value, so only an
                        // integer 1 enables roaming.
                        setRunRoaming(jSONObject.optInt("tm.core.st.run.roaming") == 1);
                    }
                    if (jSONObject.has("core.st.run.wifi")) {
                        setRunWifi(jSONObject.optInt("core.st.run.wifi") == 1);
                    }
                    if (jSONObject.has("core.st.run.mobile")) {
                        setRunMobile(jSONObject.optInt("core.st.run.mobile") == 1);
                    }
                    if (jSONObject.has("core.st.run.excl.nw.classes")) {
                        // The JSON codes pass through parseExcludedClasses into NetworkClass
                        // entries, and setExcludedClasses then turns them back into integer codes.
                        setExcludedClasses(parseExcludedClasses(jSONObject));
                    }
                    if (jSONObject.has("core.st.run.excl.nw.subtypes")) {
                        // Same path for subtypes, through RadioTech.fromCode and back to codes.
                        setExcludedSubtypes(parseExcludedSubtypes(jSONObject));
                    }
                    if (jSONObject.has("tm.core.st.iad.tae")) {
                        setIadTae(jSONObject.optInt("tm.core.st.iad.tae") == 1);
                    }
                    if (jSONObject.has("core.st.video.url")) {
                        setVideoUrl(jSONObject.optString("core.st.video.url", ""));
                    }
                    if (jSONObject.has("core.st.video.title")) {
                        setVideoTitle(jSONObject.optString("core.st.video.title", ""));
                    }
                    if (jSONObject.has("core.st.video.yt")) {
                        setVideoYoutube(jSONObject.optInt("core.st.video.yt") == 1);
                    }
                    if (jSONObject.has("core.st.video.dur")) {
                        // optLong keeps the duration as a long. A non-numeric value stores 30000.
                        setVideoDuration(jSONObject.optLong("core.st.video.dur", 30000));
                    }
                    if (jSONObject.has("core.st.web.cust.ea")) {
                        setWebCustEa(jSONObject.optInt("core.st.web.cust.ea") == 1);
                    }
                    if (jSONObject.has("core.st.web.cust")) {
                        // An empty string from optString replaces any earlier custom entry, just
                        // like a real value does.
                        setWebCustom(jSONObject.optString("core.st.web.cust", ""));
                    }
                    if (jSONObject.has("tm.core.st.skip")) {
                        setSkip(jSONObject.optInt("tm.core.st.skip") == 1);
                    }
                    if (jSONObject.has("core.st.ping.icmp.cust.enabled")) {
                        setPingIcmpCustEnabled(jSONObject.optInt("core.st.ping.icmp.cust.enabled") == 1);
                    }
                    if (jSONObject.has("core.st.ping.http.cust.enabled")) {
                        setPingHttpCustEnabled(jSONObject.optInt("core.st.ping.http.cust.enabled") == 1);
                    }
                    if (jSONObject.has("core.st.dl.cust.enabled")) {
                        setDlCustEnabled(jSONObject.optInt("core.st.dl.cust.enabled") == 1);
                    }
                    if (jSONObject.has("core.st.ul.cust.enabled")) {
                        // Only an integer 1 turns on any of the four custom switches.
                        setUlCustEnabled(jSONObject.optInt("core.st.ul.cust.enabled") == 1);
                    }
                    if (jSONObject.has("core.st.dl.cust.url")) {
                        setDlCustUrl(jSONObject.optString("core.st.dl.cust.url", ""));
                    }
                    if (jSONObject.has("core.st.ul.cust.url")) {
                        // This is the last key merged. Keys the JSON carries that are not listed
                        // here are ignored.
                        setUlCustUrl(jSONObject.optString("core.st.ul.cust.url", ""));
                    }
                }
            }
        } catch (Exception e3) {
            // One try wraps the whole merge. If a step throws, the keys merged before it stay
            // applied, the later ones are skipped, and the exception is only logged.
            CoreMediator.logException(e3);
        }
    }
}
