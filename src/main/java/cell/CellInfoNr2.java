package cell;

import android.annotation.TargetApi;
import android.telephony.CellIdentityNr;
import android.telephony.gsm.GsmCellLocation;

import app.kv.PairList;
import telephony.signal.CollectionUtils;
import app.telephony.ServiceLocator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/**
 * NR cell identity. Every numeric field stays -1 until a platform value replaces it, so -1 means
 * "not reported".
 */
@TargetApi(29)
public class CellInfoNr2 extends CellIdentityRecord {
    public int pci = -1, tac = -1, mcc = -1, mnc = -1, nrarfcn = -1;
    public long nci = -1;
    public List<Integer> bands = new ArrayList<>();

    public CellInfoNr2(String rawId) {
        super(RadioType.NR, rawId);
    }

    @Override
    public int getMcc() {
        return mcc;
    }

    @Override
    public int getMnc() {
        return mnc;
    }

    public CellInfoNr2(CellIdentityNr cellIdentity) {
        // A null identity gives an empty raw id and leaves every field at -1 with no bands.
        this(cellIdentity != null ? cellIdentity.toString() : "");
        if (cellIdentity != null) {
            nci = cellIdentity.getNci();
            nrarfcn = cellIdentity.getNrarfcn();
            pci = cellIdentity.getPci();
            tac = cellIdentity.getTac();
            // MCC and MNC arrive as strings; -1 is the fallback passed in when one cannot be
            // parsed.
            mcc = CollectionUtils.parseIntOrDefault(cellIdentity.getMccString(), Integer.valueOf(-1));
            mnc = CollectionUtils.parseIntOrDefault(cellIdentity.getMncString(), Integer.valueOf(-1));
            // getBands exists only from API 30; on older devices bands stays empty.
            if (ServiceLocator.sdkVersion() >= 30) {
                bands = Arrays.stream(cellIdentity.getBands()).boxed().collect(Collectors.toList());
            }
        }
    }

    /**
     * Legacy location path: the cid goes into nci and the lac into tac, while pci and nrarfcn
     * remain -1.
     */
    public CellInfoNr2(GsmCellLocation cell, int mcc, int mnc) {
        this("");
        this.mcc = mcc;
        this.mnc = mnc;
        nci = cell.getCid();
        tac = cell.getLac();
    }

    @Override
    public void writeTo(PairList writer) {
        super.writeTo(writer);
        writer.putInt("t", this.radioType.code);
        writer.putInt("cc", mcc);
        writer.putInt("nc", mnc);
        writer.putLong("nci", nci);
        writer.putInt("pi", pci);
        writer.putInt("tc", tac);
        // Only a positive frequency is written, so the -1 placeholder never appears as "f".
        if (nrarfcn > 0) {
            writer.putInt("f", nrarfcn);
        }
        // Bands are written only when present, as one "|"-separated value.
        if (!bands.isEmpty()) {
            writer.addList("bands", "|", bands);
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        // Uses an exact class comparison, so a subclass instance is never equal to this one.
        if (obj == null || CellInfoNr2.class != obj.getClass()) return false;
        if (!super.equals(obj)) return false;
        CellInfoNr2 that = (CellInfoNr2) obj;
        if (nci != that.nci) return false;
        if (nrarfcn != that.nrarfcn) return false;
        if (pci != that.pci) return false;
        if (tac != that.tac) return false;
        if (mcc != that.mcc) return false;
        if (mnc != that.mnc) return false;
        return bands.equals(that.bands);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Folds the 64-bit nci into an int, the same way Long.hashCode does.
        result = 31 * result + (int) (nci ^ (nci >>> 32));
        result = 31 * result + nrarfcn;
        result = 31 * result + pci;
        result = 31 * result + tac;
        result = 31 * result + mcc;
        result = 31 * result + mnc;
        result = 31 * result + bands.hashCode();
        return result;
    }
}
