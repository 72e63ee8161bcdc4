/*
 * Describes a GSM-family cell by MCC, MNC, location area and cell id. It is built from GSM, LTE or
 * WCDMA cell info, or from a legacy GSM location with an operator. The implicit base constructor
 * runs first, so operator, time and radio technology start from current device state before these
 * constructors refine them. Equality, hashing and toString use only the area and cell ids.
 */
package net.elvenia;

import android.annotation.TargetApi;
import android.os.Build;
import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellIdentityWcdma;
import android.telephony.CellInfo;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.gsm.GsmCellLocation;

import app.device.OperatorInfo;
import app.network.NetworkUtils;
import g.k.radio.NetworkTypes;
import app.telephony.ServiceLocator;
import app.time.TimeUtils;
import support.domain.ServiceDomainMapper;

public class GsmCellRecord extends CellRecord {
    public int mcc, mnc, lac, cid;

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public GsmCellRecord(CellInfo info) {
        // These are added to the base's UNKNOWN entry. For recognised cell info the whole set is
        // later replaced.
        this.services.add(ServiceDomain.VOICE);
        this.services.add(ServiceDomain.DATA);
        if ( ServiceLocator.getSdkInt() >= Build.VERSION_CODES.JELLY_BEAN_MR2 ){
            if (info instanceof CellInfoGsm) {
                CellInfoGsm gsm = (CellInfoGsm) info;
                CellIdentityGsm identityGsm = gsm.getCellIdentity();
                if ( identityGsm == null){
                    return;
                }

                this.networkType = NetworkTypes.RadioTech.GSM;
                this.mcc = identityGsm.getMcc();
                this.mnc = identityGsm.getMnc();
                this.lac = identityGsm.getLac();
                this.cid = identityGsm.getCid();
            } else if (info instanceof CellInfoLte){
                CellInfoLte lte = (CellInfoLte) info;
                CellIdentityLte identityLte = lte.getCellIdentity();
                if ( identityLte == null){
                    return;
                }
                this.networkType = NetworkTypes.RadioTech.LTE;
                this.mcc = identityLte.getMcc();
                this.mnc = identityLte.getMnc();
                this.lac = identityLte.getTac();
                this.cid = identityLte.getCi();
            } else if (info instanceof CellInfoWcdma){
                CellInfoWcdma wcdma = (CellInfoWcdma) info;
                CellIdentityWcdma identityWcdma = wcdma.getCellIdentity();
                if ( identityWcdma == null){
                    return;
                }
                this.networkType = NetworkTypes.RadioTech.UMTS;
                this.mcc = identityWcdma.getMcc();
                this.mnc = identityWcdma.getMnc();
                this.lac = identityWcdma.getLac();
                this.cid = identityWcdma.getCid();
            } else {
                // Unrecognised info, or a null identity above, returns early. Radio technology,
                // operator and time stay as the base set them, and location stays null.
                return;
            }
            // Writes the cell's codes into the operator object from the base constructor before
            // deriving the service set from it.
            this.operator.mcc = this.mcc;
            this.operator.mnc = this.mnc;
            this.services = ServiceDomainMapper.fromOperator(this.operator);
            this.timestamp = TimeUtils.getClockSkew(info.getTimeStamp());

            // A legacy location is rebuilt from lac and cid, so every source type ends up with the
            // same location type.
            GsmCellLocation gsmCellLocation = new GsmCellLocation();
            gsmCellLocation.setLacAndCid(this.lac,
                this.cid);

            this.location = gsmCellLocation;
        }
    }

    public GsmCellRecord(GsmCellLocation location, OperatorInfo operator) {
        this.services.add(ServiceDomain.VOICE);
        this.services.add(ServiceDomain.DATA);
        this.location = location;
        this.operator = operator;
        this.networkType = NetworkUtils.getCellInfo().radioTech;
        // The location must be non-null here. A null operator leaves mcc and mnc at 0 but is still
        // passed to the mapper below.
        this.lac = location.getLac();
        this.cid = location.getCid();
        this.location = location;
        if ( operator != null) {
            this.mcc = operator.mcc;
            this.mnc = operator.mnc;
        }
        this.services = ServiceDomainMapper.fromOperator(operator);
    }

    public GsmCellRecord() {
        this.services.add(ServiceDomain.VOICE);
        this.services.add(ServiceDomain.DATA);
    }

    @Override
    public boolean equals(final Object o) {
        if (!(o instanceof GsmCellRecord)) {
            return false;
        }
        if (o == this) {
            return true;
        }
        GsmCellRecord rhs = (GsmCellRecord) o;
        // Only lac and cid count, so the same ids under a different MCC or MNC compare equal.
        // hashCode uses the same two fields.
        return this.lac == rhs.lac &&
               this.cid == rhs.cid;
    }

    @Override
    public int hashCode() {
        int hash = 17;
        hash = hash * 31 + this.lac;
        hash = hash * 31 + this.cid;
        return hash;
    }

    @Override
    public String toString() {
        // For example, lac 100 and cid 2001 give 100#2001.
        return this.lac +
            "#" +
            this.cid;
    }
}
