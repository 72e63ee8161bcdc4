package app.wifi.scan;

import android.net.wifi.WifiConfiguration;

public class WifiEntry {

  public final long timestamp;
  public final String ssid;
  public final String bssid;

  public String label = "";
  public WifiConfiguration wifiConfiguration = null;

  /**
   * Create a new WifiEntry Object.
   *
   * @param timestamp The timestamp for this instance
   * @param ssid The SSID
   * @param bssid The BSSID
   */
  public WifiEntry(final long timestamp, final String ssid, final String bssid) {
    this.timestamp = timestamp;
    this.ssid = ssid;
    this.bssid = bssid;
  }
}
