package app.traffic;

import android.os.Debug;

/**
 * The app process's memory at the time of reading (kB): private dirty, shared dirty and proportional set size.
 */
public class MemoryMonitor {

    public static class Value {
        public final int value;

        public Value(int value) {
            this.value = value;
        }
    }

    public final Value privateDirty;
    public final Value sharedDirty;
    public final Value pss;

    public MemoryMonitor() {
        Debug.MemoryInfo info = new Debug.MemoryInfo();
        Debug.getMemoryInfo(info);
        privateDirty = new Value(info.getTotalPrivateDirty());
        sharedDirty = new Value(info.getTotalSharedDirty());
        pss = new Value(info.getTotalPss());
    }
}
