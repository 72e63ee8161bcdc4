package app.traffic;

import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import app.event.CoreMediator;
import app.event.LogSink;
import app.executor.Threads;
import app.kv.PairList;
import app.meter.NetworkEventListener;
import app.meter.RadioStateListener;
import app.network.DeviceInfo;
import app.network.NetworkUtils;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class TotalTrafficTrace implements NetworkEventListener, RadioStateListener, LogSink, LogSink.TraceExtraBuilderFactory  {

  public long lastCheckTime = 0L;
  public long lastRx = 0L;
  public long lastTx = 0L;

  public enum EventKind {
    onInitialized(0, "init"),
    onScheduled(1, "scheduler"),
    onDataConnectionStateChanged(2, "onDataConnectionStateChanged"),
    onWifiStateChanged(3, "onWifiStateChanged"),
    onMessagePackAndSend(4, "onMessagePackAndSend");

    public final String label;

    private EventKind(int id, String label) {
      this.label = label;
    }
  }

  public final String collectTraffic(TotalTrafficTrace.EventKind kind) {
    boolean allow = false;
    PairList root = new PairList();
    long ts = DeviceInfo.getCurrentTime();

    long totalRx = TrafficStats.getTotalRxBytes();
    long totalTx = TrafficStats.getTotalTxBytes();

    switch(kind) {
      case onDataConnectionStateChanged:
        allow = !(Math.abs(ts - this.lastCheckTime) <= 10000L && Math.abs(totalRx - this.lastRx) <= 100000L && Math.abs(totalTx - this.lastTx) <= 100000L);
        break;
      default:
        allow = true;
        break;
    }

    if (allow) {
      PairList entry = new PairList();
      entry.putTime("ts", ts);
      entry.putString("trigger", kind.label);
      entry.putBoolean("isMobile", NetworkUtils.isNetworkAvailable());
      entry.putLong("totalRx", totalRx);
      entry.putLong("totalTx", totalTx);
      entry.putLong("mobileRx", TrafficStats.getMobileRxBytes());
      entry.putLong("mobileTx", TrafficStats.getMobileTxBytes());

      root.putPairList("entry", entry);
      String msg = root.toString();

      CoreMediator.INSTANCE.record("TotalTrafficTrace", msg);
      lastCheckTime = ts;
      lastRx = totalRx;
      lastTx = totalTx;
    }

    return root.toString();
  }

  private void scheduleCollection() {
    collectTraffic(EventKind.onScheduled);
  }

  @Override
  public String getTag() {
    return "TotalTrafficTrace";
  }

  @Override
  public void onRegistrationChanged(int state) {}
  @Override
  public void onNetworkInfoChanged(NetworkInfo info) {}
  @Override
  public void onScanResults(List<ScanResult> results) {}

  @Override
  public String getVersion() {
    return "v{1}";
  }

  @Override
  public void onWifiStateChanged2(int wifiState) {
    switch(wifiState) {
      case WifiManager.WIFI_STATE_DISABLED:
      case WifiManager.WIFI_STATE_ENABLED:
        collectTraffic(EventKind.onWifiStateChanged);
        break;
    }
  }

  @Override
  public void onDataConnectionStateChanged2(int dataState, int networkType, int extra) {
    switch(dataState) {
      case TelephonyManager.DATA_CONNECTED:
      case TelephonyManager.DATA_DISCONNECTED:
        collectTraffic(EventKind.onDataConnectionStateChanged);
        break;
    }
  }
  @Override
  public LogSink.TraceExtraBuilderFactory getExtraFactory() {
    return this;
  }

  @Override
  public StringBuilder createBuilder() {
    return new StringBuilder(collectTraffic(EventKind.onMessagePackAndSend));
  }

  public TotalTrafficTrace() {
    CoreMediator.INSTANCE.telephony.listeners.register(this);
    CoreMediator.INSTANCE.telephony.addListener((NetworkEventListener) this);
    CoreMediator.INSTANCE.sinks.register(this);
    Threads.event().postRepeating(5L, TimeUnit.MINUTES, () -> { scheduleCollection();});

    collectTraffic(EventKind.onInitialized);
  }
}
