package app.traffic;

public class TrafficCounters {
  public long rxTotal;
  public long txTotal;
  public long rxMobile;
  public long txMobile;

  public TrafficCounters() {
    this.rxTotal = 0L;
    this.txTotal = 0L;
    this.rxMobile = 0L;
    this.txMobile = 0L;
  }

  public void copyFrom(TrafficCounters other) {
    if (other == null) {
      return;
    }

    this.rxTotal = other.rxTotal;
    this.txTotal = other.txTotal;
    this.rxMobile = other.rxMobile;
    this.txMobile = other.txMobile;
  }

  public void subtractFrom(TrafficCounters other) {
    if (other == null) {
      return;
    }

    this.rxTotal -= other.rxTotal;
    this.txTotal -= other.txTotal;
    this.rxMobile -= other.rxMobile;
    this.txMobile -= other.txMobile;
  }
}
