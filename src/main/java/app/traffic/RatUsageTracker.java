package app.traffic;

import app.event.CoreMediator;
import app.network.DeviceInfo;
import app.network.NetworkUtils;
import app.prefs.Prefs;
import app.process.network.DbJob;
import app.process.network.UsageDatabase;
import app.time.TimeUtils;
import g.k.radio.NetworkTypes;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RatUsageTracker implements DbJob {
    public static final Object LOCK = new Object();

    public long lastTimestamp = 0L;
    public int lastRat = 0;
    public boolean lastWifi = false;
    public List<UsageRecord> records = new ArrayList();
    public List<UsageRecord> reportBuffer = new ArrayList<>();

    public RatUsageTracker() {
        lastTimestamp = Prefs.getLong2("KEY_LAST_RAT_SS_TS", DeviceInfo.getCurrentTime());
        lastRat = Prefs.getInt2("KEY_LAST_RAT", 0);
        lastWifi = CoreMediator.INSTANCE.connectivity.isWifiEnabled();

        try {
            UsageDatabase db = CoreMediator.INSTANCE.usageDatabase;
            this.records = (db != null) ? db.loadRatDurations(1) : new ArrayList();

        }
        catch (Exception ex) {
            CoreMediator.logError(ex);
            this.records = new ArrayList();
        }
    }

    public void recordRatChange(boolean wifi) {
        synchronized(LOCK) {
            long currentTime = DeviceInfo.getCurrentTime();
            long duration = Math.abs(currentTime - this.lastTimestamp);
            UsageRecord rec = new UsageRecord();
            rec.wifi = this.lastWifi;
            rec.rat = lastRat;
            rec.timestamp = TimeUtils.getStartOfDay(currentTime);
            rec.duration = duration;

            if (records.contains(rec)) {
                records.get(records.indexOf(rec)).duration += rec.duration;
            } else {
                records.add(rec);
            }

            lastWifi = wifi;
            int value = NetworkUtils.isMobileNetworkType(false)
                    ? NetworkUtils.getCellInfo().typeId
                    : (NetworkUtils.isWifiConnected() ? NetworkTypes.RadioTech.WIFI : NetworkTypes.RadioTech.UNKNOWN).code;

            this.lastRat = value;
            Prefs.put("KEY_LAST_RAT", this.lastRat);
            this.lastTimestamp = currentTime;
            Prefs.put("KEY_LAST_RAT_SS_TS", this.lastTimestamp);
        }
    }

    public void removeExpired() {
        synchronized(LOCK) {
            if (this.records != null && !this.records.isEmpty()) {
                long cutoffDate = TimeUtils.getStartOfDay(DeviceInfo.getCurrentTime()) - 86400000L;
                Iterator iterator = this.records.iterator();
                while(iterator.hasNext()) {
                    UsageRecord item = (UsageRecord)iterator.next();
                    if (item.timestamp < cutoffDate) {
                        iterator.remove();
                    }
                }
            }
        }
    }

    @Override
    public void execute(UsageDatabase usageDatabase) {
        if (usageDatabase.saveRatDurations(reportBuffer, 35)) {
            removeExpired();
        }
    }

    @Override
    public void onFinish() {
        this.reportBuffer.clear();
    }

    @Override
    public boolean isReady() {
        this.reportBuffer.clear();
        return this.reportBuffer.addAll(this.records);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(1024);
        if (records != null && !records.isEmpty()) {
            for(UsageRecord record : records) {
                sb.append(record.toString());
                sb.append("\r\n");
            }
        }
        return sb.toString();
    }
}
