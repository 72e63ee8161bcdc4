/*
 * Static helpers that report on the device's connectivity, radio type, SIM and network operators,
 * APNs and roaming or mobile-data settings. Most fetch the connectivity, telephony or Wi-Fi
 * service from ServiceLocator and cast it to the app's provider type. Many turn a failure into a
 * neutral result such as false, 0, -1 or an empty string, and some of those report the exception
 * through CoreMediator. isUsableNetworkConnected combines the connection type with the app's
 * critical state, safe mode and roaming, which comes from isRoamingNow through the
 * RoamingResolver. getSimInfo keeps the last SIM operator in prefs as JSON, and the settings
 * readers choose System or Global settings by SDK level 17.
 */
package app.network;

import android.annotation.TargetApi;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;

import app.device.OperatorInfo;
import app.event.CoreMediator;
import app.core.mode.state.Common;
import app.process.network.ApnSetting;
import g.k.radio.NetworkTypeInfo;
import g.k.radio.NetworkTypes;
import app.core.roaming.RoamingResolver;
import app.telephony.servicestate.ServiceStateInfo;
import app.prefs.Prefs;
import app.telephony.ConnectivityProvider;
import app.telephony.ServiceLocator;
import app.telephony.TelephonyInfo;
import app.telephony.WifiReader;
import app.tasks.types.TaskOptions;
import app.tasks.types.TaskWifi;

import java.lang.reflect.Method;
import java.util.HashSet;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkUtils {

    /**
     * Mirrors the data_roaming setting values read by getDataRoamingState; UNKNOWN's code -1
     * doubles as the default passed when the setting is absent.
     */
    public enum DataRoamingState {
        UNKNOWN(-1),
        DISABLED(0),
        ENABLED(1);
        
        public final int code;

        DataRoamingState(int codeValue) {
            this.code = codeValue;
        }
    }

    /**
     * Type 1 is ConnectivityManager.TYPE_WIFI; any exception, including a null service or a failed
     * cast, yields false without being reported.
     */
    public static boolean isWifiConnected() {
        try {
            ConnectivityProvider provider = (ConnectivityProvider) ServiceLocator.getConnectivityService();
            NetworkInfo networkInfo = provider.getActiveNetworkInfo();
            return networkInfo != null && networkInfo.getType() == 1 && networkInfo.isConnected();
        } catch (Exception unused) {
            return false;
        }
    }

    /**
     * Takes the radio type from telephony and, when that is 0, falls back to the active
     * connection's mobile subtype. On an exception the type reached so far is still looked up, so
     * a failure before any read gives lookup(0).
     */
    public static NetworkTypeInfo getCellInfo() {
        int type = 0;
        try {
            type = getRadioNetworkType();
            if (type == 0) {
                type = getMobileNetworkSubtype();
            }
            ServiceStateInfo.NrState nr = ((TelephonyInfo) ServiceLocator.getTelephonyService()).getServiceState2().nrState;
            // LTE with an attached NR cell is reported as NR, keeping the LTE subtype
            if ((type == NetworkTypes.RadioTech.LTE.code || type == NetworkTypes.RadioTech.LTE_CA.code) && (nr == ServiceStateInfo.NrState.CONNECTED || nr == ServiceStateInfo.NrState.NOT_RESTRICTED)) {
                NetworkTypeInfo info = NetworkTypes.lookup(NetworkTypes.RadioTech.NR.code);
                // Example: LTE_CA with NR CONNECTED returns NR's id, label and class, with the
                // LTE_CA code as its subtype.
                return new NetworkTypeInfo(info.typeId, type, info.label, info.networkClass, info.cdma);
            }
        } catch (Exception e) {
            CoreMediator.reportException(e);
        }
        return NetworkTypes.lookup(type);
    }

    /**
     * Delegates to isMobileNetworkType(true), so a connected Wi-Fi network alone makes this false.
     */
    public static boolean isNetworkAvailable() {
        return isMobileNetworkType(true);
    }

    public static boolean isNetworkConnected() {
        try {
            NetworkInfo info = ((ConnectivityProvider) ServiceLocator.getConnectivityService()).getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                return true;
            }
            return false;
        } catch (Exception e) {
            CoreMediator.reportException(e);
            return false;
        }
    }

    /**
     * Wi-Fi passes unless the app is in the critical network state. Any other connected type also
     * needs a telephony service, no roaming or the roaming-upload flag, no critical state and no
     * safe mode. Example: on mobile data while roaming with the flag off, the result is false.
     */
    public static boolean isUsableNetworkConnected() {
        try {
            ConnectivityProvider connectivityProvider = (ConnectivityProvider) ServiceLocator.getConnectivityService();
            NetworkInfo active = connectivityProvider.getActiveNetworkInfo();
            // Critical only when config, its networkState and isCritical() all say so; a missing
            // config counts as not critical.
            boolean isCritical = (CoreMediator.instance.config == null || CoreMediator.instance.config.networkState == null || !CoreMediator.instance.config.networkState.isCritical()) ? false : true;
            // An active critical override cancels the critical state for this check.
            if (isCritical && CoreMediator.instance.criticalOverride.isActive()) {
                isCritical = false;
            }
            boolean isKioskMode = Common.isSafeMode();
            if (active == null || !active.isConnected()) {
                return false;
            }
            boolean isWifi = active.getType() == 1;
            // A critical state falls through to the final expression, where !isCritical makes it
            // false even on Wi-Fi.
            if (isWifi && !isCritical) {
                return true;
            }
            return (ServiceLocator.getTelephonyService() != null) && (!isRoamingNow() || CoreMediator.getFeatureFlags().isMessageUploadInRoaming()) && !isCritical && !isKioskMode;
        } catch (Exception e) {
            CoreMediator.reportException(e);
            return false;
        }
    }

    /**
     * With requireConnected false, an active network that is not yet connected also counts. Types
     * 0 and 2 to 5 are the ConnectivityManager mobile variants; Wi-Fi, any other type and any
     * exception give false.
     */
    public static boolean isMobileNetworkType(boolean requireConnected) {
        try {
            ConnectivityProvider provider = (ConnectivityProvider) ServiceLocator.getConnectivityService();
            NetworkInfo active = provider.getActiveNetworkInfo();
            if (active == null || (requireConnected && !active.isConnected())) {
                return false;
            }
            switch (active.getType()) {
                case 0:
                case 2:
                case 3:
                case 4:
                case 5:
                    return true;
                default:
                    return false;
            }
        } catch (Exception unused) {
            return false;
        }
    }

    /**
     * Returns 0 when there is no active network, it is not type 0, or the lookup throws;
     * getCellInfo then looks up type 0.
     */
    public static int getMobileNetworkSubtype() {
        try {
            ConnectivityProvider provider = (ConnectivityProvider) ServiceLocator.getConnectivityService();
            NetworkInfo active = provider.getActiveNetworkInfo();
            if (active != null && active.getType() == 0) {
                return active.getSubtype();
            }
            return 0;
        } catch (Exception e) {
            CoreMediator.reportException(e);
            return 0;
        }
    }

    /**
     * Compares the operator cached in prefs under simOperatorInfo with a live reading. It returns
     * the cached object only when OperatorInfo.equals finds the two equal; otherwise it saves the
     * live object as JSON and returns it, so prefs are written only on change.
     */
    public static OperatorInfo getSimInfo(TaskOptions telephony) {
        OperatorInfo.OperatorSource result;
        String savedJson = Prefs.getString("simOperatorInfo", "");
        OperatorInfo simOperatorInfo = new OperatorInfo(OperatorInfo.OperatorSource.UNKNOWN);
        // An empty or missing cache leaves the UNKNOWN-source object with its constructor
        // defaults; a parse failure is reported and keeps any fields read before it.
        if (savedJson != null && savedJson.length() > 0) {
            try {
                JSONObject jsonObject = new JSONObject(savedJson);
                // Stored type 0 maps to SIM and 1 to NETWORK; a missing or other value gives
                // UNKNOWN, and a missing mcc or mnc reads as -1.
                switch (jsonObject.optInt("type", -1)) {
                    case 0:
                        result = OperatorInfo.OperatorSource.SIM;
                        break;
                    case 1:
                        result = OperatorInfo.OperatorSource.NETWORK;
                        break;
                    default:
                        result = OperatorInfo.OperatorSource.UNKNOWN;
                        break;
                }
                simOperatorInfo.sourceType = result;
                simOperatorInfo.mcc = jsonObject.optInt("mcc", -1);
                simOperatorInfo.mnc = jsonObject.optInt("mnc", -1);
                simOperatorInfo.operatorCode = jsonObject.optString("op", "");
                simOperatorInfo.operatorName = jsonObject.optString("opName", "");
                simOperatorInfo.countryCode = jsonObject.optString("cc", "");
            } catch (JSONException e) {
                CoreMediator.reportException(e);
            }
        }
        OperatorInfo mngrSimOperatorInfo = new OperatorInfo(OperatorInfo.OperatorSource.SIM);
        if (telephony != null) {
            TelephonyInfo ti = (TelephonyInfo) telephony;
            mngrSimOperatorInfo.setOperatorCode(ti.getSimOperator());
            String name = "";
            // The name stays empty unless getTelephonyManager() returns a manager, and a null name
            // from it leaves the constructor's value.
            if (ti.getTelephonyManager() != null) {
                name = ti.telephonyManager.getSimOperatorName();
            }
            if (name != null) {
                mngrSimOperatorInfo.operatorName = name;
            }
            mngrSimOperatorInfo.countryCode = ti.getSimCountryIso();
        }
        // The live SIM reading counts only with a positive mcc and a non-negative mnc; otherwise
        // the current service state's operator replaces it, with no country code set.
        boolean isReal = mngrSimOperatorInfo.mcc > 0 && mngrSimOperatorInfo.mnc >= 0;
        if (!isReal) {
            // fall back to the operator of the current service state
            OperatorInfo mngrSimOperatorInfo2 = new OperatorInfo(OperatorInfo.OperatorSource.SIM);
            ServiceStateInfo ssi = CoreMediator.instance.getServiceState();
            if (ssi != null) {
                mngrSimOperatorInfo2.setOperatorCode(ssi.getOperatorCode());
                String name2 = ssi.getOperatorName();
                if (name2 != null) {
                    mngrSimOperatorInfo2.operatorName = name2;
                }
            }
            mngrSimOperatorInfo = mngrSimOperatorInfo2;
        }
        // A null telephony and a null service state still produce a bare SIM-source object, which
        // is compared and possibly saved.
        if (!simOperatorInfo.equals(mngrSimOperatorInfo)) {
            Prefs.put("simOperatorInfo", mngrSimOperatorInfo.toJson().toString());
            return mngrSimOperatorInfo;
        }
        return simOperatorInfo;
    }

    /**
     * With null telephony, the NETWORK-source object is returned with only its constructor
     * defaults.
     */
    public static OperatorInfo getNetworkOperatorInfo(TaskOptions telephony) {
        OperatorInfo netOperatorInfo = new OperatorInfo(OperatorInfo.OperatorSource.NETWORK);
        if (telephony != null) {
            TelephonyInfo ti = (TelephonyInfo) telephony;
            netOperatorInfo.setOperatorCode(ti.getNetworkOperatorCode());
            String name = ti.getNetworkOperatorName2();
            if (name != null) {
                netOperatorInfo.operatorName = name;
            }
        }
        return netOperatorInfo;
    }

    /**
     * Only the resolver's ROAMING state counts; every other state gives false.
     */
    public static boolean isRoaming(TaskOptions telephony) {
        return CoreMediator.instance.roamingResolver.getState(telephony) == RoamingResolver.RoamingState.ROAMING;
    }

    public static OperatorInfo getCurrentSimInfo() {
        return getSimInfo(ServiceLocator.getTelephonyService());
    }

    public static OperatorInfo getCurrentNetworkOperatorInfo() {
        return getNetworkOperatorInfo(ServiceLocator.getTelephonyService());
    }

    /**
     * Returns 0 without a telephony service or when the read throws, which makes getCellInfo try
     * the mobile subtype.
     */
    public static int getRadioNetworkType() {
        try {
            TaskOptions telephony = ServiceLocator.getTelephonyService();
            if (telephony != null) {
                return ((TelephonyInfo) telephony).getNetworkType2();
            }
            return 0;
        } catch (Exception e) {
            CoreMediator.reportException(e);
            return 0;
        }
    }

    public static boolean isRoamingNow() {
        return isRoaming(ServiceLocator.getTelephonyService());
    }

    /**
     * Returns an empty string when there is no Wi-Fi service, manager or DHCP info.
     */
    public static String getGatewayAddress() {
        TaskWifi service = ServiceLocator.getWifiService();
        StringBuilder sb = new StringBuilder();
        if (service != null) {
            WifiReader reader = (WifiReader) service;
            DhcpInfo dhcpInfo = reader.getWifiManager() != null ? reader.wifiManager.getDhcpInfo() : null;
            if (dhcpInfo != null) {
                // gateway is stored as a little-endian IPv4 int
                sb.append(dhcpInfo.gateway & 255);
                sb.append(".");
                // Masking with 255 after each shift drops the sign bits of the arithmetic shift.
                // Example: gateway 0x0101A8C0 gives 192.168.1.1.
                sb.append((dhcpInfo.gateway >> 8) & 255);
                sb.append(".");
                sb.append((dhcpInfo.gateway >> 16) & 255);
                sb.append(".");
                sb.append((dhcpInfo.gateway >> 24) & 255);
            }
        }
        return sb.toString();
    }

    /**
     * Collects APN entries into a set and tags each with an authType: 2 for rows of the current
     * carriers table, 1 for the preferred APN and 3 for the active mobile connection's extra info.
     * The carrier tables are queried only below SDK 17; the extra-info entry is added at any
     * level.
     */
    public static HashSet<ApnSetting> getApnSet(Context ctx) {
        HashSet<ApnSetting> apnCollection = new HashSet<>();
        if (ServiceLocator.getSdkInt() < 17) {
            Cursor cursor = ctx.getContentResolver().query(Uri.parse("content://telephony/carriers/current"), null, null, null, null);
            while (cursor != null && cursor.moveToNext()) {
                ApnSetting apn = new ApnSetting();
                apn.authType = 2;
                // The apn column is stored in protocol and the name column in apn; other columns
                // are ignored.
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    String columnName = cursor.getColumnName(i);
                    if (columnName == null || !columnName.equals("apn")) {
                        if (columnName != null && columnName.equals("name")) {
                            apn.apn = cursor.getString(i);
                        }
                    } else {
                        apn.protocol = cursor.getString(i);
                    }
                }
                apnCollection.add(apn);
            }
            // Each cursor is closed after its loop; a null cursor from the resolver skips both the
            // loop and the close.
            if (cursor != null) {
                cursor.close();
            }
            Cursor cursor2 = ctx.getContentResolver().query(Uri.parse("content://telephony/carriers/preferapn"), null, null, null, null);
            while (cursor2 != null && cursor2.moveToNext()) {
                ApnSetting apn2 = new ApnSetting();
                for (int i2 = 0; i2 < cursor2.getColumnCount(); i2++) {
                    String columnName2 = cursor2.getColumnName(i2);
                    if (columnName2 == null || !columnName2.equals("apn")) {
                        if (columnName2 != null && columnName2.equals("name")) {
                            apn2.apn = cursor2.getString(i2);
                        }
                    } else {
                        apn2.protocol = cursor2.getString(i2);
                    }
                }
                // the preferred APN replaces its plain entry
                apnCollection.remove(apn2);
                // The remove above finds its match through ApnSetting's equals and hashCode, and
                // it runs before authType is changed to 1 here.
                apn2.authType = 1;
                apnCollection.add(apn2);
            }
            if (cursor2 != null) {
                cursor2.close();
            }
        }
        NetworkInfo info = ((ConnectivityProvider) ServiceLocator.getConnectivityService()).getActiveNetworkInfo();
        // Only an active type 0 network with non-null extra info adds an entry, stored in protocol
        // with an empty apn.
        if (info != null && info.getType() == 0 && info.getExtraInfo() != null) {
            ApnSetting apn3 = new ApnSetting();
            apn3.authType = 3;
            apn3.protocol = info.getExtraInfo();
            apn3.apn = "";
            apnCollection.add(apn3);
        }
        return apnCollection;
    }

    /**
     * Settings.System.getInt returns defaultValue when the key is absent.
     */
    public static int getSystemSettingInt(Context ctx, String key, int defaultValue) {
        return Settings.System.getInt(ctx.getContentResolver(), key, defaultValue);
    }

    /**
     * Settings.Global exists from API 17, so callers choose this only at that level or above.
     */
    @TargetApi(17)
    public static int getGlobalSettingInt(Context ctx, String key, int defaultValue) {
        return Settings.Global.getInt(ctx.getContentResolver(), key, defaultValue);
    }

    /**
     * Reads data_roaming from System settings below SDK 17 and Global settings otherwise; an
     * absent setting gives -1, and any value but 0 or 1 maps to UNKNOWN.
     */
    public static DataRoamingState getDataRoamingState() {
        int state = DataRoamingState.UNKNOWN.code;
        Context ctx = CoreMediator.instance.context;
        int state2 = ServiceLocator.getSdkInt() < 17 ? getSystemSettingInt(ctx, "data_roaming", state) : getGlobalSettingInt(ctx, "data_roaming", state);
        switch (state2) {
            case 0:
                return DataRoamingState.DISABLED;
            case 1:
                return DataRoamingState.ENABLED;
            default:
                return DataRoamingState.UNKNOWN;
        }
    }

    /**
     * Returns 1 for enabled, 0 for disabled and -1 when it cannot tell. From SDK 26 it asks
     * TelephonyInfo directly; earlier it calls getMobileDataEnabled by reflection, and a null
     * manager or any reflection failure leaves -1.
     */
    public static int getMobileDataState() {
        int i = -1;
        if (ServiceLocator.getSdkInt() >= 26) {
            return ((TelephonyInfo) ServiceLocator.getTelephonyService()).isDataEnabled() ? 1 : 0;
        }
        ConnectivityProvider provider = (ConnectivityProvider) ServiceLocator.getConnectivityService();
        ConnectivityManager cm = provider.getConnectivityManager();
        if (cm != null) {
            try {
                // hidden API before Android O
                Method m = ConnectivityManager.class.getMethod("getMobileDataEnabled");
                i = ((Boolean) m.invoke(provider.connectivityManager)).booleanValue() ? 1 : 0;
            } catch (Exception e) {
                CoreMediator.reportException(e);
            }
        }
        return i;
    }

    /**
     * Returns the raw preferred_network_mode value, or -1 when the setting is absent, read from
     * System settings below SDK 17 and Global settings otherwise.
     */
    public static int getPreferredNetworkMode() {
        Context ctx = CoreMediator.instance.context;
        return ServiceLocator.getSdkInt() < 17 ? getSystemSettingInt(ctx, "preferred_network_mode", -1) : getGlobalSettingInt(ctx, "preferred_network_mode", -1);
    }
}
