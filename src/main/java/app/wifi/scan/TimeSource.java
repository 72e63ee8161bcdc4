package app.wifi.scan;

/** Source of received and transmitted byte counts. */
public interface TimeSource {
  /**
   * Get the count of received bytes from a constant tracked point.
   *
   * @return the count of rx bytes
   */
  long getRxBytes();

  /**
   * Get the count of transmitted bytes from a constant tracked point.
   *
   * @return the count of transmitted bytes
   */
  long getTxBytes();
}
