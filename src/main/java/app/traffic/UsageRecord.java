package app.traffic;

import g.k.radio.NetworkTypes;

public class UsageRecord {
    public long timestamp = 0L;
    public int rat = NetworkTypes.RadioTech.UNKNOWN.code;
    public boolean wifi = false;
    public long duration = 0L;

    public UsageRecord() {
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof UsageRecord) {
            UsageRecord other = (UsageRecord)obj;
            return other.timestamp == this.timestamp && other.rat == this.rat && other.wifi == this.wifi;
        }

        return false;
    }

    @Override
    public int hashCode() {
        int result = 31 * (31 * (int)(this.timestamp ^ this.timestamp >>> 32) + this.rat);
        return result + (this.wifi ? 1 : 0);
    }
}
