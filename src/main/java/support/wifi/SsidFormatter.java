package support.wifi;

/**
 * Writes a Wi-Fi network's SSID as the SDK records it: without the quotes Android puts round a UTF-8 SSID.
 */
public final class SsidFormatter {
    private SsidFormatter() {
    }

    public static String format(String ssid) {
        if (ssid != null && ssid.length() >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            return ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }
}
