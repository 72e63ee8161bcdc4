/*
 * Holds a mobile operator identity, tagged by whether it came from the SIM or the network, and
 * turns it into JSON. setOperatorCode splits a combined code string into a numeric MCC and MNC,
 * and getMccMnc rebuilds such a string from those numbers. equals and hashCode both use the
 * source, operator code, name and country code, but not the numeric MCC and MNC values.
 */
package app.device;

import app.event.CoreMediator;
import telephony.signal.CollectionUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class OperatorInfo {

    public OperatorSource sourceType;
    public String countryCode;
    public int mcc;
    public int mnc;
    public String operatorCode;
    public String operatorName;

    public enum OperatorSource {
        UNKNOWN(-1),
        SIM(0),
        NETWORK(1);

        public final int code;

        OperatorSource(final int code) {
            this.code = code;
        }
    }

    /**
     * MCC and MNC start at -1 as unset markers, which getMccMnc and equals treat as invalid.
     */
    public OperatorInfo(OperatorSource sourceType) {
        this.mcc = -1;
        this.mnc = -1;
        this.operatorCode = "";
        this.operatorName = "";
        this.countryCode = "";
        this.sourceType = sourceType;
    }

    public String getName() {
        return operatorName;
    }

    /**
     * Returns an empty string unless the MCC is positive and the MNC non-negative. A one-digit MNC
     * gets a leading zero, so MCC 262 with MNC 1 gives "26201", while MNC 23 gives "26223".
     */
    public String getMccMnc() {

        if (this.mcc > 0 && this.mnc >= 0) {
            String mccStr = String.valueOf(this.mcc);
            StringBuilder stringBuilder;
            if (this.mnc < 10) {
                stringBuilder = new StringBuilder(mccStr);
                stringBuilder.append("0");
                stringBuilder.append(this.mnc);
            } else {
                stringBuilder = new StringBuilder(mccStr);
                stringBuilder.append(String.valueOf(this.mnc));
            }
            return stringBuilder.toString();
        }
        return "";
    }

    /**
     * The first three characters become the MCC and the rest the MNC, so "310260" gives 310 and
     * 260. A code shorter than four characters is stored without changing the MCC or MNC. A parse
     * failure is logged after the code is already stored. Returns this for chaining.
     */
    public OperatorInfo setOperatorCode(String opCode) {
        if (opCode != null) {
            this.operatorCode = opCode;
            try {
                if (opCode.length() >= 4) {
                    this.mcc = Integer.parseInt(opCode.substring(0, 3));
                    this.mnc = Integer.parseInt(opCode.substring(3));
                }
            } catch (Exception exception) {
                CollectionUtils.logError(OperatorInfo.class, exception);
            }
        }
        return this;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();

        try {
            json.put("type", this.sourceType.code);
            json.put("mcc", this.mcc);
            json.put("mnc", this.mnc);
            json.put("op", this.operatorCode);
            json.put("opName", this.operatorName);
            json.put("cc", this.countryCode);
        } catch (JSONException e) {
            CoreMediator.logException(e);
        }

        return json;
    }

    @Override
    public boolean equals(Object obj) {
        // Only the other object's MCC and MNC must be valid; their values are not compared.
        OperatorInfo operator = obj instanceof OperatorInfo ? (OperatorInfo) obj : null;
        return operator != null
                && operator.mcc > 0 && operator.mnc >= 0
                && operator.sourceType.equals(this.sourceType)
                && operator.operatorCode.equals(this.operatorCode)
                && operator.operatorName.equals(this.operatorName)
                && operator.countryCode.equals(this.countryCode);
    }

    @Override
    public int hashCode() {
        int result = (this.operatorCode.hashCode() + 2) * 3;
        int result2 = (this.operatorName.hashCode() + result) * 5;
        int result3 = (this.countryCode.hashCode() + result2) * 7;
        return this.sourceType.hashCode() + result3;

    }
}
