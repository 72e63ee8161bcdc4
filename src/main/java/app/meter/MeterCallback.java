package app.meter;

import android.os.SystemClock;
import android.telephony.CellInfo;

import java.util.List;

/**
 * Helpers for the cell information that telephony callbacks deliver.
 */
public final class MeterCallback {
    private MeterCallback() {
    }

    /** Whether no cell in the list was measured within the last maxAgeSeconds (an empty list is stale). */
    public static boolean isStale(List<CellInfo> cells, long now, int maxAgeSeconds) {
        if (cells == null || cells.isEmpty()) {
            return true;
        }
        long nowNanos = SystemClock.elapsedRealtimeNanos();
        for (CellInfo cell : cells) {
            if ((nowNanos - cell.getTimeStamp()) / 1_000_000_000L <= maxAgeSeconds) {
                return false;
            }
        }
        return true;
    }
}
