/*
 * Shared base for data and voice usage limits. It holds the billing window, roaming scope,
 * subscription and the warning and reached flags, and it derives the window's inclusive end.
 * Subclasses decide when the limit is exhausted and how the offset is reset.
 */
package app.usage.limit;

import java.util.Calendar;
import java.util.Random;

abstract public class Limit {

  public enum Period {
    NUMBER_OF_DAYS, MONTH, WEEK, DISABLED
  }

  public enum RoamingScope {
    TOTAL, NON_ROAMING, ROAMING
  }

  public enum LimitType {
    DATA, VOICE
  }

  public LimitType type;
  public int subscriptionId = -1;
  public RoamingScope roaming = RoamingScope.NON_ROAMING;
  public Period period = Period.MONTH;
  public int numDays;
  public long startTime;
  public int warnPercent = -1;
  public boolean warnReached = false;
  public boolean limitReached = false;
  /**
   * A random id is drawn for each new instance, and a parsed limit overwrites it with the stored
   * value.
   */
  public long id = new Random().nextLong();

  public Limit(LimitType type) {
    this.type = type;
  }
  
  public abstract boolean isExhausted();
  public abstract void resetOffset();

  /**
   * Returns the last millisecond of the window's final day. For example, a MONTH window starting
   * Jan 1 goes to Feb 1, back one day to Jan 31, then to 23:59:59.999. WEEK adds 6 days, and
   * NUMBER_OF_DAYS and DISABLED add numDays minus 1.
   */
  public long computeEndTime() {
    Calendar cal = Calendar.getInstance();
    cal.setTimeInMillis(startTime);
    if (period == Period.MONTH) {
      cal.add(Calendar.MONTH, 1);
      cal.add(Calendar.DAY_OF_YEAR, -1);
    } else if (period == Period.WEEK) {
      cal.add(Calendar.DAY_OF_YEAR, 6);
    } else {
      cal.add(Calendar.DAY_OF_YEAR, numDays - 1);
    }
    cal.set(Calendar.HOUR_OF_DAY, 23);
    cal.set(Calendar.MINUTE, 59);
    cal.set(Calendar.SECOND, 59);
    cal.set(Calendar.MILLISECOND, 999);
    return cal.getTimeInMillis();
  }
}
