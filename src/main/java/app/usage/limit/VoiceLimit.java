package app.usage.limit;

import app.galbevio.CallCounters;

/**
 * Call-time quota. Usage is measured against limit minus offset, and stats is saved along with the
 * limit.
 */
public class VoiceLimit extends Limit {

  public enum CallDirection {
    MO, MT, SUMOF
  }

  public CallDirection direction = CallDirection.MO;
  
  public CallCounters stats = new CallCounters();

  // limit amount, -1 by default
  public long limit = -1;

  // starting offset, cleared when a new cycle begins
  public long offset = 0;

  public VoiceLimit() {
    super(LimitType.VOICE);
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
