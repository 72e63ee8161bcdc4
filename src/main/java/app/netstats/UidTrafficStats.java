/*
 * Keeps one UID's network traffic as a list of UsageSession entries fed by updateEntry, which
 * turns successive counter readings into per-session byte steps, and folds ended or older sessions
 * into daily and monthly TrafficStats2 tables through removeEntry. The list and the three tables
 * are written to and read from a UsageDatabase in matching column order, so loadFromDatabase reads
 * back what saveToDatabase wrote. appendDump writes eligible sessions into a braced hex text
 * report hour by hour, folds them into the tables and prunes old table rows. The query methods
 * combine live sessions with the tables to give today, billing-cycle, per-day and unreported
 * totals, and every loop over the list holds the list's own lock.
 */
package app.netstats;

import android.content.pm.PackageManager;
import android.database.Cursor;

import app.network.DeviceInfo;
import app.process.network.ByteUtils;
import app.process.network.UsageDatabase;
import app.sync.DeviceReport;
import app.tasks.types.TaskQuery;
import app.telephony.PackageInfoProvider;
import app.telephony.ServiceLocator;
import app.traffic.TrafficCounters;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Formatter;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Traffic entries and daily/monthly aggregations for a single UID.
 */
public class UidTrafficStats {

    /**
     * Sessions in order of arrival; the last one is the open session that updateEntry extends. It
     * is a synchronized list, so any code that iterates it must hold its monitor, as each loop in
     * this class does.
     */
    public final List<UsageSession> Entries;
    /**
     * Per-day totals keyed by dayKey, filled by removeEntry from sessions whose isMobile flag is
     * set, and saved with period type 1.
     */
    public final Hashtable<Integer, TrafficStats2> dailyTaggedTotals;
    /**
     * Per-day totals of sessions without the isMobile flag, keyed by dayKey and saved with period
     * type 0.
     */
    public final Hashtable<Integer, TrafficStats2> dailyUntaggedTotals;
    /**
     * Per-month totals keyed by the monthKey of the month in which a session's billing cycle began
     * (see removeEntry), saved with period type 2 and pruned to about 186 days by appendDump.
     */
    public final Hashtable<Integer, TrafficStats2> monthlyTotals;
    public int uid;
    public String appName = "";
    public String packageName = "";
    /**
     * Passed to each UsageTotals built here and persisted with the trace row; not otherwise read
     * in this class.
     */
    public boolean includeHidden = false;
    /**
     * Set once updateAppInfo gets a package list for the UID; isAppNameFound is set only when a
     * label is found as well.
     */
    public boolean isPackageNameFound;
    public boolean isAppNameFound;
    /**
     * Like includeHidden, only forwarded to UsageTotals and to insertTrace.
     */
    public boolean excludeSameAppSystem;
    /**
     * Formats the day{} header in appendDump, e.g. 5 March 2024 is written as 20240305.
     */
    public static final SimpleDateFormat DAY_FORMAT = new SimpleDateFormat("yyyyMMdd", Locale.US);


    /**
     * Feeds one counter reading into the open session and returns the warning mask, with bits
     * possibly added for UID 1. For most UIDs rxBytes and txBytes are cumulative counters, so the
     * step since the last reading becomes the increment; for UID 1 they are already increments. A
     * non-zero mask, passed in or set here, starts a new session after crediting the current one.
     * On an empty list the reading only seeds a first session and the mask is returned unchanged.
     */
    public int updateEntry(long time, boolean isMobile, long rxBytes, long txBytes, boolean isWifi, int warningMask) {

        long rxTemp;
        long txTemp;
        UsageSession currentEntry;
        int currentIdx;

        // rx and tx are swapped for these UIDs
        if (uid == 5 || uid == 10 || uid == 7 || uid == 11) {
            rxTemp = txBytes;
            txTemp = rxBytes;
        } else {
            rxTemp = rxBytes;
            txTemp = txBytes;
        }

        // Index of the open session; -1 when the list is empty, in which case the reading's
        // counters become the baseline of the first session.
        currentIdx = Entries.size() - 1;

        if (currentIdx < 0)
            try {
                Entries.add(new UsageSession(time, rxTemp, txTemp, isMobile, isWifi));
                return warningMask;
            } catch (Exception exc1) {
                String msg = UidTrafficStats.class.getSimpleName() + ".updateEntry: currentIdx=" + currentIdx + ", Entries.size=" + Entries.size() + ", UID=" + uid;
                return warningMask;
            }

        try {
            currentEntry = Entries.get(currentIdx);
            long rxBaseStart;
            long txBaseStart;
            if (uid == 1) {
                // the given counters are used as deltas and are not stored
                rxBaseStart = rxTemp;
                txBaseStart = txTemp;
                rxTemp = 0L;
                txTemp = 0L;
            } else {
                // Step since the last stored reading, e.g. a stored rxCount of 1000 and a new
                // reading of 1500 give 500.
                rxBaseStart = rxTemp - currentEntry.rxCount;
                txBaseStart = txTemp - currentEntry.txCount;
            }

            UsageSession newEntry;

            // A negative step in either direction means the counter went backwards, as after a
            // reset; both steps are dropped so no negative traffic is credited, while the new
            // reading still becomes the baseline below.
            if (rxBaseStart < 0L || txBaseStart < 0L) {
                rxBaseStart = 0L;
                txBaseStart = 0L;
            }

            // Only UID 1 raises warnings here: 4 when the hour of the last update differs from the
            // hour of this reading, else 2 when more than five minutes passed since the session
            // started, else 8 when the reading is earlier than the session start, plus 0x10 when
            // the session has ended. Bit 1 compares the given isMobile with the session's isWifi,
            // and bit 0x20 the given isWifi with the session's isMobile.
            if (uid == 1) {
                if (isMobile != currentEntry.isWifi)
                    warningMask |= 1;
                if (isWifi != currentEntry.isMobile)
                    warningMask |= 0x20;
                // Hour numbers counted from the epoch, e.g. 7200000 ms and 10799999 ms both give
                // hour 2, so only readings in different clock hours set bit 4.
                int currentHour = (int) (currentEntry.baseTs / 3600000L);
                int hour = (int) (time / 3600000L);
                if (hour != currentHour) {
                    warningMask |= 4;
                } else if (time - currentEntry.startTs > 300000L) {
                    warningMask |= 2;
                } else if (time - currentEntry.startTs < 0L) {
                    // Clock change warning
                    warningMask |= 8;
                }
                if (currentEntry.hasEnd)
                    warningMask |= 0x10;
            }

            // A set warning mask closes the current entry and starts a new one
            if (warningMask != 0) {
                if (!currentEntry.hasEnd) {
                    // With no positive step, or with bit 0x10 in the mask, nothing is credited and
                    // only UID 1 moves its last-update time forward.
                    if ((rxBaseStart <= 0L && txBaseStart <= 0L) || (warningMask & 0x10) != 0) {
                        if (uid == 1)
                            currentEntry.baseTs = time;
                    } else {
                        // Active time grows by the gap since the last update, capped at 300000 ms,
                        // e.g. a 2-minute gap adds 120000 while a 7-minute gap adds only 300000.
                        long timeDelta = time - currentEntry.baseTs;
                        if (timeDelta < 300000L) {
                            currentEntry.lastTs += timeDelta;
                        } else {
                            currentEntry.lastTs += 300000L;
                        }
                        // The reading becomes the new baseline: rxStart and txStart grow by the
                        // step and rxCount and txCount hold the reading, so the next step is
                        // measured from here.
                        currentEntry.baseTs = time;
                        currentEntry.rxStart += rxBaseStart;
                        currentEntry.txStart += txBaseStart;
                        currentEntry.rxCount = rxTemp;
                        currentEntry.txCount = txTemp;
                        // slot counts runs of updates that carried traffic: it rises only when
                        // initialized turns from false to true, so a run of consecutive active
                        // updates adds one.
                        if (!currentEntry.initialized)
                            currentEntry.slot++;
                        currentEntry.initialized = true;
                    }
                    // The new session starts with this reading's counters as its baseline and the
                    // given connection flags.
                    newEntry = new UsageSession(time, rxTemp, txTemp, isMobile, isWifi);

                    // A session holding no traffic is overwritten by the new one rather than kept,
                    // except for UID 1, so idle sessions do not pile up in the list.
                    if (!currentEntry.hasTraffic() && uid != 1)
                        Entries.set(currentIdx, newEntry);
                    else
                        Entries.add(newEntry);
                } else {
                    // An ended session gets no credit; the reading simply opens the next session
                    // under the same replace-or-append rule.
                    newEntry = new UsageSession(time, rxTemp, txTemp, isMobile, isWifi);
                    if (!currentEntry.hasTraffic() && uid != 1)
                        Entries.set(currentIdx, newEntry);
                    else
                        Entries.add(newEntry);
                }
            } else {
                // No warning: the open session absorbs the step in place.
                if (!currentEntry.hasEnd) {
                    // While the session is still empty its start follows the previous update time,
                    // so its start ends up at the update just before its first traffic.
                    if (!currentEntry.hasTraffic() && uid != 1)
                        currentEntry.startTs = currentEntry.baseTs;
                    if (rxBaseStart > 0L || txBaseStart > 0L) {
                        long timeDelta = time - currentEntry.baseTs;
                        if (timeDelta < 300000L) {
                            currentEntry.lastTs += timeDelta;
                        } else {
                            currentEntry.lastTs += 300000L;
                        }
                        if (!currentEntry.initialized)
                            currentEntry.slot++;
                        currentEntry.initialized = true;
                    } else {
                        // An update with no traffic ends the current run, so the next active
                        // update increments slot again.
                        currentEntry.initialized = false;
                    }
                    currentEntry.baseTs = time;
                    currentEntry.rxStart += rxBaseStart;
                    currentEntry.txStart += txBaseStart;
                    currentEntry.rxCount = rxTemp;
                    currentEntry.txCount = txTemp;
                } else {
                    newEntry = new UsageSession(time, rxTemp, txTemp, isMobile, isWifi);
                    if (uid != 1 && !currentEntry.hasTraffic())
                        Entries.set(currentIdx, newEntry);
                    else
                        Entries.add(newEntry);
                }
            }
            return warningMask;
        } catch (Exception exception) {
            String msg = UidTrafficStats.class.getSimpleName() + ".updateEntry: currentIdx=" + currentIdx + ", Entries.size=" + Entries.size() + ", UID=" + uid;
        }
        return warningMask;
    }

    /**
     * Packs year and zero-based month as (year - 1900) * 100 + month, e.g. March 2024 gives 124 *
     * 100 + 2 = 12402; years before 1900 contribute 0. Keys rise with time, which the <= pruning
     * in appendDump relies on.
     */
    public final int monthKey(Calendar currentCal) {
        return (currentCal.get(Calendar.YEAR) < 1900 ? 0 : (currentCal.get(Calendar.YEAR) - 1900) * 100) + currentCal.get(Calendar.MONTH);
    }

    /**
     * Fields 1, 2 and 5 are YEAR, zero-based MONTH and DAY_OF_MONTH, giving (year - 1900) * 10000
     * + 100 * month + day, e.g. 5 March 2024 gives 1240000 + 200 + 5 = 1240205. Keys follow date
     * order, so a <= comparison selects older days.
     */
    public final int dayKey(Calendar currentCal) {
        return (currentCal.get(1) < 1900 ? 0 : (currentCal.get(1) - 1900) * 10000) + 100 * currentCal.get(2) + currentCal.get(5);
    }

    /**
     * Holds the list's lock for the whole walk so no update or removal changes the list midway;
     * each session adds one line ending in a newline.
     */
    @Override
    public String toString() {
        String toString = "";

        synchronized (Entries) {
            for (UsageSession entry : Entries) {
                if (entry.isWifi)
                    toString += "   Mobile Traffic --";
                else
                    toString += "   Wifi Traffic --";

                toString += "   StartTime: " + new Date(entry.startTs);
                toString += "   StopTime: " + new Date(entry.baseTs);
                toString += "   RxBytes: " + entry.rxStart;
                toString += "   TxBytes: " + entry.txStart;
                toString += "   isCleaned: " + entry.hasEnd;
                toString += "   rxBytesUncleansed: " + entry.rxEnd;
                toString += "   txBytesUncleansed: " + entry.txEnd;
                toString += "\n";
            }
        }

        return toString;
    }

    /**
     * Starts with no sessions, empty tables and empty names; the UID stays 0 until set by another
     * constructor, updateEntry's caller or loadFromDatabase.
     */
    public UidTrafficStats() {
        Entries = Collections.synchronizedList(new ArrayList<UsageSession>(10));
        dailyTaggedTotals = new Hashtable<Integer, TrafficStats2>(3);
        dailyUntaggedTotals = new Hashtable<Integer, TrafficStats2>(3);
        monthlyTotals = new Hashtable<Integer, TrafficStats2>(2);
        isPackageNameFound = false;
        isAppNameFound = false;
    }

    /**
     * Copy constructor: each session is duplicated through copy() and each table value through
     * clone(), and the source list is locked while its sessions are read so the copy sees a
     * consistent list.
     */
    public UidTrafficStats(UidTrafficStats details) {
        Entries = Collections.synchronizedList(new ArrayList<UsageSession>(details.Entries.size()));
        synchronized (details.Entries) {
            Iterator<UsageSession> trafficStatsIterator = details.Entries.iterator();
            while (trafficStatsIterator.hasNext())
                Entries.add(trafficStatsIterator.next().copy());
        }
        dailyTaggedTotals = new Hashtable<Integer, TrafficStats2>(details.dailyTaggedTotals.size());
        Enumeration<Integer> uidKeys = details.dailyTaggedTotals.keys();

        Integer uidKey;
        while (uidKeys.hasMoreElements()) {
            uidKey = uidKeys.nextElement();
            dailyTaggedTotals.put(uidKey, (TrafficStats2) details.dailyTaggedTotals.get(uidKey).clone());
        }

        dailyUntaggedTotals = new Hashtable<Integer, TrafficStats2>(details.dailyUntaggedTotals.size());
        uidKeys = details.dailyUntaggedTotals.keys();
        while (uidKeys.hasMoreElements()) {
            uidKey = uidKeys.nextElement();
            dailyUntaggedTotals.put(uidKey, (TrafficStats2) details.dailyUntaggedTotals.get(uidKey).clone());
        }

        monthlyTotals = new Hashtable<Integer, TrafficStats2>(details.monthlyTotals.size());
        uidKeys = details.monthlyTotals.keys();
        while (uidKeys.hasMoreElements()) {
            uidKey = uidKeys.nextElement();
            monthlyTotals.put(uidKey, (TrafficStats2) details.monthlyTotals.get(uidKey).clone());
        }
        includeHidden = details.includeHidden;
        packageName = details.packageName;
        isPackageNameFound = details.isPackageNameFound;
        appName = details.appName;
        uid = details.uid;
    }

    /*
        Constructor with UID
     */
    public UidTrafficStats(int traceUid) {
        this();
        uid = traceUid;
    }

    /*
            Constructor With UID and Display Name
         */
    public UidTrafficStats(int uid, String displayName) {
        this();
        this.uid = uid;
        appName = displayName;
        packageName = displayName;
    }

    /**
     * Reads the trace row, which also yields the UID used from then on, then appends the stored
     * sessions and table rows for that UID to whatever is already held. Each part runs in its own
     * try, so a failure stops only that part, leaving rows read so far in place, and the UID is
     * still returned.
     */
    public int loadFromDatabase(UsageDatabase database, int traceUid) {
        uid = database.loadTraceDetails(this, traceUid);

        String[] selectionargs = new String[]{Integer.valueOf(uid).toString()};
        String[] cols = new String[]{
                "start",
                "stop",
                "startrxbytes",
                "stoprxbytes",
                "starttxbytes",
                "stoptxbytes",
                "type",
                "usagetime",
                "transfercounter",
                "lasttransfer"};

        try {
            Cursor cursor = database.queryTable(
                    "TraceEntries",
                    cols,
                    "uid = ?",
                    selectionargs,
                    null,
                    null,
                    null,
                    null);

            if (cursor.moveToFirst()) {
                UsageSession trafficStats;
                do {
                    // Columns are undone the way saveToDatabase wrote them: stored start bytes are
                    // rxCount - rxStart, so stop minus start gives back rxStart. For example
                    // rxStart 500 and rxCount 1500 were saved as 1000 and 1500, and 1500 - 1000 =
                    // 500 comes back. The last column holds the text of a boolean and is parsed
                    // back.
                    trafficStats = new UsageSession(
                            cursor.getLong(0),
                            cursor.getLong(1),
                            cursor.getLong(3) - cursor.getLong(2),
                            cursor.getLong(3),
                            cursor.getLong(5) - cursor.getLong(4),
                            cursor.getLong(5),
                            cursor.getInt(6),
                            cursor.getLong(7),
                            cursor.getInt(8),
                            Boolean.parseBoolean(cursor.getString(9))
                    );
                    Entries.add(trafficStats);
                } while (cursor.moveToNext());
            }
            cursor.close();

        } catch (Exception deserializeEntriesExec) {
            String msg = "TraceEntries.deserialize failed on UID " + uid;
        }

        try {
            Cursor aggregationCursor = database.queryTable("TraceAggregations", null, "uid = ?", selectionargs, null, null, null, null);
            int timePeriodType;
            Integer timePeriod;
            Hashtable<Integer, TrafficStats2> table;

            if (aggregationCursor.moveToFirst()) {
                TrafficStats2 trafficStats;

                do {
                    // Columns 2 to 7 are read by position: period type, period key, then the four
                    // counts in the order insertAggregation binds them.
                    timePeriodType = (int) aggregationCursor.getLong(2);
                    timePeriod = (int) aggregationCursor.getLong(3);
                    trafficStats = new TrafficStats2(aggregationCursor.getLong(4), aggregationCursor.getLong(5), aggregationCursor.getLong(6), aggregationCursor.getLong(7));
                    // Type codes match saveToDatabase: 0 untagged daily, 1 tagged daily, 2
                    // monthly. Type 3 and unknown types are skipped; continue inside a do-while
                    // still runs the moveToNext test, so a skipped row does not stall the cursor.
                    switch (timePeriodType) {
                        case 0:
                            table = dailyUntaggedTotals;
                            break;
                        case 1:
                            table = dailyTaggedTotals;
                            break;
                        case 2:
                            table = monthlyTotals;
                            break;
                        case 3:
                            continue;
                        default:
                            String msg = "deserialize, invalid TIME_PERIOD_TYPE: " + timePeriodType;
                            continue;
                    }
                    table.put(timePeriod, trafficStats);
                } while (aggregationCursor.moveToNext());
            }
            aggregationCursor.close();

        } catch (Exception deserializeAggregationsExec) {
            String msg = "TraceEntries.deserialize of data aggreations failed on UID " + uid;
        }
        return uid;
    }


    /**
     * Writes the trace row, then each table row with its period type, then every session, through
     * the prepared statements held by the database; the codes 0, 1 and 2 are the ones
     * loadFromDatabase maps back.
     */
    public void saveToDatabase(UsageDatabase database) {

        int agg;
        database.insertTrace(uid, packageName, appName, includeHidden, isPackageNameFound, isAppNameFound, excludeSameAppSystem);

        if (dailyTaggedTotals != null) {
            Enumeration<Integer> taggedDailyTableKeys = dailyTaggedTotals.keys();
            Integer key;
            agg = 1;
            while (taggedDailyTableKeys.hasMoreElements()) {
                key = taggedDailyTableKeys.nextElement();
                insertAggregation(database, agg, key.intValue(), dailyTaggedTotals.get(key));
            }
        }

        if (dailyUntaggedTotals != null) {
            Enumeration<Integer> untaggedDailyTableKeys = dailyUntaggedTotals.keys();
            Integer untaggedDailyKey;
            agg = 0;
            while (untaggedDailyTableKeys.hasMoreElements()) {
                untaggedDailyKey = untaggedDailyTableKeys.nextElement();
                insertAggregation(database, agg, untaggedDailyKey.intValue(), dailyUntaggedTotals.get(untaggedDailyKey));
            }
        }

        if (monthlyTotals != null) {
            Enumeration<Integer> taggedMonthlyTableKeys = monthlyTotals.keys();
            Integer monthlyKey;
            agg = 2;
            while (taggedMonthlyTableKeys.hasMoreElements()) {
                monthlyKey = taggedMonthlyTableKeys.nextElement();
                insertAggregation(database, agg, monthlyKey.intValue(), monthlyTotals.get(monthlyKey));
            }
        }

        synchronized (Entries) {
            UsageSession entry;
            // The insert is the for-loop's update step, so it runs after each body has bound all
            // eleven values of one session, and the list lock is held throughout.
            for (Iterator<UsageSession> entryIterator = Entries.iterator(); entryIterator.hasNext();
                 database.insertTraceEntry.executeInsert()) {
                entry = entryIterator.next();
                database.insertTraceEntry.bindString(1, Integer.toString(uid));
                database.insertTraceEntry.bindLong(2, entry.startTs);
                database.insertTraceEntry.bindLong(3, entry.baseTs);
                // Start bytes are stored as rxCount - rxStart, the counter value before this
                // session's traffic; loadFromDatabase reverses this subtraction.
                database.insertTraceEntry.bindLong(4, entry.rxCount - entry.rxStart);
                database.insertTraceEntry.bindLong(5, entry.rxCount);
                database.insertTraceEntry.bindLong(6, entry.txCount - entry.txStart);
                database.insertTraceEntry.bindLong(7, entry.txCount);
                database.insertTraceEntry.bindString(8, Integer.toString(entry.getType()));
                database.insertTraceEntry.bindLong(9, entry.lastTs);
                database.insertTraceEntry.bindString(10, Integer.toString(entry.slot));
                database.insertTraceEntry.bindString(11, Boolean.toString(entry.initialized));
            }
        }
    }

    /**
     * Binds one table row; the four counts go in the same order loadFromDatabase reads them back
     * from columns 4 to 7.
     */
    public final void insertAggregation(UsageDatabase database, int periodType, int periodKey, TrafficStats2 stats) {
        database.insertTraceAggregation.bindString(1, Integer.toString(uid));
        database.insertTraceAggregation.bindLong(2, periodType);
        database.insertTraceAggregation.bindLong(3, periodKey);
        database.insertTraceAggregation.bindLong(4, stats.firstRx);
        database.insertTraceAggregation.bindLong(5, stats.firstTx);
        database.insertTraceAggregation.bindLong(6, stats.secondRx);
        database.insertTraceAggregation.bindLong(7, stats.secondTx);
        database.insertTraceAggregation.executeInsert();
    }


    /**
     * Writes sessions that have ended or began before today's midnight into dump as one trace{...}
     * record grouped by day and hour, folding each written session into the tables through
     * removeEntry. It then prunes old table rows, folds further eligible sessions, and closes the
     * record with timing and session counts. Nothing is appended when no hour produced output.
     * host must also be a PackageInfoProvider when the UID is above 12.
     */
    public void appendDump(StringBuilder dump, int billingDay, TaskQuery host) {
        // closeTime only feeds the dl{} duration in the trailer.
        long closeTime = ServiceLocator.getClock().now();
        boolean hasPriorDayEvents = false;
        int totalSessionsBeforeClose = 0;
        if (Entries != null)
            totalSessionsBeforeClose = Entries.size();

        // slots 0-3 per connection type, slots 4-7 the matching totals of the same type
        final byte uc = 0;
        // The four classes come from the session flags: uc for mobile only, hc for neither, uw for
        // both, hw for Wi-Fi only.
        final byte hc = 1;
        final byte uw = 2;
        final byte hw = 3;
        final byte uc_t = 4;
        final byte hc_t = 5;
        final byte uw_t = 6;
        final byte hw_t = 7;
        // Per-slot accumulators for one hour: active time or slot counts, rx and tx values, and
        // the values returned by ByteUtils.writeHexLength for the byte and time records.
        long[] closeArray = new long[8];
        long[] uploadByteArray = new long[8];
        long[] downloadByteArray = new long[8];
        byte[] formatByteArray = new byte[8];
        byte[] usageFormatByteArray = new byte[8];

        GregorianCalendar currentDate = new GregorianCalendar();
        GregorianCalendar priorDate = new GregorianCalendar();
        // Local midnight of today; open sessions that began on or after it stay in the list
        // because their day is not over.
        GregorianCalendar closeDate = new GregorianCalendar(currentDate.get(Calendar.YEAR), currentDate.get(Calendar.MONTH), currentDate.get(Calendar.DATE), 0, 0);

        // Data traffic bits

        Formatter[] entryDataRecordFormatter = new Formatter[8];
        Formatter[] usageRecordFormatter = new Formatter[8];
        StringBuilder dataTypeSpecifierBuilder = new StringBuilder();
        Formatter dataTypeSpecifierFormatter;

        long closeTimestamp = closeDate.getTimeInMillis();

        // Each pass of the loop below writes one day; the counter caps the passes at 100, and
        // eligible sessions left after that are folded by the final sweep without being written.
        int outerLoopSafetyCounter = 0;

        long currentHour;
        int maxOuterLoopCount = 100;

        long nxtHour;

        while (true) {
            outerLoopSafetyCounter++;
            if (outerLoopSafetyCounter > maxOuterLoopCount)
                break;

            // find an entry that is finished or started before today
            GregorianCalendar newPriorDate = null;
            synchronized (Entries) {
                Iterator<UsageSession> it = Entries.iterator();
                while (it.hasNext()) {
                    UsageSession culpritEntry = it.next();
                    priorDate.setTimeInMillis(culpritEntry.startTs);
                    if (!culpritEntry.hasEnd) {
                        if (priorDate.getTimeInMillis() >= closeTimestamp)
                            continue;
                    }
                    // The first eligible session in list order picks the day; it is cloned because
                    // priorDate is reused for every session that follows.
                    newPriorDate = (GregorianCalendar) priorDate.clone();
                    break;
                }
            }

            if (newPriorDate == null) {
                break;
            }

            // day of that entry, written out hour by hour
            GregorianCalendar reportDate = new GregorianCalendar(newPriorDate.get(Calendar.YEAR), newPriorDate.get(Calendar.MONTH), newPriorDate.get(Calendar.DATE));
            // End of that day. Each hour's window runs from the hour's start to here, which acts
            // as a single hour because hours are visited from 23 down and counted sessions are
            // removed: a session starting at 14:30 is too early for hours 23 to 15 and is caught
            // at hour 14.
            nxtHour = reportDate.getTimeInMillis() + 86400000L;
            boolean dayHeaderWritten = false;

            // Hours go from 23 down to 0, so the records of a day appear in descending hour order.
            for (byte currentHourBits = 23; currentHourBits >= 0; currentHourBits--) {

                // The accumulators are shared by all hours and days, so they are cleared before
                // each hour.
                for (int u = 0; u < 8; u++) {
                    uploadByteArray[u] = (long) 0;
                    downloadByteArray[u] = (long) 0;
                    formatByteArray[u] = 0;
                }

                for (int u = 0; u < 8; u++) {
                    closeArray[u] = 0;
                    usageFormatByteArray[u] = 0;
                }

                reportDate.set(Calendar.HOUR_OF_DAY, currentHourBits);
                currentHour = reportDate.getTimeInMillis();

                // Skips any hour whose start is not before the day's end, so no window is empty or
                // reversed.
                if (currentHour >= nxtHour) continue;

                synchronized (Entries) {
                    // Walks backwards so removing index s inside removeEntry does not shift the
                    // indexes still to be visited; the list lock is reentrant, so removeEntry can
                    // take it again.
                    for (int s = Entries.size() - 1; s >= 0; s--) {
                        UsageSession session = Entries.get(s);
                        priorDate.setTimeInMillis(session.startTs);
                        long currentEntryTs = priorDate.getTimeInMillis();

                        // Counted only if it starts inside this hour's window and has ended or
                        // began before today; open sessions of today are left for a later call.
                        if (currentEntryTs >= currentHour && currentEntryTs < nxtHour && (session.hasEnd || (currentEntryTs < closeTimestamp))) {
                            // Both flags go to uw, Wi-Fi only to hw, mobile only to uc and neither
                            // to hc; the matching _t slot gets the session's slot count and its
                            // getRxUsage and getTxUsage values.
                            if (session.isWifi)
                                if (session.isMobile) // handle both
                                {
                                    closeArray[uw] += session.lastTs;
                                    closeArray[uw_t] += session.slot;
                                    uploadByteArray[uw] += session.getRxBytes();
                                    downloadByteArray[uw] += session.getTxBytes();
                                    uploadByteArray[uw_t] += session.getRxUsage();
                                    downloadByteArray[uw_t] += session.getTxUsage();
                                } else // handle plain wifi
                                {
                                    closeArray[hw] += session.lastTs;
                                    closeArray[hw_t] += session.slot;
                                    uploadByteArray[hw] += session.getRxBytes();
                                    downloadByteArray[hw] += session.getTxBytes();
                                    uploadByteArray[hw_t] += session.getRxUsage();
                                    downloadByteArray[hw_t] += session.getTxUsage();
                                }
                            else if (session.isMobile) // handle mobile
                            {
                                closeArray[uc] += session.lastTs;
                                closeArray[uc_t] += session.slot;
                                uploadByteArray[uc] += session.getRxBytes();
                                downloadByteArray[uc] += session.getTxBytes();
                                uploadByteArray[uc_t] += session.getRxUsage();
                                downloadByteArray[uc_t] += session.getTxUsage();
                            } else
                            {
                                closeArray[hc] += session.lastTs;
                                closeArray[hc_t] += session.slot;
                                uploadByteArray[hc] += session.getRxBytes();
                                downloadByteArray[hc] += session.getTxBytes();
                                uploadByteArray[hc_t] += session.getRxUsage();
                                downloadByteArray[hc_t] += session.getTxUsage();
                            }

                            // Folds the session into the daily and monthly tables and removes it,
                            // so later hours and passes cannot count it twice.
                            removeEntry(s, billingDay);
                        }
                    }
                }

                byte dataTypeHexByteCount = 0;

                // Each slot with bytes gets its own Formatter holding the hex of rx then tx; the
                // value writeHexLength returns is kept to be written ahead of that text, and
                // dataTypeHexByteCount counts such slots.
                for (int u = 0; u < 8; u++) {
                    if (uploadByteArray[u] == 0 && downloadByteArray[u] == 0) continue;
                    entryDataRecordFormatter[u] = new Formatter();
                    formatByteArray[u] = ByteUtils.writeHexLength(entryDataRecordFormatter[u], uploadByteArray[u], formatByteArray[u]);
                    formatByteArray[u] = ByteUtils.writeHexLength(entryDataRecordFormatter[u], downloadByteArray[u], formatByteArray[u]);
                    dataTypeHexByteCount += 1;
                }

                // usage time from milliseconds to seconds
                closeArray[uc] /= 1000L;
                closeArray[hc] /= 1000L;
                closeArray[uw] /= 1000L;
                closeArray[hw] /= 1000L;

                // Slots 4 to 7 hold slot counts and are not divided; integer division drops part
                // seconds, so a slot with 999 ms becomes 0 and writes no time record.
                byte connectionTypeCount = 0;
                for (int u = 0; u < 8; u++) {
                    if (closeArray[u] == 0) continue;
                    usageRecordFormatter[u] = new Formatter();
                    usageFormatByteArray[u] = ByteUtils.writeHexLength(usageRecordFormatter[u], closeArray[u], usageFormatByteArray[u]);
                    connectionTypeCount += 1;
                }

                // The trace header goes out once per call, at the first hour that has anything to
                // write.
                if (dataTypeHexByteCount > 0 || connectionTypeCount > 0) {
                    if (!hasPriorDayEvents) {
                        dump.append("trace{name{");
                        dump.append(appName);
                        dump.append("}pck{");
                        dump.append(packageName);
                        dump.append("}uid{");
                        dump.append(uid);
                        dump.append("}");

                        // For UIDs above 12 the host's current package name for the UID is
                        // compared with the stored one and written as uidN{} only when they
                        // differ, with a null lookup shown as the text null.
                        if (uid > 12) {
                            String uid2PckName = ((PackageInfoProvider) host).getPackageName(uid);
                            if (uid2PckName == null) uid2PckName = "null";
                            if (!packageName.equals(uid2PckName)) {
                                dump.append("uidN{");
                                // The looked-up name passes through DeviceReport.escapeBraces
                                // before going inside the braces; appName and packageName above
                                // are appended as they are.
                                dump.append(DeviceReport.escapeBraces(uid2PckName));
                                dump.append("}");
                            }
                        }
                        hasPriorDayEvents = true;
                    }

                    // Opens the day once: day{yyyyMMdd}rxtx{ goes straight into dump, while time
                    // records collect in dataTypeSpecifierBuilder behind uc{ until the day ends.
                    if (!dayHeaderWritten) {
                        dump.append("day{");
                        dump.append(DAY_FORMAT.format(reportDate.getTime()));
                        dump.append("}rxtx{");
                        dataTypeSpecifierBuilder.append("uc{");
                        dayHeaderWritten = true;
                    }

                    // Byte record: two hex digits each for the hour and the slot count, then per
                    // slot its index in two digits, one digit from writeHexLength, and that slot's
                    // text. For example hour 14 with one slot, slot 3, begins 0e01 followed by 03.
                    if (dataTypeHexByteCount > 0) {
                        dataTypeSpecifierFormatter = new Formatter(dump);
                        dataTypeSpecifierFormatter.format("%02x", currentHourBits);
                        dataTypeSpecifierFormatter.format("%02x", dataTypeHexByteCount);

                        for (int u = 0; u < 8; u++) {
                            if (formatByteArray[u] != 0) {
                                dataTypeSpecifierFormatter.format("%02x", (byte) u);
                                dataTypeSpecifierFormatter.format("%01x", formatByteArray[u]);
                                dataTypeSpecifierFormatter.flush();
                                dump.append(entryDataRecordFormatter[u].toString());
                                entryDataRecordFormatter[u].close();
                            }
                        }
                        dataTypeSpecifierFormatter.close();
                    }

                    // Time record: hour and count as above, then per slot one byte made of the
                    // slot index shifted left by two ORed with the writeHexLength value, e.g. slot
                    // 3 with value 2 gives (3 << 2) | 2 = 14, written 0e, followed by the time
                    // text.
                    if (connectionTypeCount > 0) {
                        dataTypeSpecifierFormatter = new Formatter(dataTypeSpecifierBuilder);
                        dataTypeSpecifierFormatter.format("%02x", currentHourBits);
                        dataTypeSpecifierFormatter.format("%02x", connectionTypeCount);

                        for (int u = 0; u < 8; u++) {
                            if (usageFormatByteArray[u] != 0) {
                                dataTypeSpecifierFormatter.format("%02x",
                                        ((byte) (u << 2 | usageFormatByteArray[u])));
                                dataTypeSpecifierFormatter.flush();
                                dataTypeSpecifierBuilder.append(usageRecordFormatter[u].toString());
                                usageRecordFormatter[u].close();
                            }
                        }
                        dataTypeSpecifierFormatter.close();
                    }
                }
            }
            // Closes rxtx{ and appends the time records, so a day reads day{...}rxtx{...}uc{...};
            // a fresh builder is used for the next day.
            if (dayHeaderWritten) {
                dump.append("}");
                dump.append(dataTypeSpecifierBuilder.append("}"));
                dataTypeSpecifierBuilder = new StringBuilder();
            }
        }

        final long monthReps = 2678400000L; // 31 * 86400000L;
        // Six 31-day spans, 186 days.
        final long multiMonthReps = 6 * monthReps;

        // drop daily totals older than 31 days and monthly totals older than 186 days
        long lastDate = DeviceInfo.getLastDate().getTime();
        Calendar dayLimitDate = new GregorianCalendar();
        Calendar monthLimitDate = new GregorianCalendar();
        dayLimitDate.setTime(new Date(lastDate - monthReps));
        monthLimitDate.setTime(new Date(lastDate - multiMonthReps));
        // Cutoffs are measured from DeviceInfo.getLastDate, not from now. For example a last date
        // of 10 April 2024 gives a day cutoff of 10 March 2024, key 1240210, and a month cutoff of
        // 7 October 2023, key 12309, so October 2023 and earlier are dropped.
        int dayLimit = dayKey(dayLimitDate);
        int monthLimit = monthKey(monthLimitDate);

        // Removing keys while walking an Enumeration from Hashtable.keys() does not throw, as that
        // Enumeration is not fail-fast.
        Enumeration<Integer> totalsKeyContainer = dailyTaggedTotals.keys();
        Integer totalsKey;
        while (totalsKeyContainer.hasMoreElements()) {
            totalsKey = totalsKeyContainer.nextElement();
            if (totalsKey.intValue() <= dayLimit) dailyTaggedTotals.remove(totalsKey);
        }

        totalsKeyContainer = dailyUntaggedTotals.keys();
        while (totalsKeyContainer.hasMoreElements()) {
            totalsKey = totalsKeyContainer.nextElement();
            if (totalsKey.intValue() <= dayLimit) dailyUntaggedTotals.remove(totalsKey);
        }

        totalsKeyContainer = monthlyTotals.keys();
        while (totalsKeyContainer.hasMoreElements()) {
            totalsKey = totalsKeyContainer.nextElement();
            if (totalsKey.intValue() <= monthLimit) monthlyTotals.remove(totalsKey);
        }

        // remove the remaining entries that are finished or started before today
        synchronized (Entries) {
            // Same rule as the search at the top of the loop; this folds sessions the daily passes
            // did not reach, such as those left after the 100-pass cap, into the tables without
            // writing them.
            for (int s = Entries.size() - 1; s >= 0; s--) {
                UsageSession entry = Entries.get(s);
                if (!entry.hasEnd) {
                    priorDate.setTimeInMillis(entry.startTs);
                    if (priorDate.getTimeInMillis() >= closeTimestamp)
                        continue;
                }
                removeEntry(s, billingDay);
            }
        }

        // Trailer: dl{} is the clock difference across this call divided by 1E06 and cut to an
        // int, M{} the session count on entry and N{} the count left, then the brace that closes
        // trace{.
        if (hasPriorDayEvents) {
            dump.append("dl{");
            dump.append((int) ((ServiceLocator.getClock().now() - closeTime) / 1E06));
            dump.append("}");
            dump.append("M{");
            dump.append(totalSessionsBeforeClose);
            dump.append("}");
            dump.append("N{");
            dump.append(Entries.size());
            dump.append("}");
            dump.append("}");
        }
    }

    /**
     * Looks up the package name and application label for this UID.
     */
    public void updateAppInfo() {
        try {

            TaskQuery hostQuery = ServiceLocator.getTaskQuery();
            String appIDName;

            // Placeholders are set first, so they remain whenever the lookup stops early or
            // throws; the catch ends the method quietly.
            packageName = "Package name unknown";
            appName = "[UID=" + uid + "] Application name unknown";
            String [] packages;

            if (((PackageInfoProvider)hostQuery).getPackageManager() != null)
                packages = ((PackageInfoProvider)hostQuery).getPackageManager().getPackagesForUid(uid);
            else {
                packages = new String[] {};
            }

            // PackageManager.getPackagesForUid returns null when no package has this UID; the
            // placeholders then stay and both found flags keep their earlier values.
            if (packages == null)
                return;

            // Several packages can share a UID; the first is taken as the name and used for the
            // label lookup. isPackageNameFound is set before that lookup, so it stays true if the
            // lookup throws.
            packageName = packages[0];
            isPackageNameFound = true;
            appIDName = packages[0];

            CharSequence label = ((PackageInfoProvider)hostQuery)
                    .getPackageInfo(appIDName, PackageManager.GET_META_DATA)
                    .label;

            if (label != null) {
                appName = label.toString();
                isAppNameFound = true;
            }
        } catch (Exception exec3) {
            String msg2 = "updateTextData: " + exec3.toString();
        }
    }


    /**
     * Totals the current billing cycle: live sessions for which isSameCycle holds for billingDay,
     * plus the monthly table row of the cycle now running.
     */
    public UsageTotals getStatsForDay(int billingDay) {
        GregorianCalendar tempStartingTime = new GregorianCalendar();
        GregorianCalendar tempEndingTime = new GregorianCalendar();
        UsageTotals usage = new UsageTotals(uid, includeHidden, excludeSameAppSystem);

        // billing cycle starting and ending times
        synchronized (Entries) {
            for (UsageSession sessionEntry : Entries) {
                if (sessionEntry.isSameCycle(billingDay, tempStartingTime, tempEndingTime)) {
                    usage.addSession(sessionEntry);
                }
            }
        }

        boolean billingCycleBeforeToday = false;

        GregorianCalendar tempDate = new GregorianCalendar();

        // if today is before the cycle day, we need to use prior months
        billingCycleBeforeToday = (tempDate.get(Calendar.DAY_OF_MONTH) < billingDay);

        // if before, get last month's traffic
        if (billingCycleBeforeToday) {
            tempDate.add(Calendar.MONTH, -1);
        }

        // lookup the month and add the stats to the interface's usage
        int monthKey = monthKey(tempDate);

        if (monthlyTotals.containsKey(monthKey)) {
            usage.addStats(monthlyTotals.get(monthKey));
        }

        return usage;
    }


    /**
     * Folds one session into its daily and monthly rows, then removes it from the list; an index
     * out of range does nothing. If folding throws, the session is still removed without being
     * counted.
     */
    public final void removeEntry(int entryIndex, int billingDay) {
        long sumMobileRx;
        long sumMobileTx;
        String msg = "removeEntry: UID=" + uid + ", idx: " + entryIndex + ", size: " + Entries.size();

        UsageSession sessionEntry = null;
        GregorianCalendar sessionDate = new GregorianCalendar();
        int dailyKey;
        TrafficStats2 dailyStats;
        int monthlyKey;
        TrafficStats2 monthlyStats;

        if (entryIndex < 0 || entryIndex >= Entries.size())
            return;

        try {
            sessionEntry = Entries.get(entryIndex);

            // only entries with traffic are added to the totals
            if (sessionEntry.hasTraffic()) {
                sessionDate.setTimeInMillis(sessionEntry.startTs);
                dailyKey = dayKey(sessionDate);
                sessionDate.setTimeInMillis(sessionEntry.startTs);

                // Days before billingDay belong to the cycle that began the month before, e.g.
                // with billingDay 15 a session of 10 March 2024 gets day key 1240210 but month key
                // 12401 (February).
                if (sessionDate.get(Calendar.DATE) < billingDay) {
                    sessionDate.add(Calendar.MONTH, -1);
                }

                monthlyKey = monthKey(sessionDate);

                // isMobile chooses the tagged or untagged day table; a missing row starts as a new
                // TrafficStats2 and is stored below.
                if (sessionEntry.isMobile && dailyTaggedTotals.containsKey(dailyKey)) {
                    dailyStats = dailyTaggedTotals.get(dailyKey);
                } else if (!sessionEntry.isMobile && dailyUntaggedTotals.containsKey(dailyKey)) {
                    dailyStats = dailyUntaggedTotals.get(dailyKey);
                } else {
                    dailyStats = new TrafficStats2();
                }

                if (monthlyTotals.containsKey(monthlyKey)) {
                    monthlyStats = monthlyTotals.get(monthlyKey);
                } else {
                    monthlyStats = new TrafficStats2();
                }

                // Only ended sessions add bytes; an open one adds zeros, which still creates its
                // day and month rows.
                if (sessionEntry.hasEnd) {
                    sumMobileRx = sessionEntry.getRxBytes();
                    sumMobileTx = sessionEntry.getTxBytes();
                } else {
                    sumMobileRx = (long) 0;
                    sumMobileTx = (long) 0;
                }

                // isWifi is passed along, leaving any split within the row to TrafficStats2.
                dailyStats.addTraffic(sumMobileRx, sumMobileTx, sessionEntry.isWifi);
                monthlyStats.addTraffic(sumMobileRx, sumMobileTx, sessionEntry.isWifi);

                if (sessionEntry.isMobile)
                    dailyTaggedTotals.put(dailyKey, dailyStats);
                else
                    dailyUntaggedTotals.put(dailyKey, dailyStats);
                monthlyTotals.put(monthlyKey, monthlyStats);
            }

        } catch (Exception removeException) {
            // if there's an exception, then this entry just won't be tracked, this can make summary counters not match the container
        }

        try {
            Entries.remove(entryIndex);
        } catch (Exception exec2) {
            // entry is left in place
        }
    }

    // Sums the traffic of the entries not yet marked as reported
    public app.netstats.TrafficCounters getUnreportedTotals() {
        // Uses the TrafficCounters of this package, named in full because the import refers to the
        // one in app.traffic. Unreported sessions are split by isWifi; markAllReported sets the
        // flag that leaves them out of later calls.
        app.netstats.TrafficCounters tally = new app.netstats.TrafficCounters();
        synchronized (Entries) {
            for (UsageSession entry : Entries) {
                if (!entry.reported) if (entry.isWifi) {
                    tally.wifiRx += entry.getRxBytes();
                    tally.wifiTx += entry.getTxBytes();
                } else {
                    tally.mobileRx += entry.getRxBytes();
                    tally.mobileTx += entry.getTxBytes();
                }
            }
        }
        return tally;
    }

    // Marks every entry as reported
    public void markAllReported() {
        synchronized (Entries) {
            for (UsageSession session : Entries) {
                session.reported = true;
            }
        }
    }

    /**
     * Sum the traffic of the given day from the daily totals and the current entries.
     */
    public TrafficCounters getDailyTotals(Calendar calendar) {
        // Both day tables add their first pair to the total counters and their second pair to the
        // mobile counters.
        TrafficCounters counters = new TrafficCounters();

        // lookup day/month/year totals, and add the stats to the interface's app stats
        int key = dayKey(calendar);
        if (dailyTaggedTotals.containsKey(key)) {
            TrafficStats2 dayTotals = dailyTaggedTotals.get(key);

            counters.rxTotal += dayTotals.firstRx;
            counters.txTotal += dayTotals.firstTx;
            counters.rxMobile += dayTotals.secondRx;
            counters.txMobile += dayTotals.secondTx;
        }

        if (dailyUntaggedTotals.containsKey(key)) {
            TrafficStats2 dayTotals = dailyUntaggedTotals.get(key);

            counters.rxTotal += dayTotals.firstRx;
            counters.txTotal += dayTotals.firstTx;
            counters.rxMobile += dayTotals.secondRx;
            counters.txMobile += dayTotals.secondTx;
        }
        // sift through current entries and add to this day
        Calendar currentDate = new GregorianCalendar();

        // With an empty list only the table rows count and the lock is not taken.
        if (Entries.isEmpty()) return counters;

        synchronized (Entries) {
            for (UsageSession session : Entries) {
                currentDate.setTimeInMillis(session.startTs);
                // A session counts for the day it started in; Wi-Fi sessions add rxStart and
                // txStart, the bytes accumulated so far, to the totals, and all others to the
                // mobile counters.
                boolean isThisDay = (dayKey(currentDate) == dayKey(calendar));

                if (isThisDay && session.isWifi) {
                    counters.rxTotal += session.rxStart;
                    counters.txTotal += session.txStart;
                } else if (isThisDay) {
                    counters.rxMobile += session.rxStart;
                    counters.txMobile += session.txStart;
                }

            }
        }
        return counters;
    }

    public boolean hasRecentTraffic() {

        // UIDs below 12 other than 5 and 7 always count as having traffic
        if (uid < 12 && uid != 5 && uid != 7)
            return true;

        synchronized (Entries) {
            for (UsageSession entry : Entries) {
                // Sessions count only once ended, except for UIDs 5 and 7 whose open sessions
                // count too.
                if ((entry.hasEnd || uid == 5 || uid == 7) && entry.hasTraffic()) return true;
            }
        }
        // The tables are checked for the current and the previous calendar month, keyed by
        // monthKey without billing-day adjustment.
        GregorianCalendar thisMonth = new GregorianCalendar();

        int monthKey = monthKey(thisMonth);

        if (monthlyTotals.containsKey(monthKey)) {
            TrafficStats2 monthCache = monthlyTotals.get(monthKey);
            if (monthCache.hasData()) return true;
        }
        thisMonth.add(Calendar.MONTH, -1);
        monthKey = monthKey(thisMonth);

        if (monthlyTotals.containsKey(monthKey)) {
            TrafficStats2 monthCache = monthlyTotals.get(monthKey);
            if (monthCache.hasData()) return true;

        }

        return false;
    }

    /**
     * Produce the Today stats for the data usage
     */
    public UsageTotals getTodayStats() {
        // Adds today's sessions by start day, then both of today's day rows, which removeEntry
        // filled from sessions already folded out of the list.
        GregorianCalendar sessionCalendar = new GregorianCalendar();
        UsageTotals usage = new UsageTotals(uid, includeHidden, excludeSameAppSystem);

        // for each entry, get start date
        // sift through current entries and add to this day
        GregorianCalendar currentDate = new GregorianCalendar();
        int currentDay = dayKey(currentDate);

        synchronized (Entries) {
            for (UsageSession entry : Entries) {
                sessionCalendar.setTimeInMillis(entry.startTs);
                if (currentDay == dayKey(sessionCalendar)) {
                    usage.addSession(entry);
                }
            }
        }

        if (dailyTaggedTotals.containsKey(currentDay)) {
            usage.addStats(dailyTaggedTotals.get(currentDay));
        }

        if (dailyUntaggedTotals.containsKey(currentDay)) {
            usage.addStats(dailyUntaggedTotals.get(currentDay));
        }
        return usage;
    }
}
