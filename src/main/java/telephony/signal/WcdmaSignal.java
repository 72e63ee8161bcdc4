/*
 * Holds a WCDMA reading as ASU level and dBm, where dBm serves as the level and 99 in it marks the
 * reading invalid. Both constructors accept null and then keep the defaults.
 */
package telephony.signal;

import android.annotation.TargetApi;
import android.telephony.CellSignalStrengthWcdma;
import android.telephony.SignalStrength;

import app.kv.PairList;
import app.network.NetworkUtils;
import g.k.radio.NetworkTypeInfo;
import signal.history.SignalParser;

public class WcdmaSignal extends CellSignal {
    public int asuLevel = 99;
    public int dbm = 99;

    @TargetApi(18)
    public WcdmaSignal(CellSignalStrengthWcdma signalWcdma) {
        super(NetworkUtils.getCellInfo(), signalWcdma != null ? signalWcdma.toString() : "");
        if (signalWcdma != null) {
            this.asuLevel = signalWcdma.getAsuLevel();
            this.dbm = signalWcdma.getDbm();
        }
    }

    public WcdmaSignal(SignalStrength strength, NetworkTypeInfo type) {
        super(type, strength != null ? strength.toString() : "");
        if (strength != null) {
            this.asuLevel = strength.getGsmSignalStrength();

            // Uses the same conversion as GSM, 2 x ASU - 113, so ASU 15 gives -83. It falls back
            // to SignalParser's -40 to -113 search for -1, 99 or any result not strictly between
            // -113 and -1.
            int cal = strength.getGsmSignalStrength() == -1 || strength.getGsmSignalStrength() == 99 ? 99 : strength.getGsmSignalStrength() * 2 - 113;
            if (cal < -1 && cal > -113) {
                this.dbm = cal;
            }else {
                this.dbm = SignalParser.findValueInRange(strength.toString(), -40, -113);
            }
        }
    }

    @Override
    public boolean isInvalid() {
        return this.dbm == 99;
    }

    @Override
    public int getLevel() {
        return this.dbm;
    }

    @Override
    public PairList toRecord() {
        PairList payload = super.toRecord();
        // The ASU value goes under the WCDMA code, which equals the GSM code, so both types share
        // that record key.
        payload.putInt(RadioType.WCDMA.code, this.asuLevel);
        return payload;
    }

}
