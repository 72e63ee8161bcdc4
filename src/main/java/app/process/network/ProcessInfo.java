package app.process.network;

import android.app.ActivityManager;
import android.os.Parcel;
import android.os.Parcelable;

import app.traffic.PackageSummary;

import java.util.List;

/**
 * ProcessInfo can be initialized from an instance of
 * android.app.ActivityManager.RunningAppProcessInfo, an instance of
 * android.app.ActivityManager.RunningServiceInfo, a PID with a process name,
 * or a package name with a uid.
 */
public class ProcessInfo extends ActivityManager.RunningAppProcessInfo {

  /**
   * ProcessInfoSource names the kind of data a ProcessInfo object is created from.
   */
  public enum ProcessInfoSource {
    /**
     * Created from android.app.ActivityManager.RunningAppProcessInfo.
     */
    RUNNING_APP_PROC_INFO,

    /**
     * Created from android.app.ActivityManager.RunningServiceInfo.
     */
    RUNNING_SERVICE_INFO,

    /**
     * Created from a PID, a process name and a list of PackageSummary objects.
     */
    PROCESS_STATS,

    /**
     * Created from a package name and a uid.
     */
    SIG_TRAFFIC,
  }

  /**
   * Create a new ProcessInfo object from a PID value, a package name, and
   * a list of PackageSummary objects.
   *
   * @param pid the pid to be used
   * @param pkgName the name of the package
   * @param pkgList the list of PackageSummary objects
   */
  public ProcessInfo(int pid, String pkgName, List<PackageSummary> pkgList) {
    ProcessInfoSource source = ProcessInfoSource.PROCESS_STATS;

    this.importance = -1;
    this.pid = pid;
    this.pkgList = new String[] {pkgName};
    this.processName = pkgName;

    for (PackageSummary ent : pkgList) {
      if (ent.packageName.equals(pkgName)) {
        this.uid = ent.uid;
        break;
      }
    }
  }

  /**
   * Create a new ProcessInfo from an instance of
   * android.app.ActivityManager.RunningAppProcessInfo class.
   *
   * @param src the ActivityManager.RunningAppProcessInfo object to use
   */
  public ProcessInfo(ActivityManager.RunningAppProcessInfo src) {
    ProcessInfoSource source = ProcessInfoSource.RUNNING_APP_PROC_INFO;

    this.importance = src.importance;
    this.importanceReasonCode = src.importanceReasonCode;
    this.importanceReasonComponent = src.importanceReasonComponent;
    this.lru = src.lru;
    this.pid = src.pid;
    this.pkgList = src.pkgList;
    this.processName = src.processName;
    this.uid = src.uid;
  }

  /**
   * Create a new ProcessInfo object from an ActivityManager.RunningServiceInfo
   * object src.
   *
   * @param src the ActivityManager.RunningServiceInfo object to use
   */
  public ProcessInfo(ActivityManager.RunningServiceInfo src) {
    ProcessInfoSource source = ProcessInfoSource.RUNNING_SERVICE_INFO;

    this.importance = -1;
    this.pid = src.pid;
    this.pkgList = new String[]{src.process};
    this.processName = src.process;
    this.uid = src.uid;
  }

  /**
   * Create a new ProcessInfo object from a package name and a uid.
   *
   * @param pkg the package name
   * @param uid the uid used
   */
  public ProcessInfo(String pkg, int uid) {
    ProcessInfoSource source = ProcessInfoSource.SIG_TRAFFIC;

    this.importance = -1;
    this.pid = -1;
    this.pkgList = new String[] {pkg};
    this.processName = pkg;
    this.uid = uid;
  }

  ProcessInfo(Parcel in) {
    this.readFromParcel(in);
  }

  public static final Parcelable.Creator<ProcessInfo> CREATOR
      = new Parcelable.Creator<ProcessInfo>() {
    public ProcessInfo createFromParcel(Parcel in) {
      return new ProcessInfo(in);
    }

    public ProcessInfo[] newArray(int size) {
      return new ProcessInfo[size];
    }
  };
}
