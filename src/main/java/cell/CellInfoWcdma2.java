package cell;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.telephony.CellIdentityWcdma;
import android.telephony.ClosedSubscriberGroupInfo;
import android.telephony.gsm.GsmCellLocation;

import app.kv.PairList;
import app.telephony.ServiceLocator;

/**
 * WCDMA cell identity. Numeric fields default to -1; cellId and rncId are derived from cid by
 * splitCid.
 */
public class CellInfoWcdma2 extends CellIdentityRecord {
    public int mcc = -1, mnc = -1, cellId = -1, lac = -1, uarfcn = -1, cid = -1, rncId = -1, psc = -1;
    public ClosedSubscriberGroupInfo closedSubscriberGroupInfo;

    public CellInfoWcdma2(String rawId) {
        super(RadioType.WCDMA, rawId);
    }

    @Override
    public int getMcc() {
        return mcc;
    }

    @Override
    public int getMnc() {
        return mnc;
    }

    /**
     * getUarfcn and getClosedSubscriberGroupInfo are newer than this constructor's target, so each
     * is guarded by a runtime SDK check below.
     */
    @SuppressLint("NewApi")
    @TargetApi(18)
    public CellInfoWcdma2(CellIdentityWcdma cellIdentity) {
        this(cellIdentity != null ? cellIdentity.toString() : "");
        if (cellIdentity != null) {
            mcc = cellIdentity.getMcc();
            mnc = cellIdentity.getMnc();
            cid = cellIdentity.getCid();
            lac = cellIdentity.getLac();
            psc = cellIdentity.getPsc();
            // Must run after cid is assigned, because cellId and rncId are derived from it.
            splitCid();
            if(ServiceLocator.sdkVersion() >= 30) {
                closedSubscriberGroupInfo = cellIdentity.getClosedSubscriberGroupInfo();
            }
            if(ServiceLocator.sdkVersion() >= 24) {
                uarfcn = cellIdentity.getUarfcn();
            }
        }
    }

    /**
     * cell may be null here; then only mcc and mnc are set and everything else stays -1.
     */
    public CellInfoWcdma2(GsmCellLocation cell, int mcc, int mnc) {
        this("");
        this.mcc = mcc;
        this.mnc = mnc;
        if(cell != null) {
            cid = cell.getCid();
            lac = cell.getLac();
            psc = cell.getPsc();
            splitCid();
        }

    }

    // Splits the cell id into its lower 16 bits and the RNC id in the upper bits
    public final void splitCid() {
        // Example: cid 0x12345 (74565) gives cellId 0x2345 (9029) and rncId 1. A negative
        // (unknown) cid clears both.
        if(cid >= 0) {
            cellId = cid & 0x0000FFFF;
            // A cid that fits in 16 bits has no RNC part. Because cid >= 0, the shifted value
            // below is never negative.
            if(cellId == cid) rncId = -1;
            else rncId = (cid & 0xFFFF0000) >> 16;
        }
        else {
            cellId = -1;
            rncId = -1;
        }
    }

    @TargetApi(18)
    @Override
    public void writeTo(PairList writer) {
        super.writeTo(writer);
        writer.putInt("t", this.radioType.code);
        writer.putInt("lc", lac);
        // Only the combined cid is written; cellId and rncId are not.
        writer.putInt("ci", cid);
        writer.putInt("cc", mcc);
        writer.putInt("nc", mnc);
        writer.putInt("psc", psc);
        if(uarfcn > 0) {
            writer.putInt("f", uarfcn);
        }
        if(closedSubscriberGroupInfo != null) {
            LteIdentityRecord.writeClosedGroup(closedSubscriberGroupInfo, writer);
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || CellInfoWcdma2.class != obj.getClass()) return false;
        if (!super.equals(obj)) return false;
        CellInfoWcdma2 that = (CellInfoWcdma2) obj;
        if (mcc != that.mcc) return false;
        if (mnc != that.mnc) return false;
        // cellId and rncId follow from cid, but they are compared anyway, so both must be kept in
        // sync through splitCid.
        if (cellId != that.cellId) return false;
        if (lac != that.lac) return false;
        if (uarfcn != that.uarfcn) return false;
        if (cid != that.cid) return false;
        if (rncId != that.rncId) return false;
        if (psc != that.psc) return false;
        return closedSubscriberGroupInfo != null ? closedSubscriberGroupInfo.equals(that.closedSubscriberGroupInfo) : that.closedSubscriberGroupInfo == null;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + mcc;
        result = 31 * result + mnc;
        result = 31 * result + cellId;
        result = 31 * result + lac;
        result = 31 * result + uarfcn;
        result = 31 * result + cid;
        result = 31 * result + rncId;
        result = 31 * result + psc;
        result = 31 * result + (closedSubscriberGroupInfo != null ? closedSubscriberGroupInfo.hashCode() : 0);
        return result;
    }

    @TargetApi(18)
    @Override
    public String toString() {
        // Renders the same key/value pairs that writeTo produces.
        PairList list = new PairList();
        writeTo(list);
        return list.toString();
    }
}
