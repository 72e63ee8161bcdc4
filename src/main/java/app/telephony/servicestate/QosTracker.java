/*
 * Accumulates how many milliseconds the phone spends in each Android service state and turns the
 * totals into per-day second counts. onServiceStateChanged credits the time since the previous
 * change to the state that was current, using attributeElapsed to split off any share that fell
 * before midnight, and persistCounters copies the counters to preferences at most once a minute so
 * the constructor can restore them. updateTodayStats snapshots the counters into currentStats,
 * which makes isReady true; execute then stores that snapshot in the UsageDatabase, resets the
 * counters, records the store time and prunes dailyStats. appendDailyReport reads yesterday's
 * entry from dailyStats.
 */
package app.telephony.servicestate;

import android.telephony.ServiceState;
import android.telephony.TelephonyManager;

import app.event.CoreMediator;
import app.network.DeviceInfo;
import app.process.network.DbJob;
import app.process.network.UsageDatabase;
import app.time.TimeUtils;
import app.prefs.Prefs;
import app.prefs.PrefsEditor;
import app.telephony.ServiceLocator;
import app.telephony.TelephonyInfo;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * QoS metric collection - tracks the time spent in each service state,
 * kept per day of year
 */
public class QosTracker implements DbJob {
    /**
     * Android ServiceState constant of the state being timed; -1 means unknown or no ready SIM,
     * and the next accepted change then only starts timing instead of crediting time.
     */
    public int serviceState;
    /**
     * Wall-clock time of the last state change; attributeElapsed compares its day of year with
     * today's to detect a midnight crossing.
     */
    public final Calendar inServiceCalendar = new GregorianCalendar();
    /**
     * Time of the last successful database store, restored from qos.last_db_store; its day of year
     * is the key used by updateTodayStats and isReady.
     */
    public final Calendar lastStoreCalendar = new GregorianCalendar();
    /**
     * Working calendar reused by several methods; each sets it before reading, so it holds nothing
     * meaningful between calls.
     */
    public final Calendar scratchCalendar = new GregorianCalendar();
    /** day of year - stats */
    public TreeMap<Integer, QosDailyStats> dailyStats = new TreeMap<>();
    /**
     * Snapshot waiting to be stored; non-null makes isReady true, and a successful execute or
     * onFinish clears it.
     */
    public QosDailyStats currentStats = null;
    /**
     * Day of year captured by isReady and handed to saveQos by execute.
     */
    public int lastDay = -1;
    /**
     * Milliseconds spent in each state since the last successful store, mirrored to the qos.*
     * preferences.
     */
    public long inServiceMs;
    public long emergencyOnlyMs;
    public long outOfServiceMs;
    public long powerOffMs;
    /**
     * DeviceInfo.getEndTime value at the last state change; the difference to a later value is the
     * time to credit.
     */
    public long lastElapsedTime = 0L;
    /**
     * Wall-clock time of the last preference write, used by persistCounters to allow at most one
     * unforced write per minute.
     */
    public long lastSaveTime;

    /**
     * Restores the counters (0 when absent) and the last store time (now when absent), and starts
     * from the state TelephonyInfo reports, with -1 as the stateOr fallback; lastSaveTime = now
     * delays the first unforced write by a minute.
     */
    public QosTracker() {

        this.inServiceMs = Prefs.getLong2("qos.inservice", 0L);
        this.emergencyOnlyMs = Prefs.getLong2("qos.emergencyonly", 0L);
        this.outOfServiceMs = Prefs.getLong2("qos.outofservice", 0L);
        this.powerOffMs = Prefs.getLong2("qos.poweroff", 0L);

        this.lastStoreCalendar.setTimeInMillis(Prefs.getLong2("qos.last_db_store", DeviceInfo.getCurrentTime()));

        this.serviceState = ((TelephonyInfo) ServiceLocator.get()).getServiceState2().stateOr(-1);

        this.lastSaveTime = DeviceInfo.getCurrentTime();
    }

    /**
     * Brings the counters up to date, then appends yesterday's entry as
     * QOS{v{2}e{time#full#limited#none#poweroff}} stamped 23:00:00.000 of that day; appends
     * nothing when dailyStats has no entry for that day of year.
     */
    public void appendDailyReport(StringBuilder sb) {
        refreshState();

        long yt = DeviceInfo.getCurrentTime() - 86400000L;

        this.scratchCalendar.setTimeInMillis(yt);

        QosDailyStats sv = dailyStats.get(this.scratchCalendar.get(Calendar.DAY_OF_YEAR));

        if (sv == null) {
            return;
        }

        sb.append("QOS{");
        sb.append("v{2}");
        this.scratchCalendar.set(Calendar.HOUR_OF_DAY, 23);
        this.scratchCalendar.set(Calendar.MINUTE, 0);
        this.scratchCalendar.set(Calendar.SECOND, 0);
        this.scratchCalendar.set(Calendar.MILLISECOND, 0);
        sb.append("e{").append(TimeUtils.describeTimestamp(this.scratchCalendar.getTimeInMillis()))
          .append("#").append(sv.fullServiceSeconds)
          .append("#").append(sv.limitedServiceSeconds)
          .append("#").append(sv.noServiceSeconds)
          .append("#").append(sv.powerOffSeconds).append("}");
        sb.append("}");
    }


    /**
     * Returns early when the last write was within 60 seconds and force is false; abs makes a
     * clock set backwards count as recent too. Example: saved at 10:00:00, a call at 10:00:45
     * returns, one at 10:01:01 writes. Exceptions are logged and swallowed.
     */
    public final void persistCounters(long time, long inService, long emergency, long outOfService, long powerOff, boolean force) {
        try {

            if (Math.abs(time - this.lastSaveTime) <= 60000L && (! force)) {
                return;
            }

            // Set before writing, so a failing write is not retried within the next minute.
            this.lastSaveTime = time;

            PrefsEditor editor = new PrefsEditor();
            editor.putLong("qos.inservice", inService);
            editor.putLong("qos.emergencyonly", emergency);
            editor.putLong("qos.outofservice", outOfService);
            editor.putLong("qos.poweroff", powerOff);
            editor.editor.apply();
        } catch (Exception e) {
            CoreMediator.logError(e);
        }
    }

    /** 
     * when the day changed since the last state change, credits the share of the
     * elapsed time before the current day to the counters of the current state;
     * returns the remaining elapsed time
     */
    public final long attributeElapsed(long endTime) {
        this.scratchCalendar.setTimeInMillis(DeviceInfo.getCurrentTime());

        // Same day: nothing is credited here and the whole time since the last change is returned.
        if (inServiceCalendar.get(Calendar.DAY_OF_YEAR) == scratchCalendar.get(Calendar.DAY_OF_YEAR)) {
            return (endTime - lastElapsedTime);
        }

        /* milliseconds since the start of the current calendar day */
        long sc = this.scratchCalendar.get(Calendar.HOUR_OF_DAY)*3600000
            + this.scratchCalendar.get(Calendar.MINUTE)*60000
            + this.scratchCalendar.get(Calendar.SECOND)*1000;

        // Wall-clock span from the last change to now; its part before midnight is dms - sc.
        long dms = this.scratchCalendar.getTimeInMillis() - inServiceCalendar.getTimeInMillis();
        long eflapsed = 0L;
        long rv;

        // A negative span means the wall clock is now earlier than the last change; nothing is
        // split off and the full elapsed time is returned.
        if (dms < 0L) {
            rv = endTime - lastElapsedTime;
        } else {
            // Splits elapsed time by the wall-clock share before midnight. Example: change at
            // 22:00, now 02:00, so dms = 4 h and sc = 2 h; with 4 h elapsed, eflapsed = 4 h * 2 h
            // / 4 h = 2 h and rv = 2 h.
            eflapsed = (endTime - lastElapsedTime) * (dms - sc) / dms;

            rv = endTime - lastElapsedTime - eflapsed;
        }

        // The earlier day's share goes to the state current until now; values outside the four
        // cases, such as -1, credit nothing.
        switch (this.serviceState) {
            case ServiceState.STATE_IN_SERVICE: this.inServiceMs += eflapsed; break;
            case ServiceState.STATE_OUT_OF_SERVICE: this.outOfServiceMs += eflapsed; break;
            case ServiceState.STATE_EMERGENCY_ONLY: this.emergencyOnlyMs += eflapsed; break;
            case ServiceState.STATE_POWER_OFF: this.powerOffMs += eflapsed; break;
        }

        // If no snapshot is pending, this one holds the earlier day's share but not rv, which the
        // caller adds afterwards.
        updateTodayStats();

        return rv;
    }

    /**
     * Feeds the current state in as a change to itself, so elapsed time is credited without
     * switching states.
     */
    public void refreshState() {
        android.telephony.ServiceState state;

        state = new android.telephony.ServiceState();
        state.setState(this.serviceState);

        onServiceStateChanged(state);
    }

    public void onServiceStateChanged(android.telephony.ServiceState state) {
        try {
            TelephonyInfo ti = (TelephonyInfo) ServiceLocator.get();

            // Without a ready SIM the state becomes -1 and nothing is credited, so that time
            // counts toward no state.
            if (ti.getSimState() != TelephonyManager.SIM_STATE_READY) {
                this.serviceState = -1;
                return;
            }

            // First change after an unknown state: only start timing the new state; if the day
            // differs from the last store's, snapshot the counters and reset the day reference to
            // now.
            if (this.serviceState == -1) {
                this.serviceState = state.getState();
                this.lastElapsedTime = DeviceInfo.getEndTime();
                this.scratchCalendar.setTimeInMillis(DeviceInfo.getCurrentTime());
                if (this.lastStoreCalendar.get(Calendar.DAY_OF_YEAR) != this.scratchCalendar.get(Calendar.DAY_OF_YEAR)) {
                    updateTodayStats();
                    this.inServiceCalendar.setTimeInMillis(DeviceInfo.getCurrentTime());
                }
                return;
            }

            // Credit the time since the last change to the state that was current, then persist
            // (throttled) and switch to the new state.
            long endms = DeviceInfo.getEndTime();
            long elapsed = attributeElapsed(endms);

            switch (this.serviceState) {
                case ServiceState.STATE_IN_SERVICE: this.inServiceMs += elapsed; break;
                case ServiceState.STATE_OUT_OF_SERVICE: this.outOfServiceMs += elapsed; break;
                case ServiceState.STATE_EMERGENCY_ONLY: this.emergencyOnlyMs += elapsed; break;
                case ServiceState.STATE_POWER_OFF: this.powerOffMs += elapsed; break;
            }

            persistCounters(
                DeviceInfo.getCurrentTime(),
                this.inServiceMs,
                this.emergencyOnlyMs,
                this.outOfServiceMs,
                this.powerOffMs,
                false
            );

            // Time references move only after crediting; otherwise the same interval would be
            // counted again at the next change.
            this.serviceState = state.getState();
            this.lastElapsedTime = endms;

            this.inServiceCalendar.setTimeInMillis(DeviceInfo.getCurrentTime());
        } catch (Exception e) {
            CoreMediator.logError(e);
        }
    }

    /**
     * Replaces dailyStats with the database copy; on any exception the in-memory map stays.
     */
    public void loadDailyStats(UsageDatabase timeDB) {
        try {
            this.dailyStats = timeDB.loadQos();
        } catch (Exception e) {
            // keep the current stats
        }
    }

    /**
     * Converts milliseconds to whole seconds (90,500 ms becomes 90 s) only when no snapshot is
     * pending, then files it under the last store's day of year, replacing any entry there; a
     * pending snapshot is refiled unchanged.
     */
    public final void updateTodayStats() {
        if (this.currentStats == null) {
            this.currentStats = new QosDailyStats((int) (this.inServiceMs / 1000L),
                                                  (int) (this.emergencyOnlyMs / 1000L),
                                                  (int) (this.outOfServiceMs / 1000L),
                                                  (int) (this.powerOffMs / 1000L));
        }

        int today = this.lastStoreCalendar.get(Calendar.DAY_OF_YEAR);

        if (this.dailyStats.containsKey(today)) {
            this.dailyStats.remove(today);
        }

        this.dailyStats.put(today, this.currentStats);
    }

    @Override
    public void onFinish() {
        // Drops a pending snapshot, so the next updateTodayStats takes a fresh one.
        this.currentStats = null;
    }

    /**
     * Stores the pending snapshot under lastDay; only when saveQos returns true does it adjust the
     * qos_connect.* counters, zero the counters, record the store time, force-write the zeros and
     * prune old days.
     */
    @Override
    public void execute(UsageDatabase db) {

        boolean didDelta = false;

        if (this.currentStats != null && db.saveQos(this.currentStats, this.lastDay, 60)) {
            this.currentStats = null;

            // the connect counters are reduced by the counters just stored
            try {
                long inService = Prefs.getLong2("qos_connect.inservice", 0L);
                long emergencyOnly = Prefs.getLong2("qos_connect.emergencyonly", 0L);
                long outOfService = Prefs.getLong2("qos_connect.outofservice", 0L);
                long powerOff = Prefs.getLong2("qos_connect.poweroff", 0L);

                // Each connect counter becomes its stored value minus the counter just saved:
                // 5,000 stored and inServiceMs 8,000 gives -3,000.
                inService  = - ( this.inServiceMs - inService);
                emergencyOnly  = - ( this.emergencyOnlyMs - emergencyOnly);
                outOfService  = - ( this.outOfServiceMs - outOfService);
                powerOff  = - ( this.powerOffMs - powerOff);

                PrefsEditor editor = new PrefsEditor();
                editor.putLong("qos_connect.inservice", inService);
                editor.putLong("qos_connect.emergencyonly", emergencyOnly);
                editor.putLong("qos_connect.outofservice", outOfService);
                editor.putLong("qos_connect.poweroff", powerOff);
                editor.editor.apply();
            } catch (Exception e) {
                CoreMediator.logError(e);
            }

            // Zeroed so the next snapshot covers only time after this store.
            this.inServiceMs = 0L;
            this.outOfServiceMs = 0L;
            this.emergencyOnlyMs = 0L;
            this.powerOffMs = 0L;
            didDelta = true;
        }

        if (! didDelta) {
            return;
        }

        long thisTime = DeviceInfo.getCurrentTime();

        try {
            PrefsEditor editor = new PrefsEditor();
            editor.putLong("qos.last_db_store", thisTime);
            editor.editor.apply();

            // Later snapshots are now filed under today's day of year.
            this.lastStoreCalendar.setTimeInMillis(thisTime);

        } catch (Exception e) {
            CoreMediator.logError(e);
        }

        // Forced so the zeros reach preferences even within a minute of the last write; otherwise
        // a restart would reload totals already stored.
        persistCounters(thisTime, 0L, 0L, 0L, 0L, true);

        // drop the days outside the kept range
        Set<Integer> acc = new HashSet<>();

        this.scratchCalendar.setTimeInMillis(DeviceInfo.getCurrentTime());

        int th = this.scratchCalendar.get(Calendar.DAY_OF_YEAR);
        SortedMap<Integer, QosDailyStats> rest;
        // With today's day th above 60, keys below th - 60 and from th upward go, so th = 100
        // keeps 40 to 99; otherwise keys th to th + 304 go, so th = 30 keeps 1 to 29 and 335
        // onward.
        if (th > 60) {
            acc.addAll(this.dailyStats.headMap(th - 60).keySet());
            rest = this.dailyStats.tailMap(th);
        } else {
            rest = this.dailyStats.subMap(th, th + 305);
        }
        acc.addAll(rest.keySet());

        // Keys are collected first because headMap, tailMap and subMap are views backed by
        // dailyStats.
        for (Integer v: acc) {
            this.dailyStats.remove(v);
        }
    }

    @Override
    public boolean isReady() {
        // Captures the last store's day of year as lastDay for execute; false means nothing is
        // waiting to be stored.
        if (this.currentStats != null) {
            this.lastDay = this.lastStoreCalendar.get(Calendar.DAY_OF_YEAR);
            return true;
        }
        return false;
    }
}
