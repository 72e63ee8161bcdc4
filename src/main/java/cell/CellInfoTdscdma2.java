package cell;

import android.annotation.TargetApi;
import android.telephony.CellIdentityTdscdma;
import android.telephony.ClosedSubscriberGroupInfo;
import android.telephony.gsm.GsmCellLocation;

import app.kv.PairList;
import telephony.signal.CollectionUtils;
import app.telephony.ServiceLocator;

import java.util.Objects;

/**
 * TD-SCDMA cell identity. Numeric fields default to -1, meaning "not reported".
 */
@TargetApi(29)
public class CellInfoTdscdma2 extends CellIdentityRecord {
    public int cid = -1, mcc = -1, mnc = -1, uarfcn = -1, lac = -1, cpid = -1;
    public ClosedSubscriberGroupInfo closedSubscriberGroupInfo;

    public CellInfoTdscdma2(CellIdentityTdscdma cellIdentity) {
        // A null identity gives an empty raw id, leaves all numbers at -1 and has no CSG info.
        super(RadioType.TDSCDMA, cellIdentity != null ? cellIdentity.toString() : "");
        if (cellIdentity != null) {
            cid = cellIdentity.getCid();
            cpid = cellIdentity.getCpid();
            uarfcn = cellIdentity.getUarfcn();
            lac = cellIdentity.getLac();
            mcc = CollectionUtils.parseIntOrDefault(cellIdentity.getMccString(), Integer.valueOf(-1));
            mnc = CollectionUtils.parseIntOrDefault(cellIdentity.getMncString(), Integer.valueOf(-1));
            // getClosedSubscriberGroupInfo exists only from API 30; below that the field stays
            // null.
            if (ServiceLocator.sdkVersion() >= 30) {
                closedSubscriberGroupInfo = cellIdentity.getClosedSubscriberGroupInfo();
            }
        }
    }

    /**
     * Legacy location path fills only cid and lac; cpid and uarfcn remain -1.
     */
    public CellInfoTdscdma2(GsmCellLocation cell, int mcc, int mnc) {
        super(RadioType.TDSCDMA, "");
        this.mcc = mcc;
        this.mnc = mnc;
        cid = cell.getCid();
        lac = cell.getLac();
    }

    @Override
    public int getMcc() {
        return mcc;
    }

    @Override
    public int getMnc() {
        return mnc;
    }

    @Override
    public void writeTo(PairList writer) {
        super.writeTo(writer);
        writer.putInt("t", this.radioType.code);
        writer.putInt("cc", mcc);
        writer.putInt("nc", mnc);
        writer.putInt("ci", cid);
        writer.putInt("cpid", cpid);
        writer.putInt("lc", lac);
        // Only a positive channel number is written, so -1 is left out.
        if (uarfcn > 0) {
            writer.putInt("f", uarfcn);
        }
        // The CSG entries are written only when present, using the same helper as the LTE record.
        if (closedSubscriberGroupInfo != null) {
            LteIdentityRecord.writeClosedGroup(closedSubscriberGroupInfo, writer);
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        // Uses instanceof, so a subclass instance can pass this check, unlike the exact class
        // check in the NR and WCDMA records.
        if (!(obj instanceof CellInfoTdscdma2)) return false;
        if (!super.equals(obj)) return false;
        CellInfoTdscdma2 that = (CellInfoTdscdma2) obj;
        if (cid != that.cid) return false;
        if (mcc != that.mcc) return false;
        if (mnc != that.mnc) return false;
        if (uarfcn != that.uarfcn) return false;
        if (lac != that.lac) return false;
        if (cpid != that.cpid) return false;
        return Objects.equals(closedSubscriberGroupInfo, that.closedSubscriberGroupInfo);
    }

    @Override
    public int hashCode() {
        // Objects.hash accepts a null closedSubscriberGroupInfo.
        return Objects.hash(super.hashCode(), cid, mcc, mnc, uarfcn, lac, cpid, closedSubscriberGroupInfo);
    }
}
