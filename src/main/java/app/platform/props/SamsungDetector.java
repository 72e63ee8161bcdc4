/*
 * Decides once, at class load, whether Build.MANUFACTURER contains "samsung" in any letter case.
 */
package app.platform.props;

import android.os.Build;

public class SamsungDetector {
    public static boolean isSamsung;

    static {
        isSamsung = Build.MANUFACTURER != null && Build.MANUFACTURER.toLowerCase().contains("samsung");
    }
}
