/*
 * Gives one common shape to cell identities from every radio technology the platform reports.
 * Platform identity, cell-info and legacy cell-location objects all become typed records. The
 * static factories check the input's runtime type and the SDK level, then build the matching
 * subtype. Anything they cannot map, including null, becomes a NOT_SPECIFIED record that keeps
 * only the input's text. Each constructor snapshots the current time and the device's network
 * type, subtype, cell info and mobile connection state, so records made at different moments carry
 * different context. writeTo emits that shared context, and subclasses append their own fields
 * after it.
 */
package cell;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.telephony.CellIdentity;
import android.telephony.CellIdentityCdma;
import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellIdentityNr;
import android.telephony.CellIdentityTdscdma;
import android.telephony.CellIdentityWcdma;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoNr;
import android.telephony.CellInfoTdscdma;
import android.telephony.CellInfoWcdma;
import android.telephony.CellLocation;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import app.device.OperatorInfo;
import app.kv.Loggable;
import app.kv.PairList;
import app.network.DeviceInfo;
import app.network.NetworkUtils;
import g.k.radio.NetworkTypeInfo;
import g.k.radio.NetworkTypes;
import app.telephony.ServiceLocator;

/**
 * Base class to unify all different cell identities.
 *
 */
public class CellIdentityRecord implements Loggable {

    /**
     * The codes are written under the "t" key by the subclasses' writeTo. NOT_SPECIFIED marks
     * records the factories could not map to a technology.
     */
    public static enum RadioType {
        NOT_SPECIFIED(0),
        CDMA(1),
        GSM(2),
        WCDMA(3),
        LTE(4),
        NR(5),
        TDSCDMA(6);

        public final int code;

        RadioType(int code) {
            this.code = code;
        }
    }

    final public RadioType radioType;

    /**
     * System time
     */
    final public long timestamp;

    /**
     * Raw network type
     */
    final public int rawId;

    /**
     * Data traffic type
     */
    final public int networkCode;

    /**
     * Information of cellular network.
     */
    final public NetworkTypeInfo networkInfo;

    /**
     * Mobile connection state
     */
    final public boolean connected;

    /**
     * Checks the identity's type in a fixed order. NR is only tried on Q or later. Null, or any
     * unmatched type, falls through to unknown(), because instanceof is false for null.
     */
    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.P)
    public static CellIdentityRecord fromIdentity(CellIdentity identity)  {
        if (identity instanceof CellIdentityGsm) {
            return new GsmIdentityRecord((CellIdentityGsm)identity);
        }
        else if (identity instanceof CellIdentityCdma) {
            return new CdmaIdentityRecord((CellIdentityCdma)identity);
        }
        else if (identity instanceof CellIdentityWcdma) {
            return new CellInfoWcdma2((CellIdentityWcdma)identity);
        }
        else if (identity instanceof CellIdentityTdscdma) {
            return new CellInfoTdscdma2((CellIdentityTdscdma)identity);
        }
        else if (identity instanceof CellIdentityLte) {
            return new LteIdentityRecord((CellIdentityLte)identity);
        }
        else if (ServiceLocator.getSdkInt() >= Build.VERSION_CODES.Q &&
            identity instanceof CellIdentityNr) {
            return new CellInfoNr2((CellIdentityNr)identity);
        }
        else {
            return CellIdentityRecord.unknown();
        }
    }

    /**
     * To extract cell data from the current {@code cellInfo}.
     *
     * @param cellInfo cell information
     * @return cell record, never null
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static CellIdentityRecord fromCellInfo(CellInfo cellInfo) {
        // Null input returns the placeholder record. Below JELLY_BEAN_MR2 no cell-info type is
        // inspected at all.
        if (cellInfo == null) {
            return CellIdentityRecord.unknown();
        }

        if (ServiceLocator.getSdkInt() < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return CellIdentityRecord.unknown();
        }

        if (cellInfo instanceof CellInfoGsm) {
            CellInfoGsm info = (CellInfoGsm)cellInfo;
            return new GsmIdentityRecord(info.getCellIdentity());
        }
        else if (cellInfo instanceof CellInfoWcdma) {
            CellInfoWcdma info = (CellInfoWcdma)cellInfo;
            return new CellInfoWcdma2(info.getCellIdentity());
        }
        else if (cellInfo instanceof CellInfoLte) {
            CellInfoLte info = (CellInfoLte)cellInfo;
            return new LteIdentityRecord(info.getCellIdentity());
        }
        else if (cellInfo instanceof CellInfoCdma) {
            CellInfoCdma info = (CellInfoCdma)cellInfo;
            return new CdmaIdentityRecord(info.getCellIdentity());
        }

        // NR cell info is only matched on Q or later. If its identity is not an NR identity, an NR
        // record is still built from a null identity rather than falling back to unknown().
        boolean android_q_cell = (ServiceLocator.getSdkInt() >= Build.VERSION_CODES.Q &&
            (cellInfo instanceof CellInfoNr));
        if (android_q_cell) {
            CellInfoNr info = (CellInfoNr)cellInfo;

            if (info.getCellIdentity() instanceof CellIdentityNr) {
                return new CellInfoNr2((CellIdentityNr)info.getCellIdentity());
            }

            return new CellInfoNr2((CellIdentityNr)null);
        }

        // TD-SCDMA info is likewise gated on Q. Here, a null identity gives an unknown record
        // instead.
        boolean android_p_tdscdma_cell = (ServiceLocator.getSdkInt() >= Build.VERSION_CODES.Q &&
            (cellInfo instanceof CellInfoTdscdma));
        if (android_p_tdscdma_cell) {
            CellInfoTdscdma info = (CellInfoTdscdma)cellInfo;

            if (info.getCellIdentity() != null) {
                return new CellInfoTdscdma2(info.getCellIdentity());
            }
            return CellIdentityRecord.unknown();
        }

        // Any other cell-info type still yields a record: NOT_SPECIFIED, with the info's own text
        // as its description.
        return CellIdentityRecord.fromCellInfoOrLocation(cellInfo, null);
    }

    /**
     * To extract cellular identity records from current device's connected network.
     * If the location is based on CDMA, the records do not contains the MCC and MNC.
     *
     * @param cellLocation for current network
     * @return a non-null identity record
     */
    public static CellIdentityRecord fromCellLocation(CellLocation cellLocation) {
        if (cellLocation == null) {
            return CellIdentityRecord.unknown();
        }

        if (cellLocation instanceof CdmaCellLocation) {
            return new CdmaIdentityRecord((CdmaCellLocation)cellLocation);
        }

        // Legacy GSM-style locations carry no MCC or MNC, so these come from the current network
        // operator. The record type is then chosen from the network class reported now, not from
        // the location object.
        if (cellLocation instanceof GsmCellLocation) {
            OperatorInfo operator = NetworkUtils.getCurrentNetworkOperatorInfo();
            final int mcc = operator.mcc;
            final int mnc = operator.mnc;

            // select identity based on network capacity
            NetworkTypeInfo networkInfo = NetworkUtils.getCellInfo();
            switch (networkInfo.networkClass) {
            case CLASS_2G:
                // 2g network - GSM
                return new GsmIdentityRecord((GsmCellLocation) cellLocation, mcc, mnc);
            case CLASS_3G:
                // 3g network
                if (networkInfo.typeId == NetworkTypes.RadioTech.TD_SCDMA.code) {
                    return new CellInfoTdscdma2((GsmCellLocation)cellLocation, mcc, mnc);
                }
                else {
                    return new CellInfoWcdma2((GsmCellLocation)cellLocation, mcc, mnc);
                }
            case CLASS_4G:
                // 4g network - LTE
                return new LteIdentityRecord((GsmCellLocation)cellLocation, mcc, mnc);
            case CLASS_5G:
                // 5g network - NR
                return new CellInfoNr2((GsmCellLocation)cellLocation, mcc, mnc);
            }
        }
        // Reached for other location types and for any network class the switch does not list. It
        // returns NOT_SPECIFIED with the location's text.
        return CellIdentityRecord.fromCellInfoOrLocation(null, cellLocation);
    }

    /**
     * Builds the placeholder record. The cell info's text wins over the location's, and with both
     * null the description is empty.
     */
    public static CellIdentityRecord fromCellInfoOrLocation(CellInfo cellInfo,
        CellLocation cellLocation) {

        String info;
        if (cellInfo != null) {
            info = cellInfo.toString();
        }
        else if (cellLocation != null) {
            info = cellLocation.toString();
        }
        else {
            info = "";
        }

        return new CellIdentityRecord(RadioType.NOT_SPECIFIED, info);
    }

    /**
     * Same as fromCellInfoOrLocation with both arguments null: a NOT_SPECIFIED record with an
     * empty description but the current network state.
     */
    public static CellIdentityRecord unknown() {
        return CellIdentityRecord.fromCellInfoOrLocation(null, null);
    }

    //-------------------------------------

    final public String description;

    /**
     * All context fields are read from the network helpers during construction. The record
     * therefore reflects device state at that moment, not state taken from the source object.
     */
    public CellIdentityRecord(RadioType radioType, String radioData) {
        this.radioType = radioType;
        this.description = radioData;
        this.timestamp = DeviceInfo.getCurrentTime();

        this.rawId = NetworkUtils.getRadioNetworkType();

        this.networkCode = NetworkUtils.getMobileNetworkSubtype();
        this.networkInfo = NetworkUtils.getCellInfo();
        this.connected = NetworkUtils.isMobileNetworkType(true);
    }

    /**
     * Base default for records that have no MCC. GsmIdentityRecord and LteIdentityRecord override
     * both getters, while CDMA records keep -1.
     */
    public int getMcc() {
        return -1;
    }

    public int getMnc() {
        return -1;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Records of different runtime classes are never equal. Beyond that, only the radio type
        // and raw network type are compared, so timestamp, description and connection state are
        // ignored.
        if (o == null || getClass() != o.getClass()) return false;

        CellIdentityRecord record = (CellIdentityRecord) o;

        if (this.radioType != record.radioType) {
            return false;
        }

        if (this.rawId != record.rawId) {
            return false;
        }

        return true;
    }

    /**
     * Only rawId is hashed. This stays consistent with equals because equal records share rawId,
     * and the subclasses build their hashes on this value.
     */
    @Override
    public int hashCode() {
        int result = rawId;
        return result;
    }

    /**
     * Subclasses call this before adding their own keys, so these shared keys lead every record's
     * output.
     */
    @Override
    public void writeTo(PairList out) {
        out.putTime("ts", this.timestamp);
        out.putInt("ntt", this.networkInfo.typeId);
        out.putInt("ntraw", this.rawId);
        out.putInt("ntc", this.networkCode);
        out.putBoolean("mc", this.connected);

        out.putString("tostring", this.description);
    }
}
