package app.traffic;

import android.util.SparseArray;

import app.event.CoreMediator;
import app.event.TrafficCounter;
import app.executor.Threads;
import app.network.DeviceInfo;
import app.personalization.PermissionChecker;
import app.prefs.AppPrefs;
import app.telephony.ServiceLocator;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class UidTrafficTracker {
  public static final Object LOCK = new Object();
  public SparseArray<Long> uidCounters = new SparseArray();
  public List<PackageSummary> uidEntries = new ArrayList();
  public boolean otherUidActive = false;
  public boolean ownUidActive = false;
  public int ownUid = DeviceInfo.getUid();

  public final void refreshUidCounters() {
    uidEntries.clear();
    uidEntries.addAll(CoreMediator.INSTANCE.getPackageSummaries());

    try {
      if (!this.uidEntries.isEmpty()) {
        int running = this.uidCounters.size();
        SparseArray<Long> wscKeys = new SparseArray();
        boolean isLowerSdk = AppPrefs.getUsageAccessRequired() == null || !AppPrefs.getUsageAccessRequired();
        int id = 0;

        for(PackageSummary summary : this.uidEntries) {

          int uid = summary.uid;
          long sentBytes = TrafficCounter.getRxBytes(uid, 0L);
          long receiveBytes = TrafficCounter.getTxBytes(uid, 0L);
          long wsc = sentBytes + receiveBytes;

          if (isLowerSdk && ServiceLocator.getSdkVersion() == 23) {
            int ownUid = this.ownUid;
            if (ownUid > 0) {
              if (uid != ownUid) {
                this.otherUidActive |= wsc > 0L;
              } else {
                this.ownUidActive = wsc > -1L;
              }
            }
          }

          if (wsc > 0L) {
            if (running == 0) {
              // At most 50 entries on the first pass
              if (id >= 50) {
                continue;
              }

              wscKeys.put(uid, wsc);
              id++;
            } else {
              int index = this.uidCounters.indexOfKey(uid);
              if (index >= 0) {
                Long entry = this.uidCounters.get(uid);
                if (wsc - entry <= 0L) {
                  continue;
                }
              }

              wscKeys.put(uid, wsc);
            }
          }
        }

        synchronized(LOCK) {
          this.uidCounters = wscKeys;
        }
      }
    } catch (Exception ex) {
      CoreMediator.logError(ex);
    }

    boolean showUsageAccessDialog = ServiceLocator.getSdkVersion() == 23 && !this.otherUidActive && this.ownUidActive;
    if (showUsageAccessDialog && CoreMediator.getPermissionChecker() != null) {
      ((PermissionChecker) CoreMediator.getPermissionChecker()).recordUsageAccessRequired();
    }
  }

  public SparseArray<PackageSummary> filterTrackedUids() {
    SparseArray<PackageSummary> result = new SparseArray();

    synchronized(LOCK) {
      if (this.uidCounters.size() > 0 && !this.uidEntries.isEmpty()) {
        for(PackageSummary summary : this.uidEntries) {
          int uid = summary.uid;
          int index = this.uidCounters.indexOfKey(uid);
          if (index > -1) {
            result.put(uid, summary);
          }
        }
      }

      return result;
    }
  }

  public UidTrafficTracker() {
    this.refreshUidCounters();
    if (ServiceLocator.getSdkVersion() >= 22) {
      Threads.event().postRepeating(20L, TimeUnit.MINUTES, this::refreshUidCounters);
    }

  }
}
