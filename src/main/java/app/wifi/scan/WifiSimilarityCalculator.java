package app.wifi.scan;

import android.net.wifi.ScanResult;

import common.text.Strings;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * WifiSimilarityCalculator rates the difference between two scans.  The
 * smaller the number is, the closer two scans are.
 */
public class WifiSimilarityCalculator {

  /**
   * Natural logarithm of 2, used to get binary logarithms.
   */
  public final double LN_2 = Math.log(2);
  public HashMap<String, ScanEntry> previousScans = null;
  public HashMap<String, ScanEntry> currentScans = null;

  public long scanCount = 0;

  /**
   * Calculate the Jeffrey divergence between the current and last scan
   * results based on signal strength and return it times 2000, rounded.
   *
   * @return the rounded divergence times 2000
   */
  public final long calculateDivergence() {
    if (currentScans == null) {
      return 0;
    }

    HashMap<String, ScanEntry> lastScans = previousScans;
    if (lastScans == null) {
      return 0;
    }

    Set<String> lastKeys = lastScans.keySet();
    Set<String> keys = currentScans.keySet();
    Set<String> combined = new HashSet<>();
    for (String item : lastKeys) {
      combined.add(item);
    }

    for (String item : keys) {
      if (!combined.contains(item)) {
        combined.add(item);
      }
    }

    HashMap<String, ScanEntry> ex = new HashMap<>(combined.size());
    HashMap<String, ScanEntry> lastEntries = new HashMap<>(combined.size());
    for (String key : combined) {
      ScanEntry exEntry;
      if (currentScans.keySet().contains(key)) {
        exEntry = new ScanEntry(key, currentScans.get(key).level);
      } else {
        exEntry = new ScanEntry(key);
      }
      ex.put(key, exEntry);

      ScanEntry lastEntry;
      if (lastScans.keySet().contains(key)) {
        lastEntry = new ScanEntry(key, lastScans.get(key).level);
      } else {
        lastEntry = new ScanEntry(key);
      }
      lastEntries.put(key, lastEntry);
    }

    final int count = ex.size();
    if (count != lastEntries.size()) {
      // This can't happen.
      return 0;
    }
    final double THIRTY_NINE = 40.0;
    double result = 0.0;

    for (String key : ex.keySet()) {
      double p = THIRTY_NINE / ex.get(key).level;
      double q = THIRTY_NINE / lastEntries.get(key).level;
      double m = (p + q) / 2;
      double pr = (Math.log(p / m) / LN_2) * p;
      double qr = (Math.log(q / m) / LN_2) * q;
      result += (pr + qr);
    }

    result = result / count;

    String message = "Result of Jeffrey Divergence: " + result;
    return Math.round(result * 2000);
  }

  /**
   * Constructor.
   *
   * @param exWifiList the result of network scan
   */
  public WifiSimilarityCalculator(List<ScanResult> exWifiList) {
    currentScans = new HashMap<>();
    updateScans(exWifiList);
  }

  /**
   * Update scan results from a new results.
   *
   * @param newScanResults The new scan results
   */
  public final void updateScans(List<ScanResult> newScanResults) {
    if (newScanResults == null) {
      return;
    }

    previousScans = null;
    HashMap<String, ScanEntry> lastScans =
        currentScans == null
            ? null
            : new HashMap<String, ScanEntry>();

    if (lastScans != null) {
      Set<String> entries = currentScans.keySet();
      for (String entry : entries) {
        ScanEntry scan = new ScanEntry(entry, currentScans.get(entry).level);
        lastScans.put(entry, scan);
      }
    }

    previousScans = lastScans;

    currentScans = null;
    currentScans = new HashMap<String, ScanEntry>();
    for (ScanResult exItem : newScanResults) {
      int level = Math.abs(exItem.level);

      ScanEntry exEntry = new ScanEntry(exItem.BSSID, level);
      currentScans.put(exItem.BSSID, exEntry);
    }
    scanCount = currentScans.size();
  }

  /**
   * ScanEntry keeps signal strengths from a scan result.  Levels are kept
   * between 40 and 150; 150 stands for a missing entry.
   */
  public class ScanEntry {
    public String ssid;
    public int level;

    public ScanEntry(String ssid) {
      this.ssid = ssid;
      this.level = 150;
    }

    public ScanEntry(String ssid, int level) {
      this.ssid = ssid;
      if (level < 40) {
        level = 40;
      } else if (level > 150) {
        level = 150;
      }
      this.level = level;
    }

    @Override
    public String toString() {
      if (ssid == null || level == 150) {
        return "";
      }

      return Strings.appendField(new StringBuilder().append(ssid).append("#"), level, "#");
    }
  }
}
