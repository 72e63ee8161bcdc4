/*
 * Holds a GSM cell's country and network codes, cell id and location area code, plus its channel
 * number on N or later. It is built either from a platform identity or from a legacy location with
 * operator codes. Unset fields stay -1. writeTo adds these fields after the base output, and
 * equals and hashCode both cover all five.
 */
package cell;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.telephony.CellIdentityGsm;
import android.telephony.gsm.GsmCellLocation;

import app.kv.PairList;
import app.telephony.ServiceLocator;

public class GsmIdentityRecord extends CellIdentityRecord {

    public int mcc = -1;

    public int mnc = -1;

    public int cid = -1;

    public int lac = -1;

    public int arfcn = -1;

    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public GsmIdentityRecord(CellIdentityGsm identityGsm) {
        super(RadioType.GSM, identityGsm != null ? identityGsm.toString() : "");
        if (identityGsm != null) {
            this.mcc = identityGsm.getMcc();
            this.mnc = identityGsm.getMnc();

            this.cid = identityGsm.getCid();
            this.lac = identityGsm.getLac();

            // getArfcn is only called on N or later. On older releases arfcn stays -1.
            if (ServiceLocator.getSdkInt() >= Build.VERSION_CODES.N) {
                this.arfcn = identityGsm.getArfcn();
            }
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void writeTo(PairList out) {
        super.writeTo(out);
        out.putInt("t", this.radioType.code);

        out.putInt("lc", this.lac);
        out.putInt("ci", this.cid);
        out.putInt("cc", this.mcc);
        out.putInt("nc", this.mnc);
        // The channel key is written only for positive values, so the -1 default and 0 are both
        // left out of the output.
        if (this.arfcn > 0) {
            out.putInt("f", this.arfcn);
        }
    }

    @Override
    public int hashCode() {
        // Starts from the base hash of rawId and folds in each field with multiplier 31, covering
        // the same fields equals checks.
        int result = super.hashCode();
        result = 31 * result + this.mcc;
        result = 31 * result + this.mnc;
        result = 31 * result + this.cid;
        result = 31 * result + this.lac;
        result = 31 * result + this.arfcn;
        return result;
    }

    /**
     * On the legacy path, MCC and MNC come from the caller and arfcn is never filled, so it stays
     * -1. With a null location, cid and lac also stay -1.
     */
    public GsmIdentityRecord(GsmCellLocation cellLocation, int mcc, int mnc) {
        super(RadioType.GSM, "");
        this.mcc = mcc;
        this.mnc = mnc;
        if (cellLocation != null) {
            this.cid = cellLocation.getCid();
            this.lac = cellLocation.getLac();
        }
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
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || GsmIdentityRecord.class != o.getClass()) return false;
        if (!super.equals(o)) return false;

        GsmIdentityRecord that = (GsmIdentityRecord) o;

        if (mcc != that.mcc) return false;
        if (mnc != that.mnc) return false;
        if (cid != that.cid) return false;
        if (lac != that.lac) return false;
        if (arfcn != that.arfcn) return false;

        return true;
    }

    @Override @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public String toString() {
        PairList list = new PairList();
        this.writeTo(list);
        return list.toString();
    }
}
