/*
 * Wraps an Android ServiceState with details derived from it and writes them as key-value pairs.
 * The constructor records the time, takes nrState from a getNrStatus or getNrState method found by
 * reflection, falling back to markers in the state's text, and parses carrier aggregation, roaming
 * types and the EARFCN RSRP boost out of toString through KeyValueParser. Channel number and
 * bandwidth count come from the API on level 28 and up. Getters return defaults when there is no
 * ServiceState, and writeTo leaves out null optional fields.
 */
package app.telephony.servicestate;

import android.os.Build;
import android.telephony.ServiceState;

import app.event.CoreMediator;
import app.kv.Loggable;
import app.kv.PairList;
import app.network.DeviceInfo;
import app.process.network.KeyValueParser;

import java.lang.reflect.Method;

/**
 * holds service state data
 */
public class ServiceStateInfo implements Loggable {
    /** android system service state */
    public ServiceState serviceState;
    /** true when carrier aggregation is active */
    public Boolean carrierAggregation = false;
    /**
     * Values parsed from the ServiceState text; writeTo leaves out any that are null.
     */
    public String voiceRoamingType = "";
    public String dataRoamingType = "";
    public Integer lteEarfcnRsrpBoost = -1;
    /**
     * Read from the API on level 28 and up; otherwise stays -1.
     */
    public int channelNumber = -1;
    /** whether multiple cell bandwidths are set - Android 9+*/
    public Boolean hasMultipleBandwidths;
    /** merged android-level data for nr state */
    public NrState nrState = NrState.UNKNOWN;
    /** current time from deviceinfo */
    public long timestamp;

    @Override
    public void writeTo(PairList res) {
        // Without a ServiceState nothing at all is written.
        if (this.serviceState == null) {
            return;
        }

        res.putInt("sval", getState());
        res.putBoolean("val", hasServiceState());
        res.putTime("ts", this.timestamp);
        res.putString("on", getOperatorCode());
        res.putString("oa", getOperatorName());
        res.putBoolean("ms", isManualSelection());
        res.putBoolean("roa", isRoaming());
        res.putInt("nrstate", this.nrState.code);

        if (this.carrierAggregation != null) {
            res.putBoolean("ca", this.carrierAggregation);
        }

        if (this.hasMultipleBandwidths != null) {
            res.putBoolean("caBw", this.hasMultipleBandwidths);
        }

        if (this.voiceRoamingType != null) {
            res.putString("vroa", this.voiceRoamingType);
        }

        if (this.dataRoamingType != null) {
            res.putString("droa", this.dataRoamingType);
        }

        if (this.lteEarfcnRsrpBoost != null) {
            res.putInt("arfc", this.lteEarfcnRsrpBoost);
        }

        res.putInt("chan", this.channelNumber);

        if (this.serviceState != null) {
            res.putString("toString", this.serviceState.toString());
        }
    }

    /** possible NSA states */
    public enum NrState {
        /** state could not be determined */
        UNKNOWN(-2),
        NONE(-1),
        /** restricted NSA support */
        RESTRICTED(1),
        /** unrestricted NSA support */
        NOT_RESTRICTED(2),
        /** connected to 5g */
        CONNECTED(3);

        NrState(int code) {
            this.code = code;
        }

        public final int code;
    }

    /**
     * Leaves serviceState and hasMultipleBandwidths null, so writeTo writes nothing and the
     * getters return defaults.
     */
    public ServiceStateInfo() {
    }

    /**
     * build an empty service state info object
     * @return an empty service state info object
     */
    public static ServiceStateInfo createEmpty() {
        // State -1 marks the empty case; hasServiceState still reports true, since only a null
        // ServiceState counts as missing.
        ServiceState svs = new ServiceState();
        svs.setState(-1);
        return new ServiceStateInfo(svs);
    }

    /**
     * builds a service state descriptor from an Android ServiceState object
     * @param sst an Android ServiceState object
     */
    public ServiceStateInfo(ServiceState sst) {
        this.timestamp = DeviceInfo.getCurrentTime();
        this.serviceState = sst;
        NrState rv = NrState.UNKNOWN;

        int hasNrStatus = NrState.UNKNOWN.code;

        try {
            // Searches only methods declared by the runtime class itself, not inherited ones, and
            // uses the first named getNrStatus or getNrState; any reflection failure is logged and
            // leaves UNKNOWN's code.
            Class<?> ssc = Class.forName(sst.getClass().getName());
            Method[] ms = ssc.getDeclaredMethods();

            for (Method m: ms) {
                if (m.getName().equals("getNrStatus") || m.getName().equals("getNrState")) {
                    m.setAccessible(true);
                    hasNrStatus = (Integer) m.invoke(sst);
                    break;
                }
            }
        } catch (Exception e) {
            CoreMediator.logError(e);
        }

        // Text fallback used only when reflection gave nothing: any connected marker wins, and
        // NOT_RESTRICTED is checked only after that.
        if (hasNrStatus == NrState.UNKNOWN.code
            && (sst.toString().contains("nrState=CONNECTED")
                || sst.toString().contains("nsaState=5")
                || (sst.toString().contains("EnDc=true") && sst.toString().contains("5G Allocated=true")))) {
            hasNrStatus = NrState.CONNECTED.code;
        }

        if (hasNrStatus == NrState.UNKNOWN.code) {
            if (sst.toString().contains("nrState=NOT_RESTRICTED")) {
                hasNrStatus = NrState.NOT_RESTRICTED.code;
            }
        }

        // -1 maps to NONE and 1 to 3 to their states; any other value, including UNKNOWN's -2 or a
        // reflected 0, leaves UNKNOWN.
        if (hasNrStatus != -1) {
            switch (hasNrStatus) {
            case 1: rv = NrState.RESTRICTED; break;
            case 2: rv = NrState.NOT_RESTRICTED; break;
            case 3: rv = NrState.CONNECTED; break;
            }
        } else {
            rv = NrState.NONE;
        }

        this.nrState = rv;

        if (Build.VERSION.SDK_INT >= 28) {
            this.channelNumber = this.serviceState.getChannelNumber();
        }

        // regular parts
        String ssv = this.serviceState.toString();
        KeyValueParser.extractInt("mDataRegState", ssv);

        // ServiceState.toString key names differ by release: m-prefixed before API 29, plain from
        // 29 on.
        if (Build.VERSION.SDK_INT < 29) {
            this.carrierAggregation = KeyValueParser.extractBoolean("mIsUsingCarrierAggregation", ssv);
            this.voiceRoamingType = KeyValueParser.extractValue("mVoiceRoamingType", ssv);
            this.dataRoamingType = KeyValueParser.extractValue("mDataRoamingType", ssv);
            this.lteEarfcnRsrpBoost = KeyValueParser.extractInt("mLteEarfcnRsrpBoost", ssv);
        } else {
            this.carrierAggregation = KeyValueParser.extractBoolean("isUsingCarrierAggregation", ssv);
            this.voiceRoamingType = KeyValueParser.extractValue("voiceRoamingType", ssv);
            this.dataRoamingType = KeyValueParser.extractValue("dataRoamingType", ssv);
            this.lteEarfcnRsrpBoost = KeyValueParser.extractInt("LteEarfcnRsrpBoost", ssv);
        }

        // TRUE only on API 28 and up with more than one cell bandwidth; every other case assigns
        // FALSE, so this constructor never leaves the field null.
        if (Build.VERSION.SDK_INT >= 28 && sst.getCellBandwidths().length > 1) {
            this.hasMultipleBandwidths = Boolean.TRUE;
        } else {
            this.hasMultipleBandwidths = Boolean.FALSE;
        }
    }

    /**
     * Android state constant, or fallback when there is no ServiceState.
     */
    public int stateOr(int fallback) {
        if (this.serviceState == null) {
            return fallback;
        }

        return this.serviceState.getState();
    }

    public boolean hasServiceState() {
        return (this.serviceState != null);
    }

    /** service state constant */
    public int getState() {
        return stateOr(-1);
    }

    /** network operator code */
    public String getOperatorCode() {
        // Empty string without a ServiceState; otherwise whatever the ServiceState reports.
        if (this.serviceState == null) {
            return "";
        }

        return this.serviceState.getOperatorNumeric();
    }

    /** network operator alphanumeric name */
    public String getOperatorName() {
        if (this.serviceState == null) {
            return "";
        }

        return this.serviceState.getOperatorAlphaLong();
    }

    public boolean isManualSelection() {
        if (this.serviceState == null) {
            return false;
        }

        return this.serviceState.getIsManualSelection();
    }

    public boolean isRoaming() {
        if (this.serviceState == null) {
            return false;
        }

        return this.serviceState.getRoaming();
    }
}
