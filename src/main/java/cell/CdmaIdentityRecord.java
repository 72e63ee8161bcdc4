/*
 * Captures a CDMA cell's base station, network and system ids, plus its reported latitude and
 * longitude. It is built either from a platform cell identity or from a legacy cell location. Both
 * constructors let the base class record the radio type and the device's current network state,
 * then copy the values only when the source is non-null. A null source keeps -1 ids and 0
 * coordinates. writeTo appends the CDMA fields to the base key/value output, and toString renders
 * that same output.
 */
package cell;

import android.annotation.TargetApi;
import android.os.Build;
import android.telephony.CellIdentityCdma;
import android.telephony.cdma.CdmaCellLocation;

import app.kv.PairList;

public class CdmaIdentityRecord extends CellIdentityRecord {

    public int baseStationId = -1;

    public int networkId = -1;

    public int systemId = -1;

    public int latitude = 0;

    public int longitude = 0;

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public CdmaIdentityRecord(CellIdentityCdma identity) {
        super(RadioType.CDMA, identity != null ? identity.toString() : "");
        if (identity != null) {
            baseStationId = identity.getBasestationId();
            networkId = identity.getNetworkId();
            systemId = identity.getSystemId();
            latitude = identity.getLatitude();
            longitude = identity.getLongitude();
        }
    }

    @Override
    public void writeTo(PairList out) {
        super.writeTo(out);
        out.putInt("t", this.radioType.code);

        out.putInt("bi", this.baseStationId);
        out.putInt("ni", this.networkId);
        out.putInt("si", this.systemId);
        out.putInt("la", this.latitude);
        out.putInt("lo", this.longitude);
    }

    /**
     * Mixes in the same three ids that equals compares. Latitude and longitude are left out of
     * both, so records that differ only in coordinates are equal and hash alike.
     */
    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + baseStationId;
        result = 31 * result + networkId;
        result = 31 * result + systemId;
        return result;
    }

    /**
     * On this path the description stays empty, unlike the identity constructor, which stores the
     * identity's own text.
     */
    public CdmaIdentityRecord(CdmaCellLocation location) {
        super(RadioType.CDMA, "");
        if (location != null) {
            baseStationId = location.getBaseStationId();
            networkId = location.getNetworkId();
            systemId = location.getSystemId();
            latitude = location.getBaseStationLatitude();
            longitude = location.getBaseStationLongitude();
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires an exact class match, so an instance of any subclass never equals a
        // CdmaIdentityRecord.
        if (o == null || CdmaIdentityRecord.class != o.getClass()) return false;
        if (!super.equals(o)) return false;

        CdmaIdentityRecord that = (CdmaIdentityRecord) o;

        if (baseStationId != that.baseStationId) return false;
        if (networkId != that.networkId) return false;
        if (systemId != that.systemId) return false;

        return true;
    }

    @Override @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public String toString() {
        // Builds the text from writeTo, so it includes the shared base keys as well as the CDMA
        // ones.
        PairList list = new PairList();
        this.writeTo(list);
        return list.toString();
    }
}
