package app.wifi.scan;

import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.util.SparseIntArray;

import support.wifi.SsidFormatter;

import java.util.List;

/**
 * Connection state of a Wi-Fi network.
 */
public class WifiConnectionInfo {
  public String bssid = "";
  public String ssid = null;
  public NetworkInfo.State state = NetworkInfo.State.UNKNOWN;
  public long connectedSince = 0;
  public long lastSeen = 0;
  public int level = 0;

  public int frequency = 0;
  public int networkId = 0;
  public int channel = -1;
  public int linkSpeed = -1;
  public SparseIntArray frequencyCounts = new SparseIntArray();
  public int signalLevel = 0;
  public long scanTime;

  /**
   * Copy from NPWifiInfo.
   *
   * @param wi NPWifiInfo instance to copy from.
   * @param isOriginal true to keep the SSID unchanged
   * @return true for success, false for failure
   */
  public boolean updateFrom(NPWifiInfo wi, boolean isOriginal) {
    if (wi == null) {
      return false;
    }

    networkId = wi.getNetworkId();
    bssid = wi.getBSSID();
    ssid = isOriginal ? wi.getSSID() : SsidFormatter.format(wi.getSSID());
    linkSpeed = wi.getLinkSpeed();
    signalLevel = wi.getRssi();
    return true;
  }

  /**
   * Update from scan result for selected bssid, unless timeFrom is 300000 ms
   * or more after timeTo.
   *
   * @param exWifiList saved list of ScanResult
   * @param timeFrom time compared against timeTo
   * @param timeTo   reference time
   * @param isOriginal true to keep the SSID unchanged
   */
  public void updateFromScan(List<ScanResult> exWifiList, long timeFrom, long timeTo, boolean isOriginal) {
    if (bssid == null || bssid.length() <= 0 || exWifiList == null || timeFrom - timeTo >= 300000)
      return;
    frequencyCounts.clear();
    for (ScanResult result : exWifiList) {
      int minFreq = result.frequency;
      int minCount = 1 + frequencyCounts.get(minFreq);
      frequencyCounts.put(minFreq, minCount);

      if (result.BSSID != null && result.BSSID.equals(bssid)) {
        frequency = result.frequency;
        level = result.level;
        ssid = isOriginal ? result.SSID : SsidFormatter.format(result.SSID);
      }
    }
  }
}
