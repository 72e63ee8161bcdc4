/*
 * Keeps per-UID network traffic statistics in a Hashtable keyed by UID and fills them from device
 * byte counters, which readTrafficSnapshot takes from TrafficStats or, on the listed models, sums
 * from /proc/net/dev. recordTraffic turns each counter reading into deltas against the previous
 * reading and hands them to the total-traffic record (UID 1), to app records through
 * recordUidTraffic and, below API 24, to the tethering records. adjustRecords reconciles closed
 * total-traffic sessions with app sessions and merges neighbouring sessions, and start builds the
 * parallel display lists from the result. addListener rebuilds the table from the database and
 * preferences, and saveCounters and isReady write counters and checkpoints back; isReady's copy in
 * savedUids is what execute saves and onFinish clears. The methods start, stop, isReady,
 * addListener, refreshApps, remapUid and appendReport hold lock while they work on the table.
 */
package app.netstats;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.TrafficStats;
import android.os.Build;
import android.util.SparseArray;

import app.device.Timestamps;
import app.event.CoreMediator;
import app.event.SignalMonitor;
import app.event.TrafficCounter;
import app.meter.IntentListener;
import app.network.DeviceInfo;
import app.network.NetworkUtils;
import app.personalization.FeatureFlags;
import app.prefs.Prefs;
import app.prefs.PrefsEditor;
import app.process.network.ByteUtils;
import app.process.network.DbJob;
import app.process.network.UidLabels;
import app.process.network.UsageDatabase;
import app.telephony.PackageInfoProvider;
import app.telephony.ServiceLocator;
import app.tasks.types.TaskQuery;
import app.traffic.DailyTotals;
import app.traffic.TetheringTraffic;
import app.wifi.scan.TimeSource;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.concurrent.locks.ReentrantLock;

public class AppDataManager implements IntentListener, TimeSource, UsageSource, DbJob {
    /**
     * Keys for the mobile and total OS counter checkpoints. isReady writes them only when the
     * matching last reading is positive, stop resets them to -1, and restoreCounters treats a
     * negative value as no checkpoint.
     */
    static final String PREF_PREVIOUS_MONTH = "bck.mr";
    static final String PREF_PREVIOUS_MONTH_TX = "bck.mt";
    static final String PREF_PREVIOUS_TOTAL = "bck.tr";
    static final String PREF_PREVIOUS_TOTAL_TX = "bck.tt";
    /**
     * Keys for the day counters deviceMobileRx/Tx and deviceWifiRx/Tx, written by saveCounters and
     * isReady and read back by restoreCounters.
     */
    static final String PREF_DAY_MOBILE = "bck.dmr";
    static final String PREF_DAY_MOBILE_TX = "bck.dmt";
    static final String PREF_DAY_WIFI = "bck.dwr";
    static final String PREF_DAY_WIFI_TX = "bck.dwt";
    /**
     * Key for the per-app counters that saveCounters writes as
     * "uid|wifiRx|wifiTx|mobileRx|mobileTx#" per app and loadSavedApps parses back.
     */
    static final String PREF_DAY_APPS = "bck.dapps";
    /**
     * One hour in milliseconds; adjustRecords merges two sessions only if their start times are
     * less than this apart and fall in the same hour of the day.
     */
    private static final long ADJUST_CUTOFF = 3600000;
    /**
     * Build.MODEL prefixes that make the constructor set lowEndDevice, so readTrafficSnapshot
     * parses /proc/net/dev instead of calling TrafficStats.
     */
    private static final String MODEL_S5570 = "GT-S5570";
    private static final String MODEL_S5660 = "GT-S5660";
    private static final String MODEL_S5670 = "GT-S5670";
    private static final String MODEL_S5830 = "GT-S5830";
    /**
     * Holds only the apps seen in the latest recordUidTraffic call, since that method clears it
     * first; entries exist only for UIDs above 12 whose unreported totals are nonzero.
     * saveCounters serializes it under PREF_DAY_APPS.
     */
    public final SparseArray<TrafficCounters> appCounters;
    /**
     * A reentrant lock, so remapUid can call start while it already holds it.
     */
    public final ReentrantLock lock = new ReentrantLock();
    /**
     * Seeded by initDefaultUids with the fixed total, tethering and server records; app UIDs are
     * added by recordUidTraffic, loadSavedApps and addListener and dropped by removeStaleUids.
     */
    public final Hashtable<Integer, UidTrafficStats> uidRecords;
    /**
     * Parallel lists filled by start: the label at index i in packageNames belongs to the entry at
     * index i in visibleRecords.
     */
    public List<UsageTotals> visibleRecords;
    public List<String> packageNames;
    /**
     * Set by addListener from DeviceInfo.getLastDate before restoreCounters runs, which stamps the
     * restored sessions with it; while it is null restoreCounters fails inside its try and
     * restores nothing.
     */
    public Date baseDate;
    public boolean lowEndDevice = false;
    /**
     * Day index passed to getStatsForDay when period is not Day, and to appendDump for reports.
     */
    public int historyWindow = 1;
    /**
     * Defaults to the first enum constant, Month.
     */
    public Period period = Period.values()[0];
    /**
     * Reused buffer that every readTrafficSnapshot call overwrites.
     */
    public TrafficSnapshot snapshot = null;
    public TetheringTraffic tetheringTracker;
    public Hashtable<Integer, UidTrafficStats> savedUids = new Hashtable<Integer, UidTrafficStats>();
    /**
     * Created only for the listed models. readTrafficSnapshot uses its four fields as running sums
     * of /proc/net/dev bytes: startMillis for Wi-Fi received, endMillis for Wi-Fi sent, peakMillis
     * for mobile received and elapsedMillis for mobile sent, with -1 meaning no matching interface
     * was seen.
     */
    public Timestamps legacyCounters = null;
    /**
     * Last OS counter readings; -1 means no baseline yet. recordTraffic needs the total pair to be
     * at least 0 and the mobile pair to be above 0 before it computes a delta; otherwise it stores
     * the current reading as the new baseline.
     */
    public long lastTotalRx = -1;
    public long lastMobileRx = -1;
    public long lastTotalTx = -1;
    public long lastMobileTx = -1;
    /**
     * Bytes counted since the last reset of the day counters; recordTraffic adds to them, and
     * getRxBytes/getTxBytes expose the Wi-Fi pair.
     */
    public long deviceMobileRx = 0;
    public long deviceMobileTx = 0;
    public long deviceWifiRx = 0;
    public long deviceWifiTx = 0;
    /**
     * Time of the last saveCounters call from recordTraffic, used to save at most about once a
     * minute.
     */
    public long lastSaveTime = 0;
    /**
     * Tracking switches, taken from FeatureFlags when a context exists. recordTraffic does nothing
     * if all four are false; recordUidTraffic uses trackForeground when the screen is on and
     * trackBackground when it is off.
     */
    public boolean trackForeground = true;
    public boolean trackBackground = true;
    public boolean trackMobile = true;
    public boolean trackWifi = true;
    /**
     * Gates both onUidBroadcast and remapUid.
     */
    public boolean uidTracking = false;
    /**
     * Size of the last non-null UID list given to refreshApps; reported by appendReport as
     * UIDsReg.
     */
    public int registeredUids;
    /**
     * Passed to every updateEntry call; setEnabled overwrites it.
     */
    public boolean roaming;

    /**
     * The order matters: uidRecords must exist before initDefaultUids fills it, and registration
     * with uidListeners comes last, after every field the callbacks use is set.
     * CoreMediator.instance and its roamingMonitor must already exist.
     */
    public AppDataManager() {
        if (Build.MODEL != null && (Build.MODEL.startsWith(MODEL_S5570) || Build.MODEL.startsWith
                (MODEL_S5660) || Build.MODEL.startsWith(MODEL_S5670) || Build.MODEL.startsWith
                (MODEL_S5830))) {
            lowEndDevice = true;
            legacyCounters = new Timestamps();
        } else {
            lowEndDevice = false;
        }

        snapshot = new TrafficSnapshot();
        // Starts with a capacity of 30 entries; the table grows as app UIDs are added.
        uidRecords = new Hashtable<Integer, UidTrafficStats>(20 + 10);

        // Without a context the four tracking switches and uidTracking keep their field defaults.
        if (CoreMediator.getContext() != null) {
            trackForeground = FeatureFlags.appsMobileDataEnabled;
            trackBackground = FeatureFlags.appsWifiDataEnabled;
            trackMobile = FeatureFlags.totalMobileDataEnabled;
            trackWifi = FeatureFlags.totalWifiDataEnabled;
            uidTracking = FeatureFlags.appsDataCleanupEnabled;
        }

        initDefaultUids();
        roaming = CoreMediator.instance.roamingMonitor.isRoaming();
        appCounters = new SparseArray<TrafficCounters>(10);
        tetheringTracker = new TetheringTraffic();
        CoreMediator.instance.receivers.uidListeners.register(this);
    }

    /**
     * Rebuilds visibleRecords and packageNames from the current table under lock, after
     * adjustRecords has closed and merged sessions and removeStaleUids has dropped UIDs that no
     * longer resolve to a package.
     */
    @Override
    public void start() {
        this.lock.lock();
        try {

            //
            // Step 1: Allow the interval data to adjust itself.
            //

            adjustRecords();
            DeviceInfo.getEndTime();
            removeStaleUids();

            //
            // Step 2: Build our display arrays.
            //

            int size = uidRecords.size();
            // Fresh lists replace the old ones, so readers holding the previous lists keep a
            // consistent old view.
            this.visibleRecords = new ArrayList<UsageTotals>(size);
            this.packageNames = new ArrayList<String>(size);
            UsageTotals wifiTotalsOverride = null;
            UsageTotals tetheredTotalsOverride = null;
            UsageTotals tethered2TotalsOverride = null;
            UsageTotals tethered3TotalsOverride = null;
            UsageTotals tethered4TotalsOverride = null;
            long totalWifiRx = 0;
            long totalWifiTx = 0;
            long totalMobRx = 0;
            long totalMobTx = 0;

            java.util.Enumeration<Integer> keys = this.uidRecords.keys();

            while (keys.hasMoreElements()) {
                Integer key = keys.nextElement();
                UidTrafficStats stats = this.uidRecords.get(key);

                // A record is listed only if includeHidden is false and it has recent traffic.
                if ((!stats.includeHidden) && (stats.hasRecentTraffic())) {
                    UsageTotals entry = null;

                    // Day shows today's stats; Month, the only other constant, shows
                    // getStatsForDay(historyWindow).
                    switch (period) {
                        case Day:
                            entry = stats.getTodayStats();
                            break;

                        default:
                            entry = stats.getStatsForDay(historyWindow);
                            break;
                    }

                    // App UIDs (12 and above) are summed for the derived entry below.
                    // totalMobRx/Tx collect the apps' Wi-Fi bytes and totalWifiRx/Tx their mobile
                    // bytes, and the subtraction below pairs them back field for field, so Wi-Fi
                    // is taken from Wi-Fi and mobile from mobile. The fixed UIDs 1, 5, 7, 10 and
                    // 11 are kept aside instead.
                    if (stats.uid >= 12) {
                        totalMobRx += entry.wifiRx;
                        totalMobTx += entry.wifiTx;
                        totalWifiRx += entry.mobileRx;
                        totalWifiTx += entry.mobileTx;
                    } else if (stats.uid == 1) {
                        wifiTotalsOverride = entry;
                    } else if (stats.uid == 5) {
                        // Tethering.

                        tetheredTotalsOverride = entry;
                    } else if (stats.uid == 7) {
                        tethered2TotalsOverride = entry;
                    } else if (stats.uid == 10) {
                        tethered3TotalsOverride = entry;
                    } else if (stats.uid == 11) {
                        tethered4TotalsOverride = entry;
                    }

                    // Each listed record, fixed or app, is added; its label is looked up by
                    // entry.bucketType and falls back to "Package name unknown".
                    this.visibleRecords.add(entry);
                    int uid = entry.bucketType;

                    String packageName = ((PackageInfoProvider) ServiceLocator.getTaskQuery()).getPackageName(uid);

                    if (packageName == null) {
                        packageName = "Package name unknown";
                    }

                    this.packageNames.add(packageName);
                }
            }

            // Total traffic minus app and tethering traffic.
            if (wifiTotalsOverride != null) {
                // Built only when the total-traffic record (UID 1) is listed. For example, a total
                // wifiRx of 1000 with apps' wifiRx summing 600 leaves 400, from which each listed
                // tethering entry is then subtracted. The result is labelled with the package name
                // lookup for 6.
                UsageTotals derivedTotals = new UsageTotals(6, false, false);
                derivedTotals.copyFrom(wifiTotalsOverride);
                derivedTotals.wifiRx -= totalMobRx;
                derivedTotals.wifiTx -= totalMobTx;
                derivedTotals.mobileRx -= totalWifiRx;
                derivedTotals.mobileTx -= totalWifiTx;

                if (tetheredTotalsOverride != null) {
                    // Subtract tethering.

                    derivedTotals.subtract(tetheredTotalsOverride);
                }

                if (tethered2TotalsOverride != null) {
                    // Subtract tethering.

                    derivedTotals.subtract(tethered2TotalsOverride);
                }

                if (tethered4TotalsOverride != null) {
                    // Subtract tethering.

                    derivedTotals.subtract(tethered4TotalsOverride);
                }

                if (tethered3TotalsOverride != null) {
                    // Subtract tethering.

                    derivedTotals.subtract(tethered3TotalsOverride);
                }

                // Removes negative values left when app and tethering bytes exceed the total,
                // before the entry is listed.
                derivedTotals.clampNegatives();

                this.visibleRecords.add(derivedTotals);
                this.packageNames.add(((PackageInfoProvider) ServiceLocator.getTaskQuery()).getPackageName(6));
            }
        } catch (Exception ex) {
            // An exception stops the rebuild and leaves the lists partly filled; the lock is still
            // released in finally.
            CoreMediator.logError(ex);
        } finally {
            this.lock.unlock();
        }
    }

    /**
     * Resets the day counters and the mobile baseline to their start values in memory and in
     * preferences, then reseeds the table with only the fixed records, which drops every app
     * record, and refreshes the display. lastTotalRx/Tx are kept, so the next recordTraffic still
     * gets a total delta from the previous reading.
     */
    @Override
    public void stop() {
        this.lock.lock();

        try {
            this.deviceWifiRx = 0;
            this.deviceWifiTx = 0;
            this.deviceMobileRx = 0;
            this.deviceMobileTx = 0;
            this.lastMobileRx = -1;
            this.lastMobileTx = -1;

            // Checkpoints are set to -1 so that restoreCounters computes no mobile delta from
            // them; the day counters are stored as 0.
            try {
                PrefsEditor prefsEditor = new PrefsEditor();
                prefsEditor.putLong(PREF_PREVIOUS_MONTH, -1);
                prefsEditor.putLong(PREF_PREVIOUS_MONTH_TX, -1);
                prefsEditor.putLong(PREF_PREVIOUS_TOTAL, -1);
                prefsEditor.putLong(PREF_PREVIOUS_TOTAL_TX, -1);
                prefsEditor.putLong(PREF_DAY_MOBILE, 0);
                prefsEditor.putLong(PREF_DAY_MOBILE_TX, 0);
                prefsEditor.putLong(PREF_DAY_WIFI, 0);
                prefsEditor.putLong(PREF_DAY_WIFI_TX, 0);
                prefsEditor.editor.apply();
            } catch (Exception ex) {
                CoreMediator.logError(ex);
            }

            // Runs under lock, as initDefaultUids clears uidRecords.
            this.initDefaultUids();
            this.refreshDisplay();
        } finally {
            this.lock.unlock();
        }
    }

    /**
     * Prepares the database save: under lock it drops stale UIDs and reconciles sessions, copies
     * every record into a new UidTrafficStats in a separate table and marks each live record as
     * reported. It then clears the day counters, writes checkpoints and day counters to
     * preferences, and returns true in every case, even when the copy failed partway.
     */
    @Override
    public boolean isReady() {
        // Copy the UID table into the snapshot.

        Hashtable<Integer, UidTrafficStats> table = new Hashtable<Integer, UidTrafficStats>(this.uidRecords.size());

        this.lock.lock();

        try {
            removeStaleUids();
            adjustRecords();
            UidTrafficStats snapshot = null;
            java.util.Enumeration<Integer> keys = this.uidRecords.keys();

            while (keys.hasMoreElements()) {
                Integer key = keys.nextElement();
                UidTrafficStats stats = this.uidRecords.get(key);
                snapshot = new UidTrafficStats(stats);
                // Each copy goes under the same key as the live record, so execute saves exactly
                // the table's UIDs.
                table.put(key, snapshot);

                // The live record is marked only after its copy exists, so the copy still holds
                // the state before marking.
                stats.markAllReported();
            }
        } catch (Exception ex) {
        } finally {
            this.lock.unlock();
        }

        // Replaces rather than merges; a copy that execute has not yet saved is dropped.
        this.savedUids = table;
        this.deviceMobileRx = 0;
        this.deviceMobileTx = 0;
        this.deviceWifiRx = 0;
        this.deviceWifiTx = 0;

        try {
            PrefsEditor prefsEditor = new PrefsEditor();
            // Only positive readings are written, so a missing baseline (-1) never overwrites a
            // stored checkpoint.
            if (lastMobileRx > 0) {
                prefsEditor.putLong(PREF_PREVIOUS_MONTH, lastMobileRx);
            }
            if (lastMobileTx > 0) {
                prefsEditor.putLong(PREF_PREVIOUS_MONTH_TX, lastMobileTx);
            }
            if (lastTotalRx > 0) {
                prefsEditor.putLong(PREF_PREVIOUS_TOTAL, lastTotalRx);
            }
            if (lastTotalTx > 0) {
                prefsEditor.putLong(PREF_PREVIOUS_TOTAL_TX, lastTotalTx);
            }
            prefsEditor.putLong(PREF_DAY_MOBILE, deviceMobileRx);
            prefsEditor.putLong(PREF_DAY_MOBILE_TX, deviceMobileTx);
            prefsEditor.putLong(PREF_DAY_WIFI, deviceWifiRx);
            prefsEditor.putLong(PREF_DAY_WIFI_TX, deviceWifiTx);
            prefsEditor.editor.apply();
        } catch (Exception ex) {
            CoreMediator.logError(ex);
        }

        return true;
    }

    /**
     * Rebuilds the day's closed sessions in the total-traffic record (UID 1) from preferences: the
     * stored Wi-Fi day counts become one session, and the mobile bytes come from the difference
     * between the current OS mobile counters and the stored checkpoints, or from the stored day
     * counts when that difference fails the checks. Nothing is restored without a UID 1 record,
     * and baseDate must be set.
     */
    public final void restoreCounters() {

        // Restores the device counters and checkpoints written to the preferences.

        UidTrafficStats preStats = this.uidRecords.get(1);
        UsageSession tmpWifi = null;
        UsageSession tmpMobile = null;
        // session stays null unless a mobile session is built below, and only session is appended
        // for mobile.
        UsageSession session = tmpMobile;

        try {
            if (preStats != null) {
                this.deviceMobileRx = Prefs.getLong2(PREF_DAY_MOBILE,
                        0);
                this.deviceMobileTx = Prefs.getLong2(PREF_DAY_MOBILE_TX,
                        0);
                this.deviceWifiRx = Prefs.getLong2(PREF_DAY_WIFI,
                        0);
                this.deviceWifiTx = Prefs.getLong2(PREF_DAY_WIFI_TX,
                        0);

                long lastCheckpointMobile = Prefs.getLong2(PREF_PREVIOUS_MONTH,
                        -1);
                long lastCheckpointMobileTx = Prefs.getLong2(PREF_PREVIOUS_MONTH_TX,
                        -1);
                long lastCheckpointTotal = Prefs.getLong2(PREF_PREVIOUS_TOTAL,
                        -1);
                long lastCheckpointTotalTx = Prefs.getLong2(PREF_PREVIOUS_TOTAL_TX,
                        -1);

                // Negative stored Wi-Fi counts are treated as zero; a Wi-Fi session is built only
                // if either count is positive.
                if (this.deviceWifiRx < 0) {
                    this.deviceWifiRx = 0;
                }

                if (this.deviceWifiTx < 0) {
                    this.deviceWifiTx = 0;
                }

                if ((this.deviceWifiRx > 0) || (this.deviceWifiTx > 0)) {
                    tmpWifi = new UsageSession(this.baseDate.getTime(),
                            0, 0,
                            false, false);

                    tmpWifi.rxStart = this.deviceWifiRx;
                    tmpWifi.txStart = this.deviceWifiTx;
                    // Marked hasEnd, so adjustRecords does not reconcile it again.
                    tmpWifi.hasEnd = true;

                }

                // Fresh OS counters are needed to measure traffic since the stored checkpoints.
                this.readTrafficSnapshot(this.snapshot);

                long mrCalc = 0;
                long mtCalc = 0;

                // Both mobile checkpoints must be present; for example, a checkpoint of 5000 and a
                // current mobile reading of 8000 give mrCalc 3000.
                if ((lastCheckpointMobile >= 0)
                        && (lastCheckpointMobileTx >= 0)) {
                    mrCalc = this.snapshot.mobileRx - lastCheckpointMobile;
                    mtCalc = this.snapshot.mobileTx - lastCheckpointMobileTx;

                } else {
                    mrCalc = 0;
                    mtCalc = 0;
                }

                long wrComp = 0;
                long wtComp = 0;

                // Without total checkpoints wrComp stays 0, so any positive mrCalc fails the 10%
                // test below and the stored day counts are used instead.
                if ((lastCheckpointTotal >= 0)
                        && (lastCheckpointTotalTx >= 0)) {
                    wrComp = this.snapshot.totalRx - lastCheckpointTotal;
                    wtComp = this.snapshot.totalTx - lastCheckpointTotalTx;
                }

                // Sanity check. Our traffic has to be less than the total, with a buffer.

                if (((mrCalc + mtCalc) < (this.deviceMobileRx + this.deviceMobileTx))
                        || (mrCalc > (wrComp * 1.1))
                        || (mtCalc > (wtComp * 1.1))) {
                    mrCalc = this.deviceMobileRx;
                    mtCalc = this.deviceMobileTx;
                }

                // A counter reset since the checkpoint can make the difference negative; it is
                // clamped to zero.
                if (mrCalc < 0) {
                    mrCalc = 0;
                }

                if (mtCalc < 0) {
                    mtCalc = 0;
                }

                if ((mrCalc > 0) || (mtCalc > 0)) {
                    // If we've got something.
                    tmpMobile = new UsageSession(this.baseDate.getTime(),
                            0, 0,
                            true, false);

                    try {
                        tmpMobile.rxStart = mrCalc;
                        tmpMobile.txStart = mtCalc;
                        tmpMobile.hasEnd = true;
                    } catch (Exception ex) {
                    }

                    session = tmpMobile;
                }

            }
        } catch (Exception ex) {
            // Keep the Wi-Fi entry if it was already restored.
        }

        // The Wi-Fi session is appended before the mobile one, so the mobile session ends up last
        // in the list.
        UidTrafficStats traffic = this.uidRecords.get(1);

        if (traffic != null) {
            if ((tmpWifi != null) && (traffic.entries != null)) {
                traffic.entries.add(tmpWifi);
            }

            if ((session != null) && (traffic.entries != null)) {
                traffic.entries.add(session);

            }
        }
    }

    /**
     * Reconciles and compacts sessions; it requires a UID 1 record with a non-null entry list.
     * First it records current traffic with agent 2. Then each UID 1 session except the last that
     * lacks hasEnd is closed, and the open app and tethering sessions starting inside it are
     * scaled down when together they exceed it. Last, neighbouring closed sessions of the same
     * connection type within one hour are merged for every UID.
     */
    public void adjustRecords() {
        // Use checkpoints to clean up incomplete records. Modifies UsageSession open and hasEnd flags.

        UidTrafficStats traffic = this.uidRecords.get(1);

        // Record the current traffic first.

        recordTraffic(null, DeviceInfo.getCurrentTime(), NetworkUtils.isMobileNetworkType(false), 2);

        // The two queues hold the same sessions, each in the order its SessionComparator gives;
        // they are drained in that order when scaling.
        PriorityQueue<UsageSession> smearRx = new PriorityQueue<UsageSession>(10, new SessionComparator(1));
        PriorityQueue<UsageSession> smearTx = new PriorityQueue<UsageSession>(10, new SessionComparator(2));
        List<UsageSession> entries = traffic.entries;

        // Iterate over the total traffic sessions, except the last one.

        for (int i = 0; i < entries.size() - 1; i++) {
            UsageSession entry = entries.get(i);

            if (!entry.hasEnd) {
                long rxMobile = 0;
                long txMobile = 0;
                java.util.Enumeration<Integer> keys = this.uidRecords.keys();

                // Iterate over all applications.

                while (keys.hasMoreElements()) {
                    Integer key = keys.nextElement();
                    int uid = key;

                    // UIDs below 12 other than the tethering UIDs 5, 7, 10 and 11 are not scaled;
                    // of these, only UID 2 has its open sessions that start before the window's
                    // baseTs closed.
                    if ((uid < 12)
                            && (uid != 5) &&
                            (uid != 7) &&
                            (uid != 10) &&
                            (uid != 11)) {
                        // Not an application or tethering record; only uid 2 gets its sessions closed.
                        if (uid == 2) {
                            for (UsageSession mSession : this.uidRecords.get(key).entries) {
                                if (mSession.hasEnd) {
                                    continue;
                                }

                                if (mSession.startTs < entry.baseTs) {
                                    mSession.hasEnd = true;
                                }
                            }
                        }
                        continue;
                    }

                    UidTrafficStats stats = this.uidRecords.get(key);

                    for (UsageSession mSession : stats.entries) {
                        if (mSession.hasEnd) {
                            continue;
                        }

                        // An app session belongs to this window if it starts at or after
                        // entry.startTs and before entry.baseTs.
                        if ((mSession.startTs >= entry.startTs)
                                && (mSession.startTs < entry.baseTs)) {
                            // This is within our baseline. Pull to our smear arrays.

                            smearRx.add(mSession);
                            smearTx.add(mSession);
                            rxMobile += mSession.getRxBytes();
                            txMobile += mSession.getTxBytes();
                        }
                    }
                }

                entry.hasEnd = true;

                long rxDiff = entry.getRxBytes();
                long txDiff = entry.getTxBytes();
                // Half of the window's bytes; app sessions are kept unchanged, in queue order,
                // while their running sum stays within this half.
                long rxComp = rxDiff / 2;
                long txComp = txDiff / 2;


                // Our OS bucket covers our application. Scale down.

                boolean lowerRx = (rxMobile > rxDiff);
                long rxAccumulate = 0;

                while (smearRx.size() > 0) {
                    UsageSession eachSession = smearRx.poll();

                    // For example, a window of 1000 rx bytes (rxComp 500) with app sessions of 400
                    // and 1100 keeps the 400 (running sum 400). The 1100 would push the sum past
                    // 500, so sf = (1500 - 400) / (1000 - 400), about 1.83, and that session's
                    // rxStart is divided by about 1.83, with its old rxStart moved into rxEnd.
                    if ((!lowerRx) || ((eachSession.getRxBytes() + rxAccumulate) <= rxComp)) {
                        // This is within range; don't adjust.
                        rxAccumulate += eachSession.getRxBytes();
                    } else {
                        // We need to scale this one back a bit.

                        double rxNew = rxMobile - rxAccumulate;
                        double rxOld = rxDiff - rxAccumulate;

                        double sf = rxNew / rxOld;

                        // Sessions are only ever scaled down; a ratio of 1 or less leaves the
                        // session as it is.
                        if (sf > 1) {
                            eachSession.rxEnd = eachSession.rxStart;
                            eachSession.rxStart = (long) ((double) eachSession.rxStart / sf);
                        }
                    }

                    // Every polled session is closed, scaled or not, so the next window does not
                    // pick it up again.
                    eachSession.hasEnd = true;
                }

                // Send scaling is enabled whenever the apps sent any bytes in the window.
                boolean lowerTx = (txMobile > 0);
                long txAccumulate = 0;

                while (smearTx.size() > 0) {
                    UsageSession eachSession = smearTx.poll();

                    if ((!lowerTx) || ((eachSession.getTxBytes() + txAccumulate) <= txComp)) {
                        // This is within range; don't adjust.

                        txAccumulate += eachSession.getTxBytes();
                    } else {
                        // We need to scale this one back a bit.

                        double txNew = txMobile - txAccumulate;
                        double txOld = txDiff - txAccumulate;

                        // When txOld is 0 and txNew is positive the ratio is infinite and the
                        // session's txStart is set to 0; when both are 0 the ratio is NaN, fails
                        // the sf > 1 test and the session is left as it is.
                        double sf = txNew / txOld;

                        if (sf == Double.POSITIVE_INFINITY) {
                            // No device traffic left to scale against.
                            eachSession.txEnd = eachSession.txStart;
                            eachSession.txStart = 0;
                        } else if (sf > 1) {
                            eachSession.txEnd = eachSession.txStart;
                            eachSession.txStart = (long) ((double) eachSession.txStart / sf);
                        }
                    }

                    eachSession.hasEnd = true;
                }

                smearRx.clear();
                smearTx.clear();
            }
        }

        // Merge pass for every UID. It starts from the newest session and walks backwards, with
        // cal2 holding the start time of the later session and cal1 that of the earlier one.
        Calendar cal1 = new GregorianCalendar();
        Calendar cal2 = new GregorianCalendar();
        java.util.Enumeration<Integer> keys = this.uidRecords.keys();

        while (keys.hasMoreElements()) {
            Integer key = keys.nextElement();
            traffic = this.uidRecords.get(key);

            if (traffic == null) {
                continue;
            }

            entries = traffic.entries;
            int entrySize = 0;

            if (entries != null) {
                entrySize = entries.size();
            }

            // A UID needs at least two sessions, and its newest session must not be open.
            if ((entries != null) && (entrySize >= 2)) {
                UsageSession firstEntry = entries.get(entrySize - 1);

                if (firstEntry.open) {
                    continue;
                }

                // Walk backwards.

                cal2.setTimeInMillis(firstEntry.startTs);

                for (int i = entries.size() - 2; i >= 0; i--) {
                    UsageSession eachSession = entries.get(i);
                    cal1.setTimeInMillis(eachSession.startTs);

                    // Entries can only be combined once both have been stamped.

                    if (eachSession.hasEnd && firstEntry.hasEnd) {
                        // Is within the interval.

                        boolean sameConnection = ((eachSession.isMobile == firstEntry.isMobile)
                                && (eachSession.isWifi == firstEntry.isWifi));

                        // For example, closed sessions of the same connection type starting at
                        // 10:05 and 10:40 merge into the 10:05 one. Sessions at 10:50 and 11:10 do
                        // not, because the hour of day differs, so the 11:10 session is marked
                        // open.
                        if ((sameConnection) && (Math.abs(cal2.getTimeInMillis() - cal1.getTimeInMillis()) < ADJUST_CUTOFF)
                                && (cal2.get(Calendar.HOUR_OF_DAY) == cal1.get(Calendar.HOUR_OF_DAY))) {
                            // The earlier session takes over the later one's end, counts and flag;
                            // the byte counters and lastTs are summed.
                            eachSession.baseTs = firstEntry.baseTs;
                            eachSession.rxStart += firstEntry.rxStart;
                            eachSession.txStart += firstEntry.txStart;
                            eachSession.rxEnd += firstEntry.rxEnd;
                            eachSession.txEnd += firstEntry.txEnd;
                            eachSession.rxCount = firstEntry.rxCount;
                            eachSession.txCount = firstEntry.txCount;
                            eachSession.lastTs += firstEntry.lastTs;
                            eachSession.flagged = firstEntry.flagged;

                            // baseTs was just copied, so this compares the later session's baseTs
                            // with its own startTs; when they are equal only slot - 1 of its slots
                            // is added (and nothing if slot is 0), otherwise all of them.
                            if ((eachSession.baseTs == firstEntry.startTs) && (firstEntry.slot > 0)) {
                                eachSession.slot += (firstEntry.slot - 1);
                            } else if (eachSession.baseTs != firstEntry.startTs) {
                                eachSession.slot += firstEntry.slot;
                            }

                            if (entrySize > i + 1) {
                                // Because i walks downwards and firstEntry is always the session
                                // just after i, index i + 1 is the later session that was merged
                                // in.
                                entries.remove(i + 1);
                            }
                        } else {
                            // Not adjusted.
                            firstEntry.open = true;
                        }
                    }

                    // An open session ends the walk; older sessions stay as they are.
                    if (eachSession.open) {
                        break;
                    }

                    Calendar interimCal;
                    // The earlier session becomes the later one for the next step, and the
                    // calendars swap so that cal2 again holds its start time.
                    firstEntry = eachSession;
                    interimCal = cal1;
                    cal1 = cal2;
                    cal2 = interimCal;
                }
            }
        }
    }

    /**
     * Reverses the constructor's registration with uidListeners.
     */
    public void unregister() {
        CoreMediator.instance.receivers.uidListeners.unregister(this);
    }

    /**
     * Clears the whole table, app records included, and puts back the seven fixed records (total,
     * four tethering types and the two servers), all with includeHidden false so start can list
     * them.
     */
    public final void initDefaultUids() {
        this.uidRecords.clear();

        UidTrafficStats track = null;

        track = new UidTrafficStats(1, "Total Traffic");
        track.includeHidden = false;
        this.uidRecords.put(track.uid, track);

        track = new UidTrafficStats(5, "Tethering Traffic (WiFi Hotspot)");
        track.includeHidden = false;
        this.uidRecords.put(track.uid, track);

        track = new UidTrafficStats(7, "Tethering Traffic (USB)");
        track.includeHidden = false;
        this.uidRecords.put(track.uid, track);

        track = new UidTrafficStats(10, "Tethering Traffic (BlueTooth)");
        track.includeHidden = false;
        this.uidRecords.put(track.uid, track);

        track = new UidTrafficStats(11, "Tethering Traffic (Unknown)");
        track.includeHidden = false;
        this.uidRecords.put(track.uid, track);

        track = new UidTrafficStats(1013, "Android Media Server");
        track.includeHidden = false;
        this.uidRecords.put(track.uid, track);

        track = new UidTrafficStats(1019, "Android DRM Server");
        track.includeHidden = false;
        this.uidRecords.put(track.uid, track);
    }

    /**
     * Writes the day counters and the current appCounters to preferences. For example, UID 10123
     * with counters 10, 20, 30 and 40 is written as "10123|10|20|30|40#". Failures are logged and
     * nothing is retried.
     */
    public final void saveCounters() {
        try {
            PrefsEditor editor = new PrefsEditor();
            editor.putLong(PREF_DAY_MOBILE, this.deviceMobileRx);
            editor.putLong(PREF_DAY_MOBILE_TX, this.deviceMobileTx);
            editor.putLong(PREF_DAY_WIFI, this.deviceWifiRx);
            editor.putLong(PREF_DAY_WIFI_TX, this.deviceWifiTx);

            // appCounters holds only the apps from the latest recordUidTraffic call, so this
            // string replaces the previous set rather than adding to it.
            if (this.appCounters != null) {
                StringBuilder sb = new StringBuilder();

                for (int i = 0; i < this.appCounters.size(); i++) {
                    int key = this.appCounters.keyAt(i);
                    TrafficCounters counters = this.appCounters.valueAt(i);

                    sb.append(key);
                    sb.append("|");
                    sb.append(counters.wifiRx);
                    sb.append("|");
                    sb.append(counters.wifiTx);
                    sb.append("|");
                    sb.append(counters.mobileRx);
                    sb.append("|");
                    sb.append(counters.mobileTx);
                    sb.append("#");
                }

                editor.putString(PREF_DAY_APPS, sb.toString());
            }

            editor.editor.apply();
        } catch (Exception ex) {
            CoreMediator.logError(ex);
        }
    }

    /**
     * Does nothing while CoreMediator.instance.updateLock is null; the local named lock is that
     * SignalMonitor, not this class's lock.
     */
    public final void refreshDisplay() {
        SignalMonitor lock = CoreMediator.instance.updateLock;

        if (lock != null) {
            lock.networkMonitor.refresh();
            lock.sensorTracker.update();
        }
    }

    /**
     * Under lock, and only when uidTracking is on, gives the first record whose uid equals badUid
     * a random UID between 100000 and 199999, sets excludeSystem on it, passes the mapping to
     * uidMapper and rebuilds the display lists. UIDs of 100000 and above are kept by
     * removeStaleUids.
     */
    public final void remapUid(int badUid) {
        try {

            this.lock.lock();

            if (this.uidTracking) {
                // Math.random() is below 1, so the cast gives 0 to 99999 and the sum 100000 to
                // 199999.
                int newUid = (int) (Math.random() * 100000);
                newUid += 100000;

                for (UidTrafficStats stats : this.uidRecords.values()) {
                    if (stats.uid == badUid) {
                        // Map to new UID.

                        stats.uid = newUid;
                        stats.excludeSystem = true;
                        CoreMediator.instance.uidMapper.remapUid(badUid, newUid);
                        this.start();
                        break;
                    }
                }
            }

        } catch (Exception ex) {
            CoreMediator.logError(ex);
        } finally {
            this.lock.unlock();
        }
    }

    /**
     * Fills the snapshot with OS byte counters. It zeroes the four fields first, so the early
     * return on API 29 and later leaves zeros for the listed models.
     */
    public final void readTrafficSnapshot(TrafficSnapshot snapshot) {
        snapshot.mobileRx = 0;
        snapshot.mobileTx = 0;
        snapshot.totalRx = 0;
        snapshot.totalTx = 0;

        if (!this.lowEndDevice) {
            snapshot.totalRx = TrafficStats.getTotalRxBytes();
            snapshot.mobileRx = TrafficStats.getMobileRxBytes();

            snapshot.totalTx = TrafficStats.getTotalTxBytes();
            snapshot.mobileTx = TrafficStats.getMobileTxBytes();
            return;
        } else {

            // /proc/net/dev is not read from API level 29 on.
            if (ServiceLocator.getSdkVersion() >= 29) {
                return;
            }

            // Sum the interface counters from /proc/net/dev.

            BufferedReader buff = null;

            try {
                legacyCounters.startMillis = -1;
                legacyCounters.endMillis = -1;
                legacyCounters.peakMillis = -1;
                legacyCounters.elapsedMillis = -1;

                // Standard /proc/net/dev layout: two header lines, then one line per interface as
                // "name: rx_bytes ... tx_bytes ...", with received bytes in the first field after
                // the colon and sent bytes in the ninth.
                buff = new BufferedReader(new FileReader("/proc/net/dev"));
                String line = null;
                int skipLines = 2;
                int skipCurr = 0;

                while ((line = buff.readLine()) != null) {
                    if (skipCurr < skipLines) {
                        skipCurr++;
                        continue;
                    }

                    String[] toks = null;
                    int idx = line.indexOf(":");

                    // Lines without a colon, or with one in the first position, are skipped.
                    if (idx <= 0) {
                        continue;
                    }

                    String label = line.substring(0, idx).trim();
                    int currIdx = -1;

                    // rmnet* and pdp0 count as mobile; eth0 and names ending in wlan0 count as
                    // Wi-Fi or Ethernet.
                    if (label.startsWith("rmnet")) {
                        currIdx = 20;
                    } else if (label.contentEquals("eth0") || label.endsWith("wlan0")) {
                        currIdx = 10;
                    } else if (label.contentEquals("pdp0")) {
                        currIdx = 20;
                    }

                    // 10 is a Wi-Fi/Ethernet interface, 20 a mobile interface.

                    if (currIdx >= 0) {
                        line = line.substring(idx + 1).trim();
                        // Splitting with a limit of 10 keeps fields 0 to 8 separate and leaves the
                        // rest in the last token; lines with fewer than 10 fields are ignored.
                        toks = line.split("\\s+", 10);
                        if (toks.length >= 10) {
                            long rVal = Long.parseLong(toks[0]);
                            long sVal = Long.parseLong(toks[8]);
                            if (currIdx == 10) {
                                // WLAN

                                if (rVal >= 0) {
                                    // Sums over all matching interfaces; a -1 field takes the
                                    // first value instead of adding to -1.
                                    if (this.legacyCounters.startMillis >= 0) {
                                        this.legacyCounters.startMillis += rVal;
                                    } else {
                                        this.legacyCounters.startMillis = rVal;
                                    }
                                }

                                if (sVal >= 0) {
                                    if (this.legacyCounters.endMillis >= 0) {
                                        this.legacyCounters.endMillis += sVal;
                                    } else {
                                        this.legacyCounters.endMillis = sVal;
                                    }
                                }
                            } else if (currIdx == 20) {
                                // Mobile.

                                if (rVal >= 0) {
                                    if (this.legacyCounters.peakMillis >= 0) {
                                        this.legacyCounters.peakMillis += rVal;
                                    } else {
                                        this.legacyCounters.peakMillis = rVal;
                                    }
                                }

                                if (sVal >= 0) {
                                    if (this.legacyCounters.elapsedMillis >= 0) {
                                        this.legacyCounters.elapsedMillis += sVal;
                                    } else {
                                        this.legacyCounters.elapsedMillis = sVal;
                                    }
                                }

                            }
                        }
                    }
                }
            } catch (Exception ex) {
                CoreMediator.logError(ex);
            } finally {
                ByteUtils.closeQuietly(buff);
            }

            // Totals are Wi-Fi plus mobile. For example, wlan0 rx 500 and rmnet0 rx 300 give
            // totalRx 800 and mobileRx 300; sums still at -1 count as 0.
            snapshot.totalRx = this.legacyCounters.startMillis < 0 ? 0 : this.legacyCounters.startMillis;
            snapshot.totalRx += this.legacyCounters.peakMillis < 0 ? 0 : this.legacyCounters.peakMillis;
            snapshot.mobileRx = this.legacyCounters.peakMillis < 0 ? 0 : this.legacyCounters.peakMillis;

            long subTx = this.legacyCounters.endMillis < 0 ? 0 : this.legacyCounters.endMillis;
            snapshot.totalTx = subTx;
            subTx = this.legacyCounters.elapsedMillis < 0 ? 0 : this.legacyCounters.elapsedMillis;
            snapshot.totalTx += subTx;
            snapshot.mobileTx = this.legacyCounters.elapsedMillis < 0 ? 0 : this.legacyCounters.elapsedMillis;
        }
    }

    /**
     * Main entry for new traffic. It needs at least one tracking switch, and either a UID list or
     * a nonzero agent. It reads the OS counters and turns them into deltas, books the delta into
     * UID 1 and the day counters, updates app records for the UIDs given (or, with a nonzero
     * agent, for every UID in the table), feeds tethering below API 24, refreshes the display and
     * saves counters at most about once a minute. Callers other than adjustRecords hold lock.
     */
    public final void recordTraffic(ArrayList<Integer> uids, long ts, boolean screenOn, int agent) {
        if (this.trackForeground || this.trackBackground || this.trackMobile || this.trackWifi) {
            if ((uids != null) || (agent != 0)) {

                // Sync our UID stats.

                try {
                    this.readTrafficSnapshot(this.snapshot);

                    long diffWrx = -1;
                    long diffWtx = -1;
                    long diffMrx = -1;
                    long diffMtx = -1;

                    if ((this.lastTotalRx >= 0) && (this.lastTotalTx >= 0)) {
                        diffWrx = this.snapshot.totalRx - this.lastTotalRx;
                        diffWtx = this.snapshot.totalTx - this.lastTotalTx;
                    }

                    // The mobile baselines must be above zero, not just non-negative, before a
                    // mobile delta is computed.
                    if ((this.lastMobileRx > 0) && (this.lastMobileTx > 0)) {
                        diffMrx = this.snapshot.mobileRx - this.lastMobileRx;
                        diffMtx = this.snapshot.mobileTx - this.lastMobileTx;
                    }

                    // Mobile traffic can't exceed the total traffic by more than 10%.

                    if ((diffMrx > (diffWrx * 1.1)) ||
                            (diffMtx > (diffWtx * 1.1))) {
                        diffMrx = -1;
                        diffMtx = -1;
                    }

                    // A negative delta means there is no baseline or the counters went backwards;
                    // the current reading becomes the baseline and nothing is booked this time.
                    if ((diffWrx < 0) || (diffWtx < 0)) {
                        this.lastTotalRx = this.snapshot.totalRx;
                        this.lastTotalTx = this.snapshot.totalTx;
                        diffWrx = 0;
                        diffWtx = 0;
                    }

                    if ((diffMrx < 0) || (diffMtx < 0)) {
                        this.lastMobileRx = this.snapshot.mobileRx;
                        this.lastMobileTx = this.snapshot.mobileTx;
                        diffMrx = 0;
                        diffMtx = 0;
                    }

                    if (this.trackMobile || this.trackWifi) {
                        UidTrafficStats entry = this.uidRecords.get(1);

                        if (entry != null) {
                            UsageSession session = null;

                            if ((entry.entries != null) && (entry.entries.size() > 0)) {
                                session = entry.entries.get(entry.entries.size() - 1);
                            }

                            // The connection type of the last session decides where the traffic goes.
                            boolean startsMobile = (session != null) ? session.isWifi : screenOn;

                            // The mobile branch also advances the mobile baselines; the Wi-Fi
                            // branch leaves them alone. Each branch adds its deltas to its own day
                            // counters, and the new agent value returned by updateEntry is used
                            // for the app records below.
                            if (startsMobile && this.trackMobile) {
                                // Sync.
                                agent = entry.updateEntry(ts, screenOn,
                                        diffMrx, diffMtx,
                                        this.roaming, agent);
                                this.lastMobileRx = this.snapshot.mobileRx;
                                this.lastMobileTx = this.snapshot.mobileTx;
                                this.deviceMobileRx += diffMrx;
                                this.deviceMobileTx += diffMtx;
                            } else if ((!startsMobile) && this.trackWifi) {
                                agent = entry.updateEntry(ts, screenOn,
                                        diffWrx, diffWtx,
                                        this.roaming, agent);
                                this.deviceWifiRx += diffWrx;
                                this.deviceWifiTx += diffWtx;
                            }

                            // Total baselines are advanced whenever a total switch is on and UID 1
                            // exists, so the next call's total delta starts here.
                            this.lastTotalRx = this.snapshot.totalRx;
                            this.lastTotalTx = this.snapshot.totalTx;
                        }
                    }

                    // Sync our application stats.

                    if (uids == null) {
                        // With no list given, an empty one is created; it stays empty when agent
                        // is 0.
                        uids = new ArrayList<Integer>(this.uidRecords.size());
                    }

                    // With a nonzero agent every UID in the table is added, skipping those already
                    // listed, so each app is updated once per call.
                    if (agent != 0) {
                        java.util.Enumeration<Integer> keys = this.uidRecords.keys();
                        while (keys.hasMoreElements()) {
                            Integer uid = keys.nextElement();

                            if (uids.contains(uid)) {
                                // Skip if we've already recorded this.

                                continue;
                            }

                            uids.add(uid);
                        }
                    }

                    recordUidTraffic(ts, screenOn, agent, uids);

                    // Tethering stats.

                    if (ServiceLocator.getSdkVersion() < 24) {
                        this.tetheringTracker.updateTetheringTraffic();

                        if (this.tetheringTracker.getInterfaceUid().intValue() == 1) {
                            recordForUid(5, this.tetheringTracker.deltaRx, this.tetheringTracker.deltaTx, ts, true, agent);
                        } else {
                            recordForUid(5, 0, 0, ts, true, agent);
                        }

                        if (this.tetheringTracker.getInterfaceUid().intValue() == 2) {
                            recordForUid(7, this.tetheringTracker.deltaRx, this.tetheringTracker.deltaTx, ts, screenOn, agent);
                        } else {
                            recordForUid(7, 0, 0, ts, screenOn, agent);
                        }

                        if (this.tetheringTracker.getInterfaceUid().intValue() == 3) {
                            recordForUid(10, this.tetheringTracker.deltaRx, this.tetheringTracker.deltaTx, ts, screenOn, agent);
                        } else {
                            recordForUid(10, 0, 0, ts, screenOn, agent);
                        }

                        if (this.tetheringTracker.getInterfaceUid().intValue() == 4) {
                            recordForUid(11, this.tetheringTracker.deltaRx, this.tetheringTracker.deltaTx, ts, screenOn, agent);
                        } else {
                            recordForUid(11, 0, 0, ts, screenOn, agent);
                        }
                    }

                    this.refreshDisplay();

                    long ct = DeviceInfo.getEndTime();
                    // The absolute difference also triggers a save when the clock has moved
                    // backwards by more than a minute.
                    if (Math.abs(ct - this.lastSaveTime) > 60000) {
                        this.lastSaveTime = ct;
                        this.saveCounters();
                    }

                } catch (Exception ex) {
                    // An exception stops the remaining steps; updates already applied are kept.
                    CoreMediator.logError(ex);
                }
            }
        }
    }

    /**
     * Rebuilds app sessions from the string saveCounters wrote. An empty preference splits to a
     * single empty token, which is skipped. Entries without exactly five fields, or with fields
     * that are not numbers, are skipped one by one. Unknown UIDs get a new record, which is added
     * to the table.
     */
    public final void loadSavedApps(long ts) {
        // Restores the per-app counters written by saveCounters().

        String appsValue = Prefs.getString2(PREF_DAY_APPS, "");

        String[] appsToks = appsValue.split("#");

        if ((appsToks != null) && (appsToks.length > 0)) {
            for (String tokenValue : appsToks) {
                int uid = -1;
                long wifiRx = -1;
                long wifiTx = -1;
                long mobRx = -1;
                long mobTx = -1;

                if ((tokenValue != null) && (tokenValue.length() > 0)) {
                    String[] entryToks = tokenValue.split("\\|");

                    if ((entryToks != null)
                            && (entryToks.length == 5)) {
                        try {
                            uid = Integer.valueOf(entryToks[0]);
                            wifiRx = Long.valueOf(entryToks[1]);
                            wifiTx = Long.valueOf(entryToks[2]);
                            mobRx = Long.valueOf(entryToks[3]);
                            mobTx = Long.valueOf(entryToks[4]);

                            UidTrafficStats appStats = this.uidRecords.get(uid);

                            if (appStats == null) {

                                appStats = new UidTrafficStats(uid);
                                appStats.updateAppInfo();
                                this.uidRecords.put(uid, appStats);
                            }

                            if ((wifiRx > 0) || (wifiTx > 0)) {

                                // A session from ts-1 to ts that carries the saved Wi-Fi counts.
                                // It is marked hasEnd and open, and an open newest session makes
                                // adjustRecords skip that UID's merge pass.
                                UsageSession entry =
                                        new UsageSession(ts - 1,
                                                ts,
                                                wifiRx,
                                                wifiRx,
                                                wifiTx,
                                                wifiTx,
                                                3,
                                                1,
                                                1,
                                                true);
                                entry.hasEnd = true;
                                entry.open = true;
                                entry.initialized = false;

                                if (appStats.entries != null) {
                                    appStats.entries.add(entry);

                                }
                            }

                            if ((mobRx > 0) || (mobTx > 0)) {
                                // The same kind of session for the saved mobile counts; when both
                                // pairs are nonzero the mobile session is added after the Wi-Fi
                                // one.
                                UsageSession entry =
                                        new UsageSession(ts - 1,
                                                ts,
                                                mobRx,
                                                mobRx,
                                                mobTx,
                                                mobTx,
                                                1,
                                                1,
                                                1,
                                                true);
                                entry.hasEnd = true;
                                entry.open = true;
                                entry.initialized = false;

                                if (appStats.entries != null) {
                                    appStats.entries.add(entry);
                                }
                            }
                        } catch (NumberFormatException ex) {
                            continue;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onAppIntent(Intent intent) {
    }

    /**
     * Loads state when the database becomes available. The current time and baseDate are read
     * before the lock is taken, and baseDate must be set before restoreCounters. Default records
     * come first, then database rows 1 to count, each stored under the UID that loadFromDatabase
     * returns, which replaces a default record with the same UID. Then the day sessions and saved
     * apps are restored, and a recordTraffic call with agent 16 takes fresh counter baselines and
     * updates every UID.
     */
    @Override
    public void addListener(UsageDatabase database) {
        long ts = DeviceInfo.getCurrentTime();
        this.baseDate = DeviceInfo.getLastDate();
        this.lock.lock();

        try {
            int count = 0;
            this.initDefaultUids();
            count = database.countTraces();

            for (int rowNum = 0; rowNum < count; rowNum++) {
                UidTrafficStats stats = new UidTrafficStats();
                int uid = stats.loadFromDatabase(database, rowNum + 1);
                uidRecords.put(uid, stats);
            }

            this.restoreCounters();

            this.loadSavedApps(ts);
            this.recordTraffic(null, DeviceInfo.getCurrentTime(), NetworkUtils.isMobileNetworkType(false), 16);

            this.refreshDisplay();

        } catch (Exception ex) {
            CoreMediator.logError(ex);
        } finally {
            this.lock.unlock();
        }
    }

    /**
     * Records traffic for the given UIDs only, since agent 0 stops recordTraffic from adding the
     * rest of the table; with a null list and agent 0 nothing is recorded.
     */
    @Override
    public void refreshApps(ArrayList<Integer> uids, long ts, boolean screenOn) {
        this.lock.lock();

        try {
            if (uids != null) {
                this.registeredUids = uids.size();
            }

            this.recordTraffic(uids, ts, screenOn, 0);
        } finally {
            this.lock.unlock();
        }
    }

    /**
     * Only sets the roaming flag passed to later updateEntry calls.
     */
    @Override
    public void setEnabled(boolean roaming) {
        this.roaming = roaming;
    }

    /**
     * Saves whatever isReady last copied into savedUids; this reads the field without taking lock.
     */
    @Override
    public void execute(UsageDatabase database) {
        database.saveTraces(this.savedUids);
    }

    /**
     * Empties the saved copy after the save so its records can be freed; isReady creates a new
     * table next time.
     */
    @Override
    public void onFinish() {
        savedUids.clear();
    }

    /**
     * Reports the Wi-Fi day counters, not mobile.
     */
    @Override
    public long getRxBytes() {
        return deviceWifiRx;
    }

    @Override
    public long getTxBytes() {
        return deviceWifiTx;
    }

    /**
     * A new HashMap with the same record objects, so the map can be changed without touching the
     * table but the records are shared.
     */
    @SuppressLint("UseSparseArrays")
    public Map<Integer, UidTrafficStats> getUidRecords() {
        return new HashMap<Integer, UidTrafficStats>(this.uidRecords);
    }

    /**
     * Requires the UID 1 record; it has the daily totals computed for the given calendar day.
     */
    @Override
    public DailyTotals queryUsage(Calendar cal) {
        UidTrafficStats stats = this.uidRecords.get(1);
        DailyTotals totals = stats.getDailyTotals(cal);
        return totals;
    }

    /**
     * Updates an existing record only; a UID that is not in the table is ignored.
     */
    public final void recordForUid(int uid, long deltaRx, long deltaTx, long ts, boolean screenOn, int agent) {
        UidTrafficStats stats = this.uidRecords.get(uid);

        if (stats != null) {
            stats.updateEntry(ts, screenOn, deltaRx, deltaTx, this.roaming, agent);
        }
    }

    /**
     * Month is the first constant and therefore the default for period.
     */
    public enum Period {
        Month,
        Day
    }

    /**
     * Updates app records when the switch for the current screen state is on. appCounters is
     * cleared first, so afterwards it holds only this call's apps. A UID gets an update only if
     * its per-UID counters show bytes. A missing record is created, given app info and updated
     * before it is added to the table, so a failure while building it logs and skips that UID
     * without leaving a half-built record.
     */
    public final void recordUidTraffic(long ts, boolean screenOn, int agent, ArrayList<Integer> uids) {
        if ((this.trackForeground && screenOn) || (this.trackBackground && (!(screenOn)))) {
            try {
                this.appCounters.clear();
                long currentTimeMillis = DeviceInfo.getCurrentTime();

                for (int interimUid : uids) {
                    long txDiff = 0;
                    long rxDiff = 0;

                    rxDiff = TrafficCounter.getRxBytes(interimUid, currentTimeMillis);
                    txDiff = TrafficCounter.getTxBytes(interimUid, currentTimeMillis);

                    if ((rxDiff > 0) || (txDiff > 0)) {

                        UidTrafficStats stats = this.uidRecords.get(interimUid);

                        if (stats == null) {
                            try {
                                stats = new UidTrafficStats(interimUid);
                                stats.updateAppInfo();
                                stats.updateEntry(ts, screenOn, rxDiff, txDiff, this.roaming, agent);
                                this.uidRecords.put(interimUid, stats);
                            } catch (java.lang.Exception ex) {
                                CoreMediator.logError(ex);
                                continue;
                            }
                        } else {
                            stats.updateEntry(ts, screenOn, rxDiff, txDiff, this.roaming, agent);
                        }

                        // Only UIDs above 12 with nonzero unreported totals go into appCounters,
                        // which saveCounters writes out.
                        if (interimUid > 12) {
                            TrafficCounters counters = stats.getUnreportedTotals();

                            // Keep only apps that have traffic.

                            if (counters.wifiRx > 0 || counters.wifiTx > 0 || counters.mobileRx > 0 || counters.mobileTx > 0) {
                                this.appCounters.put(interimUid, counters);
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                CoreMediator.logError(ex);
            }
        }
    }

    /**
     * With uidTracking on, a broadcast UID of 10000 or more (the Android application UID range) is
     * passed to remapUid; other UIDs and broadcasts without one are ignored.
     */
    @Override
    public void onUidBroadcast(Intent intent) {
        try {
            if (this.uidTracking) {
                if (intent.hasExtra(Intent.EXTRA_UID)) {
                    int uid = intent.getIntExtra(Intent.EXTRA_UID, -1);

                    if (uid >= 10000) {
                        this.remapUid(uid);
                        return;
                    }
                }
            }
        } catch (Exception ex) {
            CoreMediator.logError(ex);
        }
    }

    /**
     * Appends AppData{v{3} UIDs{n} UIDsVis{n} UIDsReg{n}, then every record's dump,
     * dl{milliseconds spent on the cleanup and dumps} and tif{tethering interfaces}, closed by a
     * brace. Nothing is appended if no record produced dump text; on an exception the text ends
     * with "}exception{message}".
     */
    @Override
    public void appendReport(StringBuilder report) {
        if (report == null) {
            return;
        }

        this.lock.lock();

        try {
            // Taken before removeStaleUids and adjustRecords, so dl also counts their time.
            long wTs = DeviceInfo.getEndTime();

            this.removeStaleUids();
            this.adjustRecords();

            TaskQuery apps = ServiceLocator.getTaskQuery();
            StringBuilder b2 = new StringBuilder();
            long ageMillis;

            for (UidTrafficStats tpd : this.uidRecords.values()) {
                tpd.appendDump(b2, this.historyWindow, apps);
            }

            if (b2.length() > 0) {
                report.append("AppData{v{3}");

                if (this.uidRecords != null) {
                    report.append("UIDs{").append(this.uidRecords.size()).append("}");
                }

                if (this.visibleRecords != null) {
                    report.append("UIDsVis{").append(this.visibleRecords.size()).append("}");
                }

                report.append("UIDsReg{").append(this.registeredUids).append("}");
                report.append(b2.toString());

                ageMillis = DeviceInfo.getEndTime() - wTs;
                report.append("dl{").append(ageMillis).append("}");

                if (this.tetheringTracker != null) {
                    report.append("tif{").append(this.tetheringTracker.serializeInterfaces()).append("}");
                }

                report.append("}");
            }
        } catch (Exception ex) {
            CoreMediator.logError(ex);
            report.append("}exception{").append(ex.getMessage()).append("}");
        } finally {
            this.lock.unlock();
        }
    }

    /**
     * Removes app UIDs from 13 up to 99999 that neither UidLabels knows nor resolve to a package.
     * UIDs up to 12 and remapped UIDs of 100000 and above are kept, and nothing is removed when no
     * TaskQuery is available.
     */
    public final void removeStaleUids() {
        TaskQuery apps = ServiceLocator.getTaskQuery();

        if (apps == null) {
            return;
        }

        // Remove app UIDs that no longer resolve to a package.

        for (java.util.Enumeration<Integer> enumer = this.uidRecords.keys(); enumer.hasMoreElements(); ) {
            Integer uid = enumer.nextElement();

            if ((int) uid <= 12) {
                continue;
            }

            if ((!UidLabels.isKnownUid((int) uid))
                    && (((PackageInfoProvider) apps).getPackageName((int) uid) == null)) {
                if ((int) uid < 100000) {
                    this.uidRecords.remove(uid);
                }
            }
        }
    }

    /**
     * Byte counters from one readTrafficSnapshot call; the totals cover all interfaces counted,
     * including mobile.
     */
    public static class TrafficSnapshot {
        public long totalRx = 0;
        public long totalTx = 0;
        public long mobileRx = 0;
        public long mobileTx = 0;
    }
}
