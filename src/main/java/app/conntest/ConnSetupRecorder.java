/*
 * Runs HTTP connectivity tests when the network changes and records each outcome twice: as a
 * bracketed trace string passed to host.addTrace, and as a row written through
 * usageDatabase.insertConnectTest. onNetworkChange gates a test by elapsed time, idle state,
 * feature flags and the active ConnTestTaskConfig. It then either calls runTest, which starts a
 * ConnectivityCheckTask on its own thread, or goes straight to onResult with an empty result.
 * onResult writes the trace via appendDetails and then the row via saveRecord. stateLog collects
 * PRE and POST state snapshots in between, and lastSignal keeps the latest data-domain signal.
 */
package app.conntest;

import android.location.Location;

import core.location.LocationProvider;
import util.location.LocationHelper;

import app.process.network.ByteUtils;
import app.process.network.UsageDatabase;
import app.network.DeviceInfo;
import app.network.NetworkUtils;
import app.meter.ChangeListener;
import app.event.LogSink;
import app.event.SampleReason;
import app.event.CoreMediator;
import app.tasks.types.TaskOptions;
import app.tasks.scheduling.LocationTaskManager;
import app.telephony.ServiceLocator;
import app.core.telephony.PowerHolder;
import app.telephony.TelephonyInfo;
import app.telephony.servicestate.QosTracker;
import app.telephony.servicestate.ServiceStateInfo;
import app.prefs.Prefs;
import app.prefs.PrefsEditor;
import app.kv.PairList;
import app.task.config.ConnTestTaskConfig;
import net.elvenia.CellRecord;
import net.elvenia.ServiceDomain;
import net.dalvetix.probe.measure.HttpConnectionResult;
import telephony.signal.CellSignal;
import g.k.radio.NetworkTypes;

import java.util.HashSet;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

public class ConnSetupRecorder implements ChangeListener, LogSink {
  public final CoreMediator host;

  public final String requestUrl;
  /**
   * Start time of the previous test run, taken from DeviceInfo.getStartTime; intervalSinceCheck is
   * the gap between the last two runs.
   */
  public long lastCheckTime;
  public long intervalSinceCheck;
  /**
   * cellRefreshTime of the last accepted attempt; intervalSinceAttempt is the gap that let that
   * attempt through, and both gaps go into the tt{} trace field.
   */
  public long lastAttemptTime;
  public long intervalSinceAttempt;

  public String tag;
  /**
   * Idle state read at the previous onNetworkChange; a change from true to false lets the next
   * test skip the interval check.
   */
  public boolean lastFlag;
  /**
   * Outcome code after a test: 2 for none, 0 for Wi-Fi, 1 when data is available (wins over
   * Wi-Fi), and -1 when signalState is 1.
   */
  public int postState;
  /**
   * State from host.getServiceState(), or 0 when none is available; a value of 1 blocks mobile
   * tests and forces networkType and postState to -1.
   */
  public int signalState;

  /**
   * Set by onNetworkChange: roaming is 1 when Wi-Fi is connected, connected is 1 for a mobile
   * network type, and airplaneMode is 1 when NetworkUtils.isRoamingNow() is true.
   */
  public int roaming;
  public int connected;
  public int airplaneMode;
  /**
   * Network seen before the test: 2 for none, 0 for Wi-Fi, 1 for mobile (wins over Wi-Fi), and -1
   * when signalState is 1; saveRecord also uses it to pick the stored radio tech.
   */
  public int networkType;

  /**
   * Latest signal carrying the DATA domain; runTest clears it, and its level goes into the saved
   * row and the state snapshots.
   */
  public CellSignal lastSignal;
  /**
   * Snapshots keyed by capture time in ms, so an entry in the same millisecond replaces the
   * earlier one; appendDetails drains it.
   */
  public TreeMap<Long, String> stateLog;

  public ConnSetupRecorder(CoreMediator host) {
    lastSignal = null;
    tag = null;
    lastFlag = false;
    stateLog = new TreeMap<>();

    this.host = host;

    // Both times are backdated by 30 minutes from the current device times.
    lastAttemptTime = DeviceInfo.getEndTime() - 30 * 60 * 1000;
    lastCheckTime = DeviceInfo.getStartTime() - 30 * 60 * 1000;

    // Fixed at construction and returned by getVersion; runTest rereads the preference for every
    // request, so a later URL change reaches the tests but not this string.
    requestUrl = new StringBuilder("v{11}url{")
        .append(CoreMediator.prefs().getString("core.conntest.url", "https://www.google.com/favicon.ico"))
        .append("}").toString();

    // Registers this recorder with the host's meter change listeners.
    this.host.meters.changeListeners.attach(this);
  }

  // the task for the connected network, if asked for, replaces the roaming one
  public static ConnTestTaskConfig findSample(long pointInTime, int isConnected, int isRoaming) {
    // Callers pass the Wi-Fi flag as isRoaming and the mobile flag as isConnected, so Wi-Fi reads
    // the female task and mobile the male task; with neither flag set the result is null.
    LocationTaskManager taskManager = CoreMediator.instance.locationTaskManager;

    ConnTestTaskConfig sample = null;

    if ( isRoaming > 0
         && taskManager.getActiveFemaleTask(pointInTime) instanceof ConnTestTaskConfig) sample = (ConnTestTaskConfig) taskManager.getActiveFemaleTask(pointInTime);
    if ( isConnected > 0 ) {
      sample = taskManager.getActiveMaleTask(pointInTime) instanceof ConnTestTaskConfig
          ? (ConnTestTaskConfig) taskManager.getActiveMaleTask(pointInTime)
          : null;
    }

    return sample;
  }

  public final void saveRecord(HttpConnectionResult result, long pointInTime) {
    TaskOptions taskOptions = ServiceLocator.getTaskOptions();

    CellRecord cellRecord;
    // Cell details are read only when the cell data feature is on; otherwise the operator is
    // stored as "" and the network type as 0.
    if ( CoreMediator.getFeatures().isCellDataEnabled() ) {
      cellRecord = ((TelephonyInfo) taskOptions).getCellLocation2();
    } else {
      cellRecord = null;
    }

    Location fix = LocationProvider.getLastLocation();
    long positionCode = 0;
    // A fix older than 120 s is ignored and the position is stored as 0; a fresh fix is packed
    // into one long by ByteUtils.packCoordinates.
    if ( fix != null
         && (DeviceInfo.getCurrentTime() - fix.getTime() < 120 * 1000) ) {
      double latitude = fix.getLatitude();
      double longitude = fix.getLongitude();
      fix.getAccuracy();
      positionCode = ByteUtils.packCoordinates(latitude, longitude);
      fix.hasAccuracy();
      fix.getProvider();
    }

    // -1 marks that no data signal arrived since runTest.
    int pslvl = -1;
    if ( this.lastSignal != null ) {
      pslvl = this.lastSignal.getLevel();
    }

    NetworkTypes.RadioTech currentNetworkType = NetworkTypes.RadioTech.UNKNOWN;

    HashSet<ServiceDomain> modifiedTypes = new HashSet<>();
    modifiedTypes.add(ServiceDomain.UNKNOWN);

    DeviceInfo.getCurrentTime();

    NetworkUtils.getCurrentNetworkOperatorInfo();
    currentNetworkType = NetworkUtils.getCellInfo().radioTech;

    String operatorName = cellRecord == null ? ""
        : cellRecord.operator.operatorName;
    int nt = cellRecord == null ? 0
        : cellRecord.networkType.code;

    // TCP handshake duration in ms, narrowed to int.
    int connTime = (int) (result.durations.tcpHandshakeStopTs - result.durations.tcpHandshakeStartTs);
    result.getDuration();
    int errCode = result.errorCode;
    int httpCode = result.httpStatusCode;
    // Wi-Fi tests store the WIFI radio tech code; any other networkType (mobile, none or -1)
    // stores the current cell type id.
    int radioTech = networkType == 0 ?
        NetworkTypes.RadioTech.WIFI.code
        : NetworkUtils.getCellInfo().typeId;

    UsageDatabase usageDatabase = CoreMediator.instance.usageDatabase;
    if ( usageDatabase != null ) {
      try {
        // Parameter indexes 1 to 10 must match the column order of the prepared insertConnectTest
        // statement.
        usageDatabase.insertConnectTest.bindLong(1, pointInTime);
        usageDatabase.insertConnectTest.bindString(2, operatorName);
        usageDatabase.insertConnectTest.bindLong(3, nt);
        usageDatabase.insertConnectTest.bindString(4, cellRecord == null ? "" : cellRecord.toString());
        usageDatabase.insertConnectTest.bindLong(5, positionCode);
        usageDatabase.insertConnectTest.bindLong(6, pslvl);
        usageDatabase.insertConnectTest.bindLong(7, connTime);
        usageDatabase.insertConnectTest.bindLong(8, httpCode);
        usageDatabase.insertConnectTest.bindLong(9, errCode);
        usageDatabase.insertConnectTest.bindLong(10, radioTech);

        // A failed insert is only logged, so the cleanup below still runs.
        usageDatabase.insertConnectTest.executeInsert();
      } catch ( Exception e ) {
        CoreMediator.logError(e);
      }

      try {
        long now = DeviceInfo.getCurrentTime();
        // Adding the zone offset and truncating to whole days gives local midnight. For example,
        // at 10:00 UTC with a +2 h offset, now becomes 12:00 and is cut to 00:00 of that day; rows
        // with dtTs more than 60 days before that are deleted on every save.
        now += TimeZone.getDefault().getOffset((now));

        now -= now % (1000 * 60 * 60 * 24);
        // delete records older than 60 days
        now -= 60 * (1000L * 60 * 60 * 24);

        String clause = "dtTs < ? ";
        String[] args = new String[] { String.valueOf(now) };
        usageDatabase.database.delete("ConnectTest", clause, args);
      } catch ( Exception e ) {
        CoreMediator.logError(e);
      }
    }
  }

  public void runTest(long timestamp) {
    // This sink stays unregistered while the test runs; onResult registers it again.
    host.sinks.unregister(this);

    // Clearing the signal lets saveRecord tell whether a data signal arrived during the test.
    lastSignal = null;

    boolean takeFix = false;

    long currentTime = DeviceInfo.getCurrentTime();

    ConnTestTaskConfig sample = findSample(currentTime, connected, roaming);
    {
      if ( sample != null ) {
        takeFix = sample.gpsLocationEnabled;
      } else {
        takeFix = false;
      }
    }

    // Mode 3 is set when the matching task asks for GPS; otherwise a feature-provided mode is used
    // if one exists, else the mode is left as it is.
    if ( takeFix ) {
      host.setMode(3);
    } else if ( CoreMediator.getFeatures().hasConnTestLocationMode() ) {
      host.setMode(CoreMediator.getFeatures().getConnTestLocationMode());
    }

    String url = CoreMediator.prefs().getString("core.conntest.url", "https://www.google.com/favicon.ico");
    ConnectivityCheckTask connectivityCheckTask = new ConnectivityCheckTask(this, url, timestamp);

    // The request runs on a new thread, and the task posts its outcome back to onResult.
    new Thread(connectivityCheckTask).start();
  }

  public void onResult(long pointInTime, HttpConnectionResult result) {
    try {
      // This POST snapshot pairs with the PRE snapshot logged in onNetworkChange, and
      // appendDetails emits both.
      logStateEvent(SampleReason.POST, pointInTime);

      boolean wifiConnected = NetworkUtils.isWifiConnected();
      boolean dataConnected = NetworkUtils.isNetworkAvailable();

      // Later checks override earlier ones: with Wi-Fi and data both up the result is 1, and
      // signalState 1 gives -1 regardless.
      this.postState = 2;
      if ( wifiConnected ) this.postState = 0;
      if ( dataConnected ) this.postState = 1;
      if ( this.signalState == 1 ) this.postState = -1;

      host.sinks.register(this);

      // The trace is built before the row is saved, and both use the flags and networkType set by
      // the last onNetworkChange.
      appendDetails(result, pointInTime);
      saveRecord(result, pointInTime);
    } catch ( Exception e ) {
      CoreMediator.logError(e);
    }
  }

  @Override
  public void onSignalStrength(CellSignal cellSignal, int ltevolts) {
    try {
      // Only signals that include the DATA domain replace lastSignal.
      if ( cellSignal.hasSignalType(ServiceDomain.DATA) ) {
        lastSignal = cellSignal;
      }
    } catch ( Exception e ) {
      CoreMediator.logError(e);
    }
  }

  @Override
  public void onCellLocation(CellRecord cellRecord, int saveReason) {
  }

  /**
   * Synchronized so that concurrent network changes cannot interleave their updates of the attempt
   * times and flags.
   */
  public synchronized void onNetworkChange(long cellRefreshTime, String targetType) {
    tag = targetType;

    long intervalSinceLastAttempt
        = cellRefreshTime - lastAttemptTime;

    long pointInTime = DeviceInfo.getCurrentTime();

    this.roaming = NetworkUtils.isWifiConnected() ? 1 : 0;
    this.connected = NetworkUtils.isMobileNetworkType(true) ? 1 : 0;
    this.airplaneMode = NetworkUtils.isRoamingNow() ? 1 : 0;

    boolean currentFlag = lastFlag;
    lastFlag = host.deviceState.isIdle();

    // Leaving idle on SDK 24 or later forces a test even when the interval has not elapsed.
    boolean flagCleared = (ServiceLocator.getSdkVersion() >= 24 && currentFlag && !lastFlag);

    boolean goesAhead = flagCleared;

    // a cleared flag skips the interval check
    do {
      if ( goesAhead ) break;

      // The default gap is one hour, replaced by the task's connTestInterval when that is
      // positive. For example, a last attempt at 10:00 and a refresh at 10:40 give 40 min, which
      // is below 60, so the method returns without recording an attempt.
      long retryInterval = 60 * 60 * 1000;

      ConnTestTaskConfig sample = findSample(pointInTime, connected, roaming);
      {
        if ( sample != null ) {
          if ( sample.connTestInterval > 0 ) {
            retryInterval = sample.getConnTestInterval();
          }
        }
      }

      if ( intervalSinceLastAttempt < retryInterval ) return;
    } while ( false );

    // Only an accepted attempt moves lastAttemptTime, so rejected changes keep adding to the
    // measured interval.
    lastAttemptTime = cellRefreshTime;
    intervalSinceAttempt = intervalSinceLastAttempt;

    long now = DeviceInfo.getStartTime();
    intervalSinceCheck = now - lastCheckTime;
    lastCheckTime = now;

    ServiceStateInfo serviceStateInfo = host.getServiceState();
    signalState = 0;
    if ( serviceStateInfo != null ) {
      signalState = serviceStateInfo.getState();
    }

    boolean shouldPerformTest = true;
    networkType = 2;
    if ( roaming > 0 ) {
      // A network kind whose test feature is off cancels the test; when neither Wi-Fi nor mobile
      // is up, both checks are skipped and the flag stays true.
      shouldPerformTest &= CoreMediator.getFeatures().isWifiConnTestEnabled();
      networkType = 0;
    }
    if ( connected > 0 ) {
      shouldPerformTest &= CoreMediator.getFeatures().isMobileConnTestEnabled();
      networkType = 1;
    }
    if ( signalState == 1 ) networkType = -1;

    boolean deferredCheck = false;
    // When off Wi-Fi and isRoamingNow reports true, the test is held back unless the roaming test
    // feature is enabled.
    if ( roaming == 0 && airplaneMode > 0 ) {
      deferredCheck = !CoreMediator.getFeatures().isRoamConnTestEnabled();
    }

    // When a feature flag rules the test out, nothing is logged or traced; a test blocked by the
    // checks below is still recorded through onResult.
    if ( shouldPerformTest ) {
      logStateEvent(SampleReason.PRE, pointInTime);

      // This parses as (mobile and signalState 0) or Wi-Fi, so a Wi-Fi test ignores signalState.
      shouldPerformTest &= connected > 0
          && signalState == 0
          || roaming > 0;
      // No live test runs while the device is idle.
      shouldPerformTest &= !lastFlag;
      shouldPerformTest &= !deferredCheck;

      if ( shouldPerformTest ) {
        runTest(pointInTime);
      } else {
        // A blocked test is still recorded, with a default HttpConnectionResult as its outcome.
        onResult(pointInTime, new HttpConnectionResult());
      }
    }
  }

  public final void logStateEvent(SampleReason saveReason, long pointInTime) {
    String now =
        LocationHelper.buildState(saveReason, pointInTime, lastSignal, LocationProvider.getLastLocation()).toString();
    // Keyed by the current time rather than pointInTime, so PRE and POST entries sort by capture
    // order.
    stateLog.put(DeviceInfo.getCurrentTime(), "" + now);
  }

  public final void appendDetails(HttpConnectionResult result, long currentTime) {
    StringBuilder details = new StringBuilder();

    // The conn{ opened here is closed by the extra brace appended at the end of this method, so
    // every later field nests inside it.
    details.append("conn{")
        .append(result.toJson());

    details.append("atpre{");
    details.append(this.networkType).append("}").append("atpost{")
        .append(this.postState)
        .append("}");

    if ( this.stateLog != null ) {
      long lastTs = 0;
      for ( Map.Entry<Long, String> entry : this.stateLog.entrySet() ) {
        // An entry within 1000 ms of the last kept one is dropped; for example, keys t, t+500 and
        // t+1500 emit t and t+1500.
        if ( entry.getKey() - lastTs > 1000 ) {
          lastTs = entry.getKey();
          details.append(entry.getValue());
        }
      }
      // Clearing the log means the next trace carries only the snapshots of the next test.
      stateLog.clear();
    }

    details.append(host.getSummary());

    QosTracker qosTracker;

    // The monitor's shared sampler is used when present; otherwise a new tracker is made, and in
    // both cases its totals are refreshed before being read.
    if ( CoreMediator.instance.signalMonitor != null ) {
      CoreMediator.instance.signalMonitor.cellSampler.refreshState();
      qosTracker = CoreMediator.instance.signalMonitor.cellSampler;
    } else {
      qosTracker = new QosTracker();
    }

    qosTracker.refreshState();

    StringBuilder sb = new StringBuilder("qos{");

    try {
      // Preferences hold the totals from the previous trace, so each field is the seconds spent in
      // that state since then; for example, a stored 120000 and a current 180000 in-service ms
      // give 60.
      long prevInService =
          Prefs.getLong("qos_connect.inservice", 0);
      long prevEmergencyOnly =
          Prefs.getLong("qos_connect.emergencyonly", 0);
      long prevOutOfService =
          Prefs.getLong("qos_connect.outofservice", 0);
      long prevPowerOff =
          Prefs.getLong("qos_connect.poweroff", 0);

      int inService = (int) ((qosTracker.inServiceMs - prevInService) / 1000);
      int emergencyOnly = (int) ((qosTracker.emergencyOnlyMs - prevEmergencyOnly) / 1000);
      int outOfService = (int) ((qosTracker.outOfServiceMs - prevOutOfService) / 1000);
      int powerOff = (int) ((qosTracker.powerOffMs - prevPowerOff) / 1000);

      PrefsEditor prefsEditor = new PrefsEditor();
      prefsEditor.putLong("qos_connect.inservice", qosTracker.inServiceMs);
      prefsEditor.putLong("qos_connect.emergencyonly", qosTracker.emergencyOnlyMs);
      prefsEditor.putLong("qos_connect.outofservice", qosTracker.outOfServiceMs);
      prefsEditor.putLong("qos_connect.poweroff", qosTracker.powerOffMs);
      // apply() writes asynchronously, and the new totals become the base for the next trace.
      prefsEditor.editor.apply();

      sb.append(inService)
          .append("#")
          .append(emergencyOnly)
          .append("#")
          .append(outOfService)
          .append("#")
          .append(powerOff)
          .append('#')
          .append(qosTracker.serviceState);
    } catch ( Exception e ) {
      CoreMediator.logError(e);
    } finally {
      // The closing brace is appended in finally so qos{} stays balanced when reading or storing
      // the totals throws.
      sb.append("}");
    }
    details.append(sb);

    ServiceStateInfo serviceStateInfo = host.getServiceState();
    if ( serviceStateInfo != null ) {
      // Service state details are added only when the state is nonzero.
      if ( serviceStateInfo.getState() != 0 ) {
        PairList info = new PairList();
        serviceStateInfo.writeTo(info);
        details.append("ross{").append(info.toString()).append("}");
      }
    }

    details.append("dp{")
        .append(host.optInManager.isEnabled() ? "1" : "0")
        .append("}");

    if ( tag != null ) {
      details.append("tg{").append(tag).append("}");
    }

    details.append("tt{")
        .append(this.intervalSinceAttempt)
        .append("|")
        .append(this.intervalSinceCheck)
        .append("}");

    ConnTestTaskConfig sample = findSample(currentTime, connected, roaming);
    if ( sample != null ) {
      details.append("tsk{").append(sample.config.name);
      details.append("#").append(sample.getConnTestInterval());
      // A constant one-hour value, the same as the default retry interval in onNetworkChange.
      details.append("#").append(3600000);
      details.append("#").append(sample.isGpsLocationEnabled() ? 1 : 0);
      details.append("}");
    }
    details.append("dm{");
    details.append(lastFlag ? "1" : "0").append("}").append("ldm{");

    boolean flagSet = false;
    try {
      // Light idle mode is queried only on SDK 24 or later; a failure is logged and reported as 0.
      flagSet = ServiceLocator.getSdkVersion() >= 24 ?
          ((PowerHolder) ServiceLocator.getTaskResult()).getPowerManager().isLightDeviceIdleMode() : false;
    } catch ( Exception e ) {
      CoreMediator.logError(e);
    }
    // The second brace closes the conn{ opened at the start of the method.
    details.append(flagSet ? "1" : "0").append("}").append("}");

    host.addTrace("ConnSetups", details.toString());
  }

  @Override
  public String getTag() {
    return "ConnSetups";
  }

  @Override
  public String getVersion() {
    return requestUrl;
  }

  @Override
  public LogSink.TraceExtraBuilderFactory getExtraFactory() {
    return null;
  }
}
