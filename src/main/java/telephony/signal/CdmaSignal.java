/*
 * Holds CDMA and EV-DO readings copied from either a per-cell CellSignalStrengthCdma or a whole
 * SignalStrength. It exposes one level, chosen by the current radio technology, and adds all five
 * values to the record that CellSignal builds. Both constructors leave every field at -1 when
 * given null.
 */
package telephony.signal;

import android.annotation.TargetApi;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.SignalStrength;

import app.kv.PairList;
import app.network.NetworkUtils;
import g.k.radio.NetworkTypeInfo;

import java.util.Collections;

public class CdmaSignal extends CellSignal {
    public int cdmaDbm = -1;
    public int cdmaEcio = -1;
    public int evdoDbm = -1;
    public int evdoEcio = -1;
    public int evdoSnr = -1;

    /**
     * The network type comes from NetworkUtils.getCellInfo() at construction, not from the
     * argument, and getLevel branches on that stored type.
     */
    @TargetApi(17)
    public CdmaSignal(CellSignalStrengthCdma signalCdma) {
        super(NetworkUtils.getCellInfo(), signalCdma != null ? signalCdma.toString() : "");
        if (signalCdma != null) {
            this.evdoDbm = signalCdma.getEvdoDbm();
            this.evdoEcio = signalCdma.getEvdoEcio();
            this.evdoSnr = signalCdma.getEvdoSnr();
            this.cdmaDbm = signalCdma.getCdmaDbm();
            this.cdmaEcio = signalCdma.getCdmaEcio();
        }
    }

    public CdmaSignal(SignalStrength strength, NetworkTypeInfo type) {
        super(type, strength != null ? strength.toString() : "");
        if (strength != null) {
            this.cdmaDbm = strength.getCdmaDbm();
            this.cdmaEcio = strength.getCdmaEcio();
            this.evdoDbm = strength.getEvdoDbm();
            this.evdoEcio = strength.getEvdoEcio();
            this.evdoSnr = strength.getEvdoSnr();
        }
    }

    @Override
    public boolean isInvalid() {
        return getLevel() == 99;
    }

    @Override
    public int getLevel() {
        // EV-DO variants report evdoDbm, and CDMA and RTT report cdmaDbm. Any other technology
        // gives 99, which isInvalid treats as invalid, so a reading built while on another
        // technology is always invalid.
        switch (this.network.radioTech) {
            case EVDO_A:
            case EVDO_B:
            case EVDO_0:
                return this.evdoDbm;
            case CDMA:
            case RTT:
                return this.cdmaDbm;
            default:
                return 99;
        }
    }

    @Override
    public PairList toRecord() {
        PairList payload = super.toRecord();
        // Both dBm values go under the CDMA type code as one two-element array, with cdmaDbm
        // first.
        payload.putValues(RadioType.CDMA.code, Collections.singletonList(new int[]{this.cdmaDbm, this.evdoDbm}));
        payload.putInt("cdmaecio", this.cdmaEcio);
        payload.putInt("evdocio", this.evdoEcio);
        payload.putInt("evdosnr", this.evdoSnr);
        return payload;
    }
}
