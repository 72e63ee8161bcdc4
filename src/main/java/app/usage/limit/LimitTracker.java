/*
 * Checks data and voice limits against recorded usage and raises the warning and reached
 * callbacks. The refresh methods let through at most one call per 30 seconds and hand the work to
 * the computation executor. Each pass rolls an expired limit into its next window, sums the usage
 * inside the window, then updates the flags through checkWarning and checkLimitReached. When a
 * flag or window changed, the pass saves the limits through LimitStore.
 */
package app.usage.limit;

import app.galbevio.Accumulator;
import app.galbevio.UsageHistory;
import app.event.CoreMediator;
import app.executor.Threads;
import app.netstats.DailyUsageEntry;
import app.netstats.UsageRepository;
import app.network.DeviceInfo;
import app.time.TimeSpan;
import app.time.TimeUtils;
import app.traffic.TrafficCounters;
import app.usage.limit.DataLimit.Direction;
import app.usage.limit.DataLimit.Network;
import app.usage.limit.VoiceLimit.CallDirection;

import java.util.ArrayList;
import java.util.List;

public class LimitTracker {

  public List<DataLimit> dataLimits = new ArrayList<>();
  public List<VoiceLimit> voiceLimits = new ArrayList<>();
  /**
   * Times of the last accepted refresh, compared with the device clock to throttle refreshes.
   */
  public long lastDataCheck = 0;
  public long lastVoiceCheck = 0;
  public LimitStore limitStore = new LimitStore();

  private void processVoiceUsage(UsageHistory hist) {
    TimeSpan span = TimeSpan.Companion.lastDays(40);
    // History for the last 40 days is fetched once, using the first limit's call counters, and
    // reused for every limit.
    List<UsageHistory.HistoryEntry> entries = hist.getEntries(span, voiceLimits.get(0).stats);
    boolean needsSave = false;

    for (VoiceLimit limit : voiceLimits) {
      if (limit == null || limit.period == Limit.Period.DISABLED) {
        // empty limits or disabled limits are skipped
        continue;
      }

      needsSave |= resetIfExpired(limit);

      CallDirection direction = limit.direction;
      long startTime = limit.startTime;
      long endTime = limit.computeEndTime();

      Accumulator agg = new Accumulator();
      Accumulator mo = new Accumulator();

      long minTime = 0;

      for (UsageHistory.HistoryEntry entry : entries) {
        long time = entry.timestamp;
        if (time < startTime || time > endTime) {
          // outside of our limit window
          continue;
        }

        if (minTime == 0) {
          minTime = time;
        }

        agg.add(entry.mt);
        mo.add(entry.mo);

        time = entry.timestamp;
      }

      // agg starts with the terminated (mt) counts and mo with the originated ones; SUMOF adds the
      // originated counts into agg.
      if (direction == CallDirection.MT) {
        // agg already holds the terminated calls only
      } else if (direction == CallDirection.MO) {
        agg = mo;
      } else {
        agg.add(mo);
      }

      // The summed total is divided by 60 before it is compared with the allowance.
      long younger = agg.total / 60;
      // The allowance is the limit minus the offset, floored at 0; with the default limit of -1 it
      // is 0.
      long occupied = Math.max(limit.limit - limit.offset, 0);
      needsSave |= checkWarning(limit, younger, occupied);
      needsSave |= checkLimitReached(limit, younger, occupied);
    }

    if (needsSave) {
      limitStore.saveVoiceLimits(voiceLimits);
    }
  }

  private void processDataUsage(
      UsageRepository usageRepository,
      long minTime,
      long maxTime) {

    for (DataLimit limit : dataLimits) {
      // Each limit queries the repository for its own subscription over the same 40-day range.
      List<DailyUsageEntry> usageEntries =
          usageRepository.queryDailyUsage(minTime, maxTime, limit.subscriptionId);
      // needsSave is per limit, so each changed limit triggers its own save of the full list.
      boolean needsSave = false;
      if (limit.period != Limit.Period.DISABLED) {
        needsSave |= resetIfExpired(limit);

        Direction direction = limit.direction;
        Network netType = limit.connection;
        long startTime = limit.startTime;
        long endTime = limit.computeEndTime();

        long tx = 0;
        long rx = 0;
        long mobileTx = 0;
        long mobileRx = 0;

        long younger = 0;

        for (DailyUsageEntry entry : usageEntries) {
          long time = entry.timestamp;
          if (time < startTime || time > endTime) {
            // outside of our limit window
            continue;
          }

          if (younger != 0) {
            time = younger;
          }

          // An entry's foreground, background and total counters are all added when present, and a
          // null set adds nothing.
          TrafficCounters fgCounters = entry.foreground;
          if (fgCounters != null) {
            rx += fgCounters.rxTotal;
            tx += fgCounters.txTotal;
            mobileRx += fgCounters.rxMobile;
            mobileTx += fgCounters.txMobile;
          }
          TrafficCounters bgCounters = entry.background;
          if (bgCounters != null) {
            rx += bgCounters.rxTotal;
            tx += bgCounters.txTotal;
            mobileRx += bgCounters.rxMobile;
            mobileTx += bgCounters.txMobile;
          }
          TrafficCounters totalCounters = entry.total;
          if (totalCounters != null) {
            rx += totalCounters.rxTotal;
            tx += totalCounters.txTotal;
            mobileRx += totalCounters.rxMobile;
            mobileTx += totalCounters.txMobile;
          }

          younger = time;
        }

        long aggregated;
        // MOBILE selects the mobile-only counters and WIFI the overall counters; SUMOF adds
        // receive and transmit together.
        if (direction == Direction.RX) {
          aggregated = netType == Network.MOBILE ? mobileRx : rx;
        } else if (direction == Direction.TX) {
          aggregated = netType == Network.MOBILE ? mobileTx : tx;
        } else {
          aggregated = netType == Network.MOBILE ? (mobileRx + mobileTx) : (rx + tx);
        }

        long occupied = Math.max(limit.limit - limit.offset, 0);
        needsSave |= checkWarning(limit, aggregated, occupied);
        needsSave |= checkLimitReached(limit, aggregated, occupied);
      }

      if (needsSave) {
        limitStore.saveDataLimits(dataLimits);
      }
    }
  }

  /**
   * Returns true when the window moved, so the caller saves. For example, a window ending Jan 31
   * 23:59:59.999 plus one day, snapped to its day start, restarts on Feb 1 00:00. Each call moves
   * the window forward one period only, and it clears the offset and both flags.
   */
  public final boolean resetIfExpired(Limit limit) {
    long now = DeviceInfo.getCurrentTime();
    long roundedEnd = limit.computeEndTime();
    if (now >= limit.computeEndTime()) {
      // this limit has expired, move the start time to the day after its end
      long startTime = roundedEnd + (24 * 60 * 60 * 1000);
      startTime = TimeUtils.getStartOfDay(startTime);
      limit.startTime = startTime;
      limit.limitReached = false;
      limit.warnReached = false;
      limit.resetOffset();
      return true;
    }
    return false;
  }

  public boolean checkWarning(Limit limit, long aggregate, long occupied) {
    // Fires once per crossing. With warnPercent 80 and an allowance of 1000 the threshold is 800,
    // so a sum of 850 calls onLimitWarning and sets warnReached. Integer division rounds the
    // threshold down.
    if (!limit.warnReached && !limit.isExhausted() && limit.warnPercent > 0 && aggregate >=
        limit.warnPercent * occupied / 100) {
      CoreMediator.core.limitListener.onLimitWarning(limit);
      limit.warnReached = true;
      return true;
    }

    // A later sum below the threshold clears the flag without a callback; a zero sum or a zero
    // allowance leaves the flag set.
    if (limit.warnReached && limit.warnPercent > 0 &&
        occupied > 0 && aggregate > 0 && aggregate < (occupied * limit.warnPercent / 100)) {
      limit.warnReached = false;
      return true;
    }
    return false;
  }

  public boolean checkLimitReached(Limit limit, long aggregate, long occupied) {
    // An exhausted limit (amount 0) never fires. Otherwise, reaching the allowance calls
    // onLimitReached once, and it does not fire again until the flag clears.
    if (!limit.limitReached && !limit.isExhausted() && aggregate >= occupied) {
      CoreMediator.core.limitListener.onLimitReached(limit);
      limit.limitReached = true;
      return true;
    }

    // Same clearing rule as the warning: only a positive sum below a positive allowance resets the
    // flag.
    if (limit.limitReached && occupied > 0 && aggregate > 0 && aggregate < occupied) {
      limit.limitReached = false;
      return true;
    }
    return false;
  }

  public void refreshDataUsage() {
    long currentTime = DeviceInfo.getCurrentTime();
    // Math.abs also lets a refresh through when the clock has moved back by more than 30 seconds.
    // The timestamp is updated even when there are no limits.
    if (Math.abs(currentTime - lastDataCheck) > (30 * 1000)) {
      if (!dataLimits.isEmpty()) {
        final UsageRepository repo = UsageRepository.getInstance();
        // maxTime is the end of today, and the window reaches back 3456000000 ms, which is 40 ×
        // 86400000 ms.
        long maxTime = TimeUtils.getEndOfDay(DeviceInfo.getCurrentTime());
        // look back 40 days
        long minTime = maxTime - 3456000000L;
        // Processing runs on the computation executor, so this returns before any limit is checked
        // or saved.
        Threads.computation().execute(() -> processDataUsage(repo, minTime, maxTime));
      }
      lastDataCheck = currentTime;
    }
  }

  public void refreshVoiceUsage() {
    long currentTime = DeviceInfo.getCurrentTime();
    if (Math.abs(currentTime - lastVoiceCheck) > (30 * 1000)) {
      scheduleVoiceUsage();
      lastVoiceCheck = currentTime;
    }
  }

  public void scheduleVoiceUsage() {
    // When there are no voice limits, no history is built and no task is queued.
    if (!voiceLimits.isEmpty()) {
      UsageHistory hist = new UsageHistory();
      Threads.computation().execute(() ->
          processVoiceUsage(hist));
    }
  }
}
