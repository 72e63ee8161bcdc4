package app.prefs;

import android.content.SharedPreferences;

import app.event.ProcessStats;
import app.network.DeviceInfo;

import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

/**
 * Helper to store stats in local preferences
 */
public final class StatsStore {

    public static final KProperty[] properties = new KProperty[]{
            Reflection.mutableProperty1(new MutablePropertyReference1Impl(StatsStore.class, "lastDailyMessagePackedTs", "getLastDailyMessagePackedTs()J", 0))
    };

    public static final StatsStore INSTANCE = new StatsStore();

    public static final PrefsDelegate<Long> lastDailyMessagePackedTsDelegate =
            new PrefsDelegate<>("KEY_LAST_DAILY_MSG_PACKED", 0L);

    public static void saveStats(TransactionStats transactionStats, ProcessStats profileStats) {

        if (transactionStats == null && profileStats == null) {
            return;
        }

        PrefsEditor editor = new PrefsEditor();

        if (transactionStats != null) {
            editor.putInt("tx.number", transactionStats.getNumber());
            editor.putInt("tx.success", transactionStats.success);
            editor.putInt("tx.failed", transactionStats.failed);
            editor.putInt("tx.dropped", transactionStats.dropped);
        }

        if (profileStats != null) {
            editor.putLong("prf.lt", profileStats.lifetime);
            editor.putLong("prf.ldrt", profileStats.lastDailyRunTs);
            editor.putInt("prf.ut", profileStats.usageTime);
            editor.putInt("prf.rsa", profileStats.rsaCount);
            editor.putInt("prf.rsd", profileStats.rsdCount);

            editor.putInt("prf.mp", profileStats.mpCount);
            editor.putLong("tx.l.aggmp", profileStats.aggregateMp);
        }

        editor.editor.apply();
    }

    public static ProcessStats loadProfileStats() {
        ProcessStats stats = new ProcessStats(0L, 0, 0, 0L, 0, 0, 0L, 127);

        SharedPreferences prefs = Prefs.getPrefs();
        stats.lifetime = prefs.getLong("prf.lt", 0);
        stats.usageTime = prefs.getInt("prf.ut", 0);
        stats.rsaCount = prefs.getInt("prf.rsa", 0);
        stats.rsdCount = prefs.getInt("prf.rsd", 0);
        stats.mpCount = prefs.getInt("prf.mp", 0);
        stats.lastDailyRunTs = prefs.getLong("prf.ldrt", 0);
        stats.aggregateMp = prefs.getLong("tx.l.aggmp", 0);

        long currentTime = DeviceInfo.getEndTime();
        if (currentTime < stats.lastDailyRunTs) {
            stats.rsdCount++;
        }
        stats.lastDailyRunTs = currentTime;
        stats.rsaCount++;

        // write back
        PrefsEditor editor = new PrefsEditor();
        editor.putInt("prf.rsa", stats.rsaCount);
        editor.putInt("prf.rsd", stats.rsdCount);
        editor.putLong("prf.ldrt", stats.lastDailyRunTs);

        editor.editor.apply();
        return stats;
    }

    public static TransactionStats getTransactionStats() {
        SharedPreferences prefs = Prefs.getPrefs();

        int number = prefs.getInt("tx.number", 0);
        int success = prefs.getInt("tx.success", 0);
        int failed = prefs.getInt("tx.failed", 0);
        int dropped = prefs.getInt("tx.dropped", 0);

        return new TransactionStats(number, success, failed, dropped);
    }
}
