/*
 * Describes a CDMA cell by its base station, system and network ids and its coordinates. It also
 * keeps a legacy cell location rebuilt from those values. Every constructor runs the default one
 * first, which marks the record as CDMA with voice and data service and replaces the inherited
 * operator with a network-sourced one. The cell-info and location constructors copy the ids and
 * then call rebuildLocation, so location matches the copied fields. Equality and toString go by
 * the ids and coordinates.
 */
package net.elvenia;

import android.annotation.TargetApi;
import android.os.Build;
import android.telephony.CellIdentityCdma;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.cdma.CdmaCellLocation;

import app.device.OperatorInfo;
import g.k.radio.NetworkTypes;
import app.time.TimeUtils;

/**
 * Record of a CDMA cell.
 */
public class CdmaCellRecord extends CellRecord {
    public int baseStationId,
        systemId,
        networkId,
        latitude,
        longitude;

    public CdmaCellRecord() {
        this.networkType = NetworkTypes.RadioTech.CDMA;
        // The base constructor has already added UNKNOWN, so the set ends up holding UNKNOWN,
        // VOICE and DATA.
        this.services.add(ServiceDomain.VOICE);
        this.services.add(ServiceDomain.DATA);
        this.operator = new OperatorInfo( OperatorInfo.OperatorSource.NETWORK );
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public CdmaCellRecord(CellInfo info) {
        this();
        // The cast assumes CDMA cell info, which the base factory guarantees. A null identity
        // leaves the ids and coordinates at 0 and location unset.
        CellInfoCdma cdma = (CellInfoCdma)info;
        CellIdentityCdma identity = cdma.getCellIdentity();
        if ( identity == null){
            return;
        }

        baseStationId = identity.getBasestationId();
        systemId = identity.getSystemId();
        networkId = identity.getNetworkId();
        latitude = identity.getLatitude();
        longitude = identity.getLongitude();

        this.rebuildLocation();

        // Only set when an identity was present. Otherwise the current time taken by the base
        // constructor stays.
        timestamp = TimeUtils.getClockSkew(info.getTimeStamp());
    }

    @TargetApi(Build.VERSION_CODES.ECLAIR)
    public CdmaCellRecord(CdmaCellLocation location) {
        this();
        // Replaced by rebuildLocation below with a new object built from the copied fields.
        this.location = location;
        this.baseStationId = location.getBaseStationId();
        this.systemId = location.getSystemId();
        this.networkId = location.getNetworkId();
        this.latitude = location.getBaseStationLatitude();
        this.longitude = location.getBaseStationLongitude();
        this.rebuildLocation();
    }

    @TargetApi(Build.VERSION_CODES.ECLAIR)
    public final void rebuildLocation(){
        CdmaCellLocation cdmaCellLocation = new CdmaCellLocation();
        cdmaCellLocation.setCellLocationData(
            baseStationId,
            latitude,
            longitude,
            systemId,
            networkId);
        this.location = cdmaCellLocation;
    }

    @Override public boolean equals(final Object o) {
        if (!(o instanceof CdmaCellRecord)) {
            return false;
        }
        if (o == this) {
            return true;
        }
        CdmaCellRecord rhs = (CdmaCellRecord) o;
        // All five values are compared but only the three ids are hashed, which keeps hashCode
        // consistent with equals.
        return this.systemId == rhs.systemId &&
               this.networkId == rhs.networkId &&
               this.baseStationId == rhs.baseStationId &&
               this.latitude == rhs.latitude &&
               this.longitude == rhs.longitude;
    }

    @Override public int hashCode() {
        int hash = 17;
        hash = hash * 31 + this.baseStationId;
        hash = hash * 31 + this.systemId;
        hash = hash * 31 + this.networkId;
        return hash;
    }

    @Override
    public String toString() {
        // The order is system, network, base station, longitude, latitude. For example, ids 10, 20
        // and 30 with coordinates 0 and 0 give 10#20#30#0#0.
        return this.systemId +
            "#" +
            this.networkId +
            "#" +
            this.baseStationId +
            "#" +
            this.longitude +
            "#" +
            this.latitude;
    }
}
