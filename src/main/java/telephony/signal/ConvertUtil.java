package telephony.signal;

import android.annotation.TargetApi;
import android.os.Build;
import android.telephony.CellInfo;
import android.telephony.CellSignalStrength;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthNr;
import android.telephony.CellSignalStrengthTdscdma;
import android.telephony.CellSignalStrengthWcdma;
import android.telephony.SignalStrength;

import app.network.NetworkUtils;
import g.k.radio.NetworkTypeInfo;
import g.k.radio.NetworkTypes;

import java.util.List;

/**
 * Turns Android's signal strengths into the SDK's signal records, the record type following the radio
 * technology.
 */
public final class ConvertUtil {
    private ConvertUtil() {
    }

    /** The signal record of the strength class that the signal strength holds (API 29 and later). */
    @TargetApi(Build.VERSION_CODES.Q)
    public static CellSignal fromStrengthClass(SignalStrength strength, Class<? extends CellSignalStrength> type) {
        @SuppressWarnings("unchecked")
        List<? extends CellSignalStrength> strengths = strength.getCellSignalStrengths((Class<CellSignalStrength>) type);
        if (strengths.isEmpty()) {
            return null;
        }
        CellSignalStrength first = strengths.get(0);
        if (first instanceof CellSignalStrengthGsm) {
            return new GsmSignal((CellSignalStrengthGsm) first);
        } else if (first instanceof CellSignalStrengthCdma) {
            return new CdmaSignal((CellSignalStrengthCdma) first);
        } else if (first instanceof CellSignalStrengthTdscdma) {
            return new TdscdmaSignal((CellSignalStrengthTdscdma) first);
        } else if (first instanceof CellSignalStrengthWcdma) {
            return new WcdmaSignal((CellSignalStrengthWcdma) first);
        } else if (first instanceof CellSignalStrengthLte) {
            return new LteSignal((CellSignalStrengthLte) first);
        } else if (first instanceof CellSignalStrengthNr) {
            return new NrSignal((CellSignalStrengthNr) first);
        }
        return null;
    }

    /** The signal record for the network type, read from the signal strength (none gives an empty record). */
    public static CellSignal fromSignalStrength(NetworkTypeInfo type, SignalStrength strength) {
        switch (type.networkClass) {
            case CLASS_2G:
                return type.cdma ? new CdmaSignal(strength, type) : new GsmSignal(strength, type);
            case CLASS_3G:
                if (type.cdma) {
                    return new CdmaSignal(strength, type);
                }
                return type.typeId == NetworkTypes.RadioTech.TD_SCDMA.code
                        ? new TdscdmaSignal(strength, type) : new WcdmaSignal(strength, type);
            case CLASS_4G:
                return new LteSignal(strength, type);
            case CLASS_5G:
                return new NrSignal(strength, type);
            default:
                return new GsmSignal(strength, type);
        }
    }

    /** The signal record of a cell of no known kind: the record for the network type, from the signal strength. */
    public static CellSignal fromCellInfo(NetworkTypeInfo type, CellInfo cellInfo, SignalStrength strength) {
        return fromSignalStrength(type, strength);
    }

    /** An empty signal record for the network type. */
    public static CellSignal fromNetworkType(NetworkTypeInfo type) {
        return fromSignalStrength(type, null);
    }

    /** An empty signal record for the current network. */
    public static CellSignal createDefault() {
        return fromNetworkType(NetworkUtils.getCellInfo());
    }
}
