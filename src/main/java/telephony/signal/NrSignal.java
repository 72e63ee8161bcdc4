/*
 * Holds a 5G NR reading whose level is taken from dBm. The per-cell constructor copies every
 * CellSignalStrengthNr value, while the SignalStrength constructor fills in only dBm, from the
 * first NR entry.
 */
package telephony.signal;

import android.annotation.TargetApi;
import android.os.Build;
import android.telephony.CellSignalStrengthNr;
import android.telephony.SignalStrength;

import java.util.List;

import app.kv.PairList;
import app.network.NetworkUtils;
import g.k.radio.NetworkTypeInfo;

@TargetApi(Build.VERSION_CODES.Q)
public class NrSignal extends CellSignal {
    public int asuLevel = 99;
    /**
     * The CSI and SS fields and level have no initial value, so they read 0 unless the per-cell
     * constructor sets them; toRecord writes them either way.
     */
    public int csiRsrp;
    public int csiRsrq;
    public int csiSinr;
    public int dbm = 99;
    public int level;
    public int ssRsrp;
    public int ssRsrq;
    public int ssSinr;

    public NrSignal(CellSignalStrengthNr signalNr) {
        super(NetworkUtils.getCellInfo(), signalNr != null ? signalNr.toString() : "");
        if (signalNr != null) {
            this.asuLevel = signalNr.getAsuLevel();
            this.dbm = signalNr.getDbm();
            this.csiRsrp = signalNr.getCsiRsrp();
            this.csiRsrq = signalNr.getCsiRsrq();
            this.csiSinr = signalNr.getCsiSinr();
            this.ssRsrp = signalNr.getSsRsrp();
            this.ssRsrq = signalNr.getSsRsrq();
            this.ssSinr = signalNr.getSsSinr();
            this.level = signalNr.getLevel();
        }
    }

    public NrSignal(SignalStrength strength, NetworkTypeInfo type) {
        super(type, strength != null ? strength.toString() : "");
        if (strength != null) {
            List<CellSignalStrengthNr> nrStrengths = strength.getCellSignalStrengths(CellSignalStrengthNr.class);
            // With no NR entry in the SignalStrength, dbm keeps 99 and isInvalid returns true.
            if (!nrStrengths.isEmpty()) {
                this.dbm = nrStrengths.get(0).getDbm();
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
        // The full text form goes under the NR type code, followed by each numeric field under its
        // own key.
        payload.putString(RadioType.NR.code, this.description);
        payload.putInt("asu", this.asuLevel);
        payload.putInt("dbm", this.dbm);
        payload.putInt("csiRsrp", this.csiRsrp);
        payload.putInt("csiRsrq", this.csiRsrq);
        payload.putInt("csiSinr", this.csiSinr);
        payload.putInt("ssRsrp", this.ssRsrp);
        payload.putInt("ssRsrq", this.ssRsrq);
        payload.putInt("ssSinr", this.ssSinr);
        payload.putInt("level", this.level);
        return payload;
    }
}
