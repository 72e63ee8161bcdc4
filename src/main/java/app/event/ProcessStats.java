package app.event;

import android.os.Build;
import android.os.Process;
import android.os.SystemClock;

/**
 * The SDK's run statistics kept in its prefs: lifetime, usage time, starts since install (rsa) and since the last
 * reboot was seen (rsd), message counts.
 */
public class ProcessStats {
    public long lifetime;
    public int usageTime;
    public int rsaCount;
    public long lastDailyRunTs;
    public int rsdCount;
    public int mpCount;
    public long aggregateMp;

    /** Milliseconds since this process started (0 where Android does not tell). */
    public long getUptime() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? SystemClock.elapsedRealtime() - Process.getStartElapsedRealtime() : 0L;
    }

    /** Brings the process usage time (seconds) up to now. */
    public void refresh() {
        usageTime = (int) (getUptime() / 1000L);
    }

    /** Each set bit of the mask leaves the matching value (in argument order) at 0. */
    public ProcessStats(long lifetime, int usageTime, int rsaCount, long lastDailyRunTs, int rsdCount, int mpCount,
                        long aggregateMp, int mask) {
        this.lifetime = (mask & 1) != 0 ? 0L : lifetime;
        this.usageTime = (mask & 2) != 0 ? 0 : usageTime;
        this.rsaCount = (mask & 4) != 0 ? 0 : rsaCount;
        this.lastDailyRunTs = (mask & 8) != 0 ? 0L : lastDailyRunTs;
        this.rsdCount = (mask & 16) != 0 ? 0 : rsdCount;
        this.mpCount = (mask & 32) != 0 ? 0 : mpCount;
        this.aggregateMp = (mask & 64) != 0 ? 0L : aggregateMp;
    }
}
