package app.usage.limit;

/**
 * Data quota for one direction and network. Usage is measured against limit minus offset.
 */
public class DataLimit extends Limit {

  public enum Network {
    MOBILE, WIFI
  }

  public enum Direction {
    RX, TX, SUMOF
  }

  // direction to track, default both
  public Direction direction = Direction.SUMOF;

  // network, mobile vs wifi, default mobile
  public Network connection = Network.MOBILE;

  // limit amount, -1 by default
  public long limit = -1;

  // starting offset, cleared when a new cycle begins
  public long offset = 0;

  /**
   * Creates a new data limit with defaults.
   */
  public DataLimit() {
    super(LimitType.DATA);
  }

  @Override
  public boolean isExhausted() {
    // Only an explicit zero counts as exhausted. The default -1 does not.
    return limit == 0;
  }

  @Override
  public void resetOffset() {
    offset = 0;
  }

}
