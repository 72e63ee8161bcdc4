/*
 * Base type for one cell signal reading. It stamps each reading with a network type, the text form
 * of the platform signal object, the current time and the current operator, and leaves the level
 * and validity to subclasses. The static create picks the platform per-technology strength class
 * from the current network class and hands off to ConvertUtil. toRecord and toReport turn a
 * reading into key-value pairs, which subclasses extend by calling super.toRecord first.
 */
package telephony.signal;

import android.os.Build;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthNr;
import android.telephony.CellSignalStrengthTdscdma;
import android.telephony.CellSignalStrengthWcdma;
import android.telephony.SignalStrength;

import net.elvenia.ServiceDomain;
import app.device.OperatorInfo;
import app.kv.PairList;
import app.network.DeviceInfo;
import app.network.NetworkUtils;
import g.k.radio.NetworkTypeInfo;
import g.k.radio.NetworkTypes;
import app.telephony.ServiceLocator;
import support.domain.ServiceDomainMapper;

import java.util.HashSet;

public abstract class CellSignal {

    public final String description;
    public final NetworkTypeInfo network;
    public final long timestamp;
    /**
     * Stays -1 unless set from outside this class; toRecord writes it as it is under tsOs.
     */
    public long osTimestamp = -1;
    public HashSet<ServiceDomain> signalTypes = new HashSet<>();
    public OperatorInfo location;

    /**
     * The operator info is read once here and the service domains are derived from it; a later
     * setLocation replaces location without recomputing signalTypes.
     */
    public CellSignal(NetworkTypeInfo netType, String check) {
        network = netType;
        description = check;
        signalTypes.add(ServiceDomain.UNKNOWN);
        timestamp = DeviceInfo.getCurrentTime();

        location = NetworkUtils.getCurrentNetworkOperatorInfo();
        signalTypes = ServiceDomainMapper.fromOperator(location);
    }

    /**
     * On API 29 and up with a non-null strength, 2G uses the CDMA class when the network is
     * flagged cdma and GSM otherwise. 3G uses CDMA when flagged, TD-SCDMA when the type id
     * matches, and WCDMA otherwise; 4G uses LTE and 5G uses NR. Any other class, a null strength,
     * an older platform or a null result from fromStrengthClass falls through to
     * ConvertUtil.fromSignalStrength.
     */
    public static CellSignal create(SignalStrength strength) {
        NetworkTypeInfo networkTypeInfo = NetworkUtils.getCellInfo();
        if (ServiceLocator.getSdkInt() >= Build.VERSION_CODES.Q) {
            CellSignal signal = null;
            if (ServiceLocator.getSdkInt() >= Build.VERSION_CODES.Q && strength != null) {
                Class strengthClass = null;
                switch (networkTypeInfo.networkClass) {
                    case CLASS_2G:
                        if (networkTypeInfo.cdma) {
                            strengthClass = CellSignalStrengthCdma.class;
                        } else {
                            strengthClass = CellSignalStrengthGsm.class;
                        }
                        signal = ConvertUtil.fromStrengthClass(strength, strengthClass);
                        break;
                    case CLASS_3G:
                        if (networkTypeInfo.cdma) {
                            strengthClass = CellSignalStrengthCdma.class;
                        } else {
                            strengthClass = networkTypeInfo.typeId == NetworkTypes.RadioTech.TD_SCDMA.code ? CellSignalStrengthTdscdma.class : CellSignalStrengthWcdma.class;
                        }
                        signal = ConvertUtil.fromStrengthClass(strength, strengthClass);
                        break;
                    case CLASS_4G:
                        strengthClass = CellSignalStrengthLte.class;
                        signal = ConvertUtil.fromStrengthClass(strength, strengthClass);
                        break;
                    case CLASS_5G:
                        strengthClass = CellSignalStrengthNr.class;
                        signal = ConvertUtil.fromStrengthClass(strength, strengthClass);
                        break;
                    default:
                        break;
                }
            }
            if (signal != null) {
                return signal;
            }
        }
        return ConvertUtil.fromSignalStrength(networkTypeInfo, strength);
    }

    /**
     * Short codes that the subclasses' toRecord uses as record keys. GSM and WCDMA share one code,
     * so both write their ASU value under the same key.
     */
    public static enum RadioType {
        UNKNOWN("na"),
        GSM("sg"),
        WCDMA("sg"),
        LTE("LTEsig2"),
        CDMA("s1"),
        NR("NRsig"),
        TDSCDMA("TDSCDMAsig");

        public String code;

        private RadioType(String code2) {
            this.code = code2;
        }
    }

    public abstract int getLevel();

    public OperatorInfo getLocation() {
        return this.location;
    }

    public void setLocation(OperatorInfo location2) {
        this.location = location2;
    }

    /**
     * True when the operator-derived domain set computed at construction contains the given
     * domain.
     */
    public boolean hasSignalType(ServiceDomain check) {
        return this.signalTypes.contains(check);
    }

    public abstract boolean isInvalid();

    /**
     * Common keys for every reading; subclasses call this first and add their own values to the
     * returned list.
     */
    public PairList toRecord() {
        PairList payload = new PairList();
        payload.putTime("ts", this.timestamp);
        payload.putLong("tsOs", this.osTimestamp);
        payload.putInt("nwt", this.network.typeId);
        payload.putString("ntraw", this.network.legacyTypeId);
        payload.putString("tostring", this.description);
        return payload;
    }

    /**
     * Nests the subclass's toRecord output under the single key rosig.
     */
    public PairList toReport() {
        PairList payload = new PairList();
        payload.putPairList("rosig", toRecord());
        return payload;
    }

    @Override
    public String toString() {
        return this.description;
    }
}
