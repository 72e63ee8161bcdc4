package app.wifi.scan;

import android.annotation.TargetApi;

import app.netstats.NetworkUsageReader;
import app.network.DeviceInfo;

/**
 * Common counter for a given interval.
 */
public class TrafficTracker implements TimeSource {

  /**
   * Last timestamp, when the counters were updated in milliseconds.
   */
  public long lastTimestamp = -1;

  /**
   * Counters for Rx and Tx bytes.
   */
  public NetworkUsageReader.UsageBucket counters =
      new NetworkUsageReader.UsageBucket();

  /**
   * Interface to network usage stats.
   */
  public NetworkUsageReader store = new NetworkUsageReader();

  /**
   * Create a new tracker and take the first reading.
   */
  public TrafficTracker() {
    refresh();
  }

  /**
   * Get the count of received bytes from a constant tracked point.
   *
   * @return the count of rx bytes
   */
  @TargetApi(23)
  @Override
  public long getRxBytes() {
    refresh();

    return counters.rxBytes;
  }

  /**
   * Get the count of transmitted bytes from a constant tracked point.
   *
   * @return the count of transmitted bytes
   */
  @Override
  public long getTxBytes() {
    refresh();

    return counters.txBytes;
  }

  /**
   * Refresh traffic counters for the time since the last refresh.
   */
  public final void refresh() {
    long timestamp = DeviceInfo.getCurrentTime();

    if (lastTimestamp >= 0) {
      counters = store.getTotalUsage(lastTimestamp, timestamp);
    }

    lastTimestamp = timestamp;
  }
}
