package app.prefs;

import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class SpeedTestStore {

    public static final KProperty<?>[] properties = new KProperty[]{
    Reflection.mutableProperty1(new MutablePropertyReference1Impl(SpeedTestStore.class, "dailySpeedTestCounterMobile", "getDailySpeedTestCounterMobile()I", 0)),
    Reflection.mutableProperty1(new MutablePropertyReference1Impl(SpeedTestStore.class, "dailySpeedTestCounterWifi", "getDailySpeedTestCounterWifi()I", 0)),
    Reflection.mutableProperty1(new MutablePropertyReference1Impl(SpeedTestStore.class, "speedTestTs", "getSpeedTestTs()J", 0)),
    Reflection.mutableProperty1(new MutablePropertyReference1Impl(SpeedTestStore.class, "lastMeasuredDownlinkSpeed", "getLastMeasuredDownlinkSpeed()J", 0)),
    Reflection.mutableProperty1(new MutablePropertyReference1Impl(SpeedTestStore.class, "lastMeasuredDownlinkSpeedTs", "getLastMeasuredDownlinkSpeedTs()J", 0))
    };

    public static final SpeedTestStore INSTANCE = new SpeedTestStore();

    public static final PrefsDelegate<Integer> dailyMobileCounterDelegate =
            new PrefsDelegate<>("KEY_SPEEDTEST_NUM_MOBILE", 0);

    public static final PrefsDelegate<Integer> dailyWifiCounterDelegate =
            new PrefsDelegate<>("KEY_SPEEDTEST_NUM_WIFI", 0);

    public static final PrefsDelegate<Long> speedTestTsDelegate =
            new PrefsDelegate<>("KEY_SPEEDTEST_TS", 0L);

    public static final PrefsDelegate<Long> lastDownlinkSpeedDelegate =
            new PrefsDelegate<>("KEY_LAST_ST_DL", 0L);

    public static final PrefsDelegate<Long> lastDownlinkSpeedTsDelegate =
            new PrefsDelegate<>("KEY_LAST_ST_DL_TS", 0L);

    public final int getDailySpeedTestCounterMobile() {
        return (Integer) dailyMobileCounterDelegate.getValue(this, properties[0]);
    }

    public final void setDailySpeedTestCounterMobile(int count) {
        dailyMobileCounterDelegate.setValue(this, properties[0], count);
    }

    public final void setSpeedTestTs(long timestamp) {
        speedTestTsDelegate.setValue(this, properties[2], timestamp);
    }

    public final int getDailySpeedTestCounterWifi() {
        return (Integer) dailyWifiCounterDelegate.getValue(this, properties[1]);
    }

    public final void setDailySpeedTestCounterWifi(int count) {
        dailyWifiCounterDelegate.setValue(this, properties[1], count);
    }

    public final void setLastMeasuredDownlinkSpeed(long speed) {
        lastDownlinkSpeedDelegate.setValue(this, properties[3], speed);
    }

    public final long getSpeedTestTs() {
        return (Long) speedTestTsDelegate.getValue(this, properties[2]);
    }

    public final void setLastMeasuredDownlinkSpeedTs(long timestamp) {
        lastDownlinkSpeedTsDelegate.setValue(this, properties[4], timestamp);
    }

    public final long getLastMeasuredDownlinkSpeed() {
        return (Long) lastDownlinkSpeedDelegate.getValue(this, properties[3]);
    }

    public final long getLastMeasuredDownlinkSpeedTs() {
        return (Long) lastDownlinkSpeedTsDelegate.getValue(this, properties[4]);
    }

}
