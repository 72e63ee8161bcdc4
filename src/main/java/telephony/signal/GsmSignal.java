/*
 * Holds a GSM reading as ASU level, dBm and, from API 26, timing advance, taken from either a
 * per-cell CellSignalStrengthGsm or a whole SignalStrength. dBm serves as the level, and 99 in it
 * marks the reading invalid.
 */
package telephony.signal;

import android.annotation.TargetApi;
import android.os.Build;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.SignalStrength;

import app.kv.PairList;
import app.network.NetworkUtils;
import g.k.radio.NetworkTypeInfo;
import signal.history.SignalParser;
import app.telephony.ServiceLocator;

public class GsmSignal extends CellSignal {
    public int asuLevel = 99;
    public int dbm = 99;
    public int timingAdvance = -1;

    @TargetApi(17)
    public GsmSignal(CellSignalStrengthGsm signalGsm) {
        super(NetworkUtils.getCellInfo(), signalGsm != null ? signalGsm.toString() : "");
        if (signalGsm != null) {
            this.asuLevel = signalGsm.getAsuLevel();
            this.dbm = signalGsm.getDbm();
            if (ServiceLocator.getSdkInt() >= Build.VERSION_CODES.O) {
                this.timingAdvance = signalGsm.getTimingAdvance();
            }

        }
    }

    public GsmSignal(SignalStrength strength, NetworkTypeInfo type) {
        super(type, strength != null ? strength.toString() : "");
        if (strength != null) {
            this.asuLevel = strength.getGsmSignalStrength();

            // Converts ASU to dBm as 2 x ASU - 113, so ASU 20 gives -73; -1 and 99 map straight to
            // 99.
            int cal = strength.getGsmSignalStrength() == -1 || strength.getGsmSignalStrength() == 99 ? 99 : strength.getGsmSignalStrength() * 2 - 113;
            // Only results strictly between -113 and -1 are kept. ASU 0 (giving -113) and the 99
            // cases fall back to a value that SignalParser searches for in the text form within
            // the -40 to -113 range.
            if (cal < -1 && cal > -113) {
                this.dbm = cal;
            } else {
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
        payload.putInt(RadioType.GSM.code, this.asuLevel);
        // Timing advance is written only when a value of zero or more was read.
        if (this.timingAdvance > -1) {
            payload.putInt("ta", this.timingAdvance);
        }
        return payload;
    }
}
