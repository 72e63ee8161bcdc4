/*
 * Holds a TD-SCDMA reading whose level is taken from dBm. The per-cell constructor copies ASU,
 * dBm, RSCP and level, and 99 in dBm marks the reading invalid.
 */
package telephony.signal;

import android.annotation.TargetApi;
import android.os.Build;
import android.telephony.CellSignalStrengthTdscdma;
import android.telephony.SignalStrength;

import app.kv.PairList;
import app.network.NetworkUtils;
import g.k.radio.NetworkTypeInfo;

@TargetApi(Build.VERSION_CODES.Q)
public class TdscdmaSignal extends CellSignal {
    public int asuLevel = 99;
    public int dbm = 99;
    public int level;
    public int rscp;

    public TdscdmaSignal(CellSignalStrengthTdscdma signalTdscdma) {
        super(NetworkUtils.getCellInfo(), signalTdscdma != null ? signalTdscdma.toString() : "");
        if (signalTdscdma != null) {
            this.asuLevel = signalTdscdma.getAsuLevel();
            this.dbm = signalTdscdma.getDbm();
            this.rscp = signalTdscdma.getRscp();
            this.level = signalTdscdma.getLevel();
        }
    }

    /**
     * Only the GSM ASU value is read on this path; dbm keeps 99, so isInvalid returns true for
     * readings built this way.
     */
    public TdscdmaSignal(SignalStrength strength, NetworkTypeInfo type) {
        super(type, strength != null ? strength.toString() : "");
        if (strength != null) {
            this.asuLevel = strength.getGsmSignalStrength();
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
        payload.putString(RadioType.TDSCDMA.code, this.description);
        payload.putInt("asu", this.asuLevel);
        payload.putInt("dbm", this.dbm);
        // RSCP is written under the key rcsp, spelled as shown, so readers of the record must use
        // that exact key.
        payload.putInt("rcsp", this.rscp);
        payload.putInt("level", this.level);
        return payload;
    }
}
