package app.traffic;

import android.util.SparseArray;

/**
 * The foreground time of one app: per day (key), how often it came to the foreground and for how many seconds.
 */
public class FtEntry {
    public static class Bucket {
        public int count;
        public int seconds;
    }

    public final String key;
    public final SparseArray<Bucket> buckets = new SparseArray<>();

    public FtEntry(String key) {
        this.key = key;
    }
}
