package app.speedtest;

import app.network.NetworkUtils;
import g.k.radio.NetworkTypeInfo;
import g.k.radio.NetworkTypes.NetworkClass;
import g.k.radio.NetworkTypes.RadioTech;
import app.speedtest.ServerTarget;
import net.evtedor.context.precheck.PrecheckResult;

import java.util.ArrayList;
import java.util.List;

public final class PrecheckGate {
    public static final PrecheckGate INSTANCE = new PrecheckGate();

    /**
     *
     * check if any speedtest is allowed to run, it uses the currently settings
     * and changes in network type, network roaming state.
     */
    public static final PrecheckResult checkPreconditions(ServerTarget defaultTarget, SpeedTestSettings stConfiguration) {

        // Checks run in a fixed order and the first failing one decides the result; NONE is
        // returned only when every check passes.
        PrecheckResult result = PrecheckResult.NONE;

        //is server available
        if (!defaultTarget.hasBaseUrl()) {
            result = PrecheckResult.SERVER_NOT_AVAILABLE;

            //run in wifi is not allowed
        } else if (NetworkUtils.isWifiConnected() && !stConfiguration.isRunWifi()) {
            result = PrecheckResult.CANNOT_RUN_IN_WIFI;

            //run in mobile is not allowed
        } else if (NetworkUtils.isNetworkAvailable() && !stConfiguration.isRunMobile()) {
            result = PrecheckResult.CANNOT_RUN_IN_MOBILE;

            //run in roaming is not allowed
        } else if (NetworkUtils.isNetworkAvailable()
                && NetworkUtils.isRoamingNow()
                && !stConfiguration.isRunRoaming()) {
            result = PrecheckResult.IN_ROAMING;

            //network of class is not allowed
        } else {
            // Settings hold excluded classes as integers; they are mapped to NetworkClass so
            // contains can match the cell info's networkClass by equality. An empty list never
            // excludes.
            List<Integer> excludeClassValues = stConfiguration.getExcludedClasses();
            List networkExcludeClazzes = new ArrayList<>(excludeClassValues.size());
            for (Integer excludeTypeClass : excludeClassValues) {
                networkExcludeClazzes.add(NetworkClass.fromValue(excludeTypeClass));
            }
            NetworkTypeInfo cellInfo = NetworkUtils.getCellInfo();

            if (networkExcludeClazzes.contains(cellInfo.networkClass)) {
                result = PrecheckResult.CANNOT_RUN_ON_MOBILE_NETWORK_CLASS;

                //network type is not allowed
            } else {
                // Same mapping for excluded subtypes, via RadioTech.fromCode, compared against the
                // current radioTech.
                List<Integer> excludeTypeValues = stConfiguration.getExcludedSubtypes();
                List excludeTypeCodes = new ArrayList<>(excludeTypeValues.size());
                for (Integer excludeTypeCode : excludeTypeValues) {
                    excludeTypeCodes.add(RadioTech.fromCode(excludeTypeCode));
                }
                NetworkTypeInfo cellInfo2 = NetworkUtils.getCellInfo();

                if (excludeTypeCodes.contains(cellInfo2.radioTech)) {
                    result = PrecheckResult.CANNOT_RUN_ON_MOBILE_NETWORK_TYPE;

                    //pre-checks ok
                } else {
                    result = PrecheckResult.NONE;
                }
            }
        }

        return result;
    }
}
