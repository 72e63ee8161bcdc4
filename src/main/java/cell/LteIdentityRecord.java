/*
 * Holds an LTE cell's codes, ids, channel, bandwidth, band list and closed subscriber group. Each
 * field is filled only where the running SDK level provides it. Both public constructors delegate
 * to the string constructor, which sets the LTE radio type and description, and then copy fields
 * from a platform identity or a legacy location. writeTo appends these fields to the base output,
 * skipping ones still at their defaults. equals and hashCode cover every field, including the band
 * list and the group.
 */
package cell;

import android.annotation.TargetApi;
import android.os.Build;
import android.telephony.CellIdentityLte;
import android.telephony.ClosedSubscriberGroupInfo;
import android.telephony.gsm.GsmCellLocation;

import app.kv.PairList;
import app.telephony.ServiceLocator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public class LteIdentityRecord extends CellIdentityRecord {

    public int mcc = -1;

    public int mnc = -1;

    public int ci = -1;

    public int pci = -1;

    public int tac = -1;

    public int earfcn = -1;

    public int bandwidth = -1;

    /**
     * Starts empty and is only filled on R or later. writeTo omits it while it is empty.
     */
    public List<Integer> bands = new ArrayList<>();

    /**
     * Null unless read from the identity on R or later. writeTo skips a null group, and equals
     * treats two null groups as matching.
     */
    public ClosedSubscriberGroupInfo closedGroup;

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public LteIdentityRecord(CellIdentityLte identityLte)  {
        this(identityLte != null ? identityLte.toString() : "");
        if (identityLte != null) {
            this.mcc = identityLte.getMcc();
            this.mnc = identityLte.getMnc();
            this.ci = identityLte.getCi();
            this.pci = identityLte.getPci();
            this.tac = identityLte.getTac();

            // Each getter is guarded by the release that provides it. On older releases the field
            // keeps its -1 default.
            if (ServiceLocator.getSdkInt() >= Build.VERSION_CODES.N) {
                this.earfcn = identityLte.getEarfcn();
            }

            if (ServiceLocator.getSdkInt() >= Build.VERSION_CODES.P) {
                this.bandwidth = identityLte.getBandwidth();
            }

            if (ServiceLocator.getSdkInt() >= Build.VERSION_CODES.R) {
                // Copies the identity's int array into a boxed list, so it can be compared and
                // hashed with List equality.
                this.bands = Arrays.stream(identityLte.getBands())
                    .boxed().collect(Collectors.toList());
            }

            if (ServiceLocator.getSdkInt() >= Build.VERSION_CODES.R) {
                this.closedGroup = identityLte.getClosedSubscriberGroupInfo();
            }
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void writeTo(PairList out) {
        super.writeTo(out);
        out.putInt("t", this.radioType.code);

        out.putInt("cc", this.mcc);
        out.putInt("nc", this.mnc);
        out.putInt("ci", this.ci);
        out.putInt("pi", this.pci);
        out.putInt("tc", this.tac);
        // Channel and bandwidth are written only when positive, which hides the -1 defaults.
        if (this.earfcn > 0 ) {
            out.putInt("f", this.earfcn);
        }
        if (this.bandwidth > 0) {
            out.putInt("bw", this.bandwidth);
        }
        if (!this.bands.isEmpty()) {
            // All bands go under a single "bands" key with "|" as the separator, rather than one
            // key per band.
            out.addList("bands", "|", this.bands);
        }
        if (this.closedGroup != null) {
            LteIdentityRecord.writeClosedGroup(this.closedGroup, out);
        }
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + this.mcc;
        result = 31 * result + this.mnc;
        result = 31 * result + this.ci;
        result = 31 * result + this.pci;
        result = 31 * result + this.tac;
        result = 31 * result + this.bandwidth;
        result = 31 * result + this.earfcn;
        result = 31 * result + this.bands.hashCode();
        result = 31 * result + ((this.closedGroup != null) ? this.closedGroup.hashCode() : 0);
        return result;
    }

    /**
     * The legacy path maps the location's cid to ci and its lac to tac. pci, channel, bandwidth,
     * bands and group keep their defaults. There is no null check, so the location must be
     * non-null.
     */
    public LteIdentityRecord(GsmCellLocation cellLocation, int mcc, int mnc) {
        this("");
        this.mcc = mcc;
        this.mnc = mnc;
        this.ci = cellLocation.getCid();
        this.tac = cellLocation.getLac();
    }

    public LteIdentityRecord(String radioData) {
        super(RadioType.LTE, radioData);
    }

    /**
     * Nests the group's node name, identity and indicator in their own list under "closedSubGrp".
     */
    @TargetApi(Build.VERSION_CODES.R)
    public static void writeClosedGroup(ClosedSubscriberGroupInfo group, PairList out) {
        PairList list = new PairList();
        list.putString("homeNodeB", group.getHomeNodebName());
        list.putInt("csgIdentity", group.getCsgIdentity());
        list.putBoolean("csgIndicator", group.getCsgIndicator());
        out.putPairList("closedSubGrp", list);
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
        if (o == null || LteIdentityRecord.class != o.getClass()) return false;
        if (!super.equals(o)) return false;

        LteIdentityRecord that = (LteIdentityRecord) o;

        if (this.mcc != that.mcc)              return false;
        if (this.mnc != that.mnc)              return false;
        if (this.ci != that.ci)                return false;
        if (this.pci != that.pci)              return false;
        if (this.tac != that.tac)              return false;
        if (this.bandwidth != that.bandwidth)  return false;
        if (this.earfcn != that.earfcn)        return false;
        if (!this.bands.equals( that.bands ))  return false;
        // Null-aware comparison of the group: two null groups match, while a null and a non-null
        // group do not.
        if (this.closedGroup != null) {
            return this.closedGroup.equals(that.closedGroup);
        }
        else {
            return that.closedGroup == null;
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public String toString() {
        PairList list = new PairList();
        this.writeTo(list);
        return list.toString();
    }
}
