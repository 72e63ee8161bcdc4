/*
 * Sets up and controls a monitoring SDK around a single shared CoreMediator instance. The
 * constructor loads the asset config and creates that mediator once; init() then checks services,
 * fills in app metadata, builds and wires the mediator's components, starts its tasks and logs a
 * configuration and permission report. The static start and stop methods drive the heartbeat state
 * machine under the mediator's initLock. Every static method except handleException reads
 * CoreMediator.instance, so the constructor must run before init, start, stop or setPersonalized.
 */
package net.evtedor.context;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.SystemClock;

import com.tm.monitoring.EventEngine;

import sdk.version.VersionGuard;

import config.ConfigHolder;
import config.ConfigLoader;
import config.CoreConfig;
import config.RemoteConfigUpdater;
import app.network.DeviceInfo;
import telephony.signal.CollectionUtils;
import net.core.event.AppInfo;
import app.event.CoreMediator;
import net.core.event.MediatorListener;
import net.core.event.ProcessMode;
import net.core.event.StopAction;
import net.core.event.UncaughtExceptionWrapper;
import net.core.meter.MeterService;
import app.process.network.Callbacks;
import app.process.network.LogCategory;
import app.process.network.MetaCache;
import app.process.network.OptInManager;
import app.process.network.ServiceAvailabilityChecker;
import app.process.network.UsageDatabase;
import g.k.optin.remotetask.ApiLogger;
import app.personalization.FeatureFlags;
import app.personalization.PermissionChecker;
import app.tasks.scheduling.LocationTaskManager;
import app.state.HeartbeatStateController;
import app.state.StateMachine;
import app.state.StateMachine.StateMachineState;
import app.prefs.AppPrefs;
import app.prefs.AutoTestSettings;
import app.prefs.Prefs;
import app.prefs.PrefsEditor;
import app.prefs.StatsStore;
import app.sync.ServiceClient;
import app.task.TaskConfigHolder;
import app.task.TaskDispatcher;
import app.tasks.config.RemoteTaskManager;
import app.telephony.ActivityManagerWrapper;
import app.telephony.PackageInfoProvider;
import app.telephony.ServiceLocator;
import net.core.telephony.TelephonyInitializer;
import app.traffic.PackageSummary;
import app.traffic.TmServiceTrace;

import org.aspectj.runtime.reflect.Factory;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

/**
 * Entry point object; all state lives in the static CoreMediator.instance, so several contexts
 * share one mediator.
 */
public class NetPerformContext {

  /**
   * Loads the config on every call, so a missing or unreadable file throws IOException even once a
   * mediator exists; the finally block logs the call's timing whether or not it throws.
   */
  public NetPerformContext(Context context, String configFile) throws IOException {
    final long entry_time = ApiLogger.elapsedMillis();
    try {
      CollectionUtils.checkNotNull(context, "context");
      CollectionUtils.checkNotNull(configFile, "configFile");
      final CoreConfig coreConfig = ConfigLoader.loadFromAssets(context, configFile);

      // Only the first successful construction builds the mediator; later ones keep the first
      // config. Telephony is initialised before the mediator is created.
      if (CoreMediator.instance == null) {
        final TelephonyInitializer telephonyInitializer = new TelephonyInitializer();
        telephonyInitializer.init(context);
        CoreMediator.instance = new CoreMediator(context, coreConfig);
      }
    } finally {
      ApiLogger.logCall("NetPerformContext", "NetPerformContext", entry_time, SystemClock.elapsedRealtime());
    }
  }

  /**
   * Returns false, without touching the auto-test setting, when no opt-in manager exists or it is
   * disabled; any exception is reported and also yields false. methodName is only the name under
   * which the call's timing is logged.
   */
  public static boolean applyOptIn(boolean b, String methodName) {
    final long entry_time = ApiLogger.elapsedMillis();
    try {
      if (CoreMediator.getOptInManager() == null || !CoreMediator.getOptInManager().isEnabled()) {
        return false;
      }
      AutoTestSettings.INSTANCE.setAutoTestOptIn(b);
      return true;
    } catch (Exception e) {
      handleException(e);
      return false;
    } finally {
      ApiLogger.logCall("NetPerformContext", methodName, entry_time, SystemClock.elapsedRealtime());
    }
  }

  /**
   * Exceptions from the opt-in lookup are reported and read as not opted in.
   */
  public static boolean isAnonymizedOptIn() {
    try {
      return OptInManager.INSTANCE.getOptIn();
    } catch (Exception e) {
      handleException(e);
      return false;
    }
  }

  /**
   * Logging turns on only when enable is true and the app is debuggable; each such call registers
   * one more lifecycle and transmission listener pair.
   */
  public void setPersonalized(boolean enable) {
    Context context = CoreMediator.instance.context;
    Callbacks.loggingEnabled = enable && DeviceInfo.isDebuggable(context);
    if (Callbacks.loggingEnabled && (CoreMediator.instance != null)) {
      CoreMediator.getStateController().addListener(new Callbacks.LifecycleListener());
      ServiceClient.addListener(new Callbacks.TransmissionListener());
    }
  }

  /**
   * A null exception is ignored; anything else goes to the mediator's handler.
   */
  public static void handleException(Exception e) {
    if (e != null) { CoreMediator.handleException(e); }
  }

  /**
   * Requires a non-null listener. If another thread holds initLock, tryLock fails and the call
   * returns without changing state or calling the listener.
   */
  public static void stop(StateListener stateListener) {
    ApiLogger.logCall("NetPerformContext", "stop", ApiLogger.elapsedMillis());
    CollectionUtils.checkNotNull(stateListener, "stateListener");
    if (!CoreMediator.getStateController().isActive()) {
      // already stopped: only the listener's join point is made
      stateListener.onStopped();
      return;
    }
    CoreMediator coreMediator = CoreMediator.instance;
    if (coreMediator.initLock.tryLock()) {
      try {
        HeartbeatStateController c = coreMediator.heartbeatController;
        // The StopAction carries the listener, so the state controller reports the outcome to it.
        c.updateState(new StopAction(c, stateListener));
        // a stop the state machine refuses (no way from STARTING; its listener hears "started") leaves the SDK running
        if (HeartbeatStateController.machine.current.transitions.containsKey(StateMachine.StateMachineEvent.DEACTIVATE)) {
          coreMediator.lifecycleController.pause();
        }
        // Deactivation follows the pause step whether or not the pause ran.
        coreMediator.heartbeatController.deactivate();
      } finally {
        coreMediator.initLock.unlock();
      }
    }
  }

  /**
   * Mirrors stop: non-null listener required, an active SDK only notifies it, and a held initLock
   * makes the call a silent no-op.
   */
  public static void start(StateListener stateListener) {
    ApiLogger.logCall("NetPerformContext", "start", ApiLogger.elapsedMillis());
    CollectionUtils.checkNotNull(stateListener, "stateListener");
    if (CoreMediator.getStateController().isActive()) {
      // already running: only the listener's join point is made
      stateListener.onStarted();
      return;
    }
    CoreMediator coreMediator = CoreMediator.instance;
    if (coreMediator.initLock.tryLock()) {
      try {
        HeartbeatStateController c = coreMediator.heartbeatController;
        c.updateState(new StopAction(c, stateListener));
        // Resume precedes startTasks so tasks start with the lifecycle controller running.
        coreMediator.lifecycleController.resume();
        coreMediator.startTasks();
      } finally {
        coreMediator.initLock.unlock();
      }
    }
  }

  /**
   * Needs the constructor to have created the mediator. Missing services or a downgraded SDK throw
   * NetPerformException; missing permissions are only logged and init continues.
   */
  public void init() {
    CoreMediator coreMediator = CoreMediator.instance;
    if (coreMediator == null) {
      throw new NetPerformException("Invalid NetPerform initialization.");
    }
    if (!ServiceAvailabilityChecker.hasRequiredServices(coreMediator.context)) {
      ApiLogger.logCall("NetPerformContext", "init", "missing service", ApiLogger.elapsedMillis());
      throw new NetPerformException("Missing service declaration(s), Check if all required services are declared in your Manifest file.");
    }
    if (!((PermissionChecker) CoreMediator.getPermissionChecker()).hasAllPermissions()) {
      ApiLogger.logCall("NetPerformContext", "init", "missing permission", ApiLogger.elapsedMillis());
      CollectionUtils.log(LogCategory.ERROR, "Missing permission declaration(s), Check if all required permissions are declared in your Manifest file.");
    }
    ApiLogger.logCall("NetPerformContext", "init", ApiLogger.elapsedMillis());
    AppInfo appInfo = new AppInfo();
    // Any failure reading package data makes every AppInfo field "unknown" and versionCode 0;
    // nulls left after a successful read are replaced one by one below.
    try {
      PackageSummary summary = ((PackageInfoProvider) ServiceLocator.getTaskQuery()).getPackageSummary(coreMediator.context.getPackageName(), 0);
      appInfo.name = summary.name;
      appInfo.versionCode = summary.versionCode;
      PackageSummary meta = ((PackageInfoProvider) ServiceLocator.getTaskQuery()).getPackageMetaSummary(coreMediator.context.getPackageName(), PackageManager.GET_META_DATA);
      appInfo.applicationName = meta.name;
      appInfo.versionName = summary.versionName;
    } catch (Exception e) {
      handleException(e);
      appInfo.applicationName = "unknown";
      appInfo.name = "unknown";
      appInfo.versionName = "unknown";
      appInfo.versionCode = 0;
    }
    if (appInfo.name == null) {
      appInfo.name = "unknown";
    }
    if (appInfo.applicationName == null) {
      appInfo.applicationName = "unknown";
    }
    if (appInfo.versionName == null) {
      appInfo.versionName = "unknown";
    }
    coreMediator.appInfo = appInfo;

    // The meter service reports to the mediator through MediatorListener; the task dispatcher,
    // location manager and event engine all share the mediator's tmConfiguration chain.
    coreMediator.meterService = new MeterService(coreMediator.context, coreMediator.heartbeatController);
    MeterService meterService = coreMediator.meterService;
    MediatorListener mediatorListener = new MediatorListener(coreMediator);
    meterService.listeners.addListener(mediatorListener);
    coreMediator.taskDispatcher = new TaskDispatcher(new TaskConfigHolder(coreMediator.tmConfiguration));
    coreMediator.locationTaskManager = new LocationTaskManager(coreMediator.taskDispatcher);
    coreMediator.serviceTrace = new TmServiceTrace(FeatureFlags.tmsTraceEnabled, coreMediator);
    coreMediator.eventBus.addListener(coreMediator.lifecycleController);
    coreMediator.connectivityObserver.register(coreMediator);
    // The stored previous version is read here before the update further down overwrites it, so
    // the message names the older and newer builds. Components already built above stay in the
    // mediator when this throws.
    if (VersionGuard.getProcessMode() == ProcessMode.DOWNGRADED) {
      final int lastCorelibVersionCode = AppPrefs.getLastCorelibVersionCode();
      String string = Prefs.getString("KEY_LAST_CORELIB_VERSION", "");
      final int buildNumber = CoreMediator.getCoreConfig().getBuildNumber();
      final String libVersion = CoreMediator.getCoreConfig().getLibVersion();
      throw new NetPerformException("Invalid downgrade of NetPerform SDK: " + "previous SDK: v" + string + " (vc=" + lastCorelibVersionCode + "), new SDK: v" + libVersion + " (vc=" + buildNumber + ")" + "!");
    }
    coreMediator.usageDatabase = new UsageDatabase(coreMediator.context, coreMediator.tmConfiguration);
    coreMediator.statsStore = StatsStore.loadProfileStats();
    String dumpFileName = coreMediator.appInfo.name + "-" + coreMediator.appInfo.versionCode + ".dump";
    try {
      // The current default handler is wrapped so it can still be reached; installation runs on
      // its own thread, and a failure to start that thread is ignored.
      Thread.UncaughtExceptionHandler defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
      UncaughtExceptionWrapper uncaughtExceptionWrapper = new UncaughtExceptionWrapper(defaultUncaughtExceptionHandler);
      new Thread(() -> {
        CoreMediator.installUncaughtHandler(coreMediator, uncaughtExceptionWrapper);
      }).start();
    } catch (Exception unused) {
    }
    coreMediator.dataCollector.start();
    coreMediator.eventEngine = new EventEngine(coreMediator.locationTaskManager);
    coreMediator.permissionChecker.start();
    boolean z;

    // singleProcessApp: API 23 and above gives false, below 21 gives true. On 21 and 22, a null or
    // empty process list, or exactly one process with this pid, gives false; any other list, or an
    // exception, keeps true.
    if (ServiceLocator.getApiLevel() >= 23) {
      z = false;
    } else if (ServiceLocator.getApiLevel() < 21) {
      z = true;
    } else {
      // on API 21 and 22 the running process list decides
      z = true;
      try {
        List<ActivityManager.RunningAppProcessInfo> processes = ((ActivityManagerWrapper) ServiceLocator.getActivityManager()).getRunningAppProcesses();
        if (processes == null || processes.isEmpty()) {
          z = false;
        } else if (processes.size() == 1 && processes.get(0).pid == android.os.Process.myPid()) {
          z = false;
        }
      } catch (Exception e) {
        handleException(e);
      }
    }
    coreMediator.singleProcessApp = z;
    coreMediator.metaCache = new MetaCache(coreMediator.context);
    coreMediator.remoteTaskManager = new RemoteTaskManager(coreMediator.usageDatabase);
    coreMediator.remoteConfigUpdater = new RemoteConfigUpdater(new ConfigHolder(coreMediator.tmConfiguration), coreMediator.context, coreMediator.tmConfiguration);
    coreMediator.eventBus.addListener(coreMediator.remoteConfigUpdater);

    // The version prefs are written only on a change, e.g. stored code 40 and build 41 stores 41
    // and the matching version string.
    final int lastCorelibVersionCode = AppPrefs.getLastCorelibVersionCode();
    final int buildNumber = CoreMediator.getCoreConfig().getBuildNumber();
    if (lastCorelibVersionCode != buildNumber) {
      final String libVersion = CoreMediator.getCoreConfig().getLibVersion();
      PrefsEditor prefsEditor = new PrefsEditor();
      prefsEditor.putInt("KEY_LAST_CORELIB_VERSION_CODE", buildNumber);
      prefsEditor.putString("KEY_LAST_CORELIB_VERSION", libVersion);
      prefsEditor.editor.apply();
    }

    // Lifecycle init, service connection and task start come last, after every component above
    // exists.
    coreMediator.lifecycleController.init();
    coreMediator.connectServices();
    coreMediator.startTasks();
    LogCategory logCategory = LogCategory.CONFIGURATION;
    StringBuilder sb = new StringBuilder(
            " \n#############################################\n## Initializing " + "NetPerform" +
                    " SDK " + "7.1.1" + " ##\n#############################################\n## configuration file:   " + (CoreMediator.getCoreConfig().isProduction() ? "production" : "pre-production") + "\n## anonymized opt-in:    " +
                    isAnonymizedOptIn() + "\n## personalized opt-in:  "
    );
    // A failure reading the state counts as not heartbeat, so isPersonalized is still tried.
    boolean state_heart_beat;
    try {
      state_heart_beat = CoreMediator.getStateController().getState() == StateMachineState.HEARTBEAT;
    } catch (Exception e2) {
      handleException(e2);
      state_heart_beat = false;
    }
    // personalized opt-in is reported as false in the heartbeat state
    boolean personalized = false;
    if (!state_heart_beat) {
      // The isPersonalized lookup is timed and logged separately; a failure logs false.
      final long personalizedEntryTime = ApiLogger.elapsedMillis();
      try {
        personalized = CoreMediator.isPersonalized();
      } catch (Exception e3) {
        handleException(e3);
        personalized = false;
      } finally {
        ApiLogger.logCall("NetPerformContext", "isPersonalized", personalizedEntryTime, SystemClock.elapsedRealtime());
      }
    }
    CollectionUtils.log(logCategory, sb.append(personalized).append("\n#############################################").toString());
    CollectionUtils.log(LogCategory.PERMISSIONS, "Checking required permissions");
    PermissionChecker permissionChecker = (PermissionChecker) CoreMediator.getPermissionChecker();
    // The manifest check runs only for debuggable apps: a required permission absent from the
    // manifest marks failure, while a monitored one only logs information, with a speed test note
    // for WAKE_LOCK. An exception also marks failure.
    if (DeviceInfo.isDebuggable(permissionChecker.context)) {
      boolean z2 = true;
      try {
        List<String> requestedPermissions = permissionChecker.getRequestedPermissions();
        for (String str : permissionChecker.getRequiredPermissions()) {
          if (!requestedPermissions.contains(str)) {
            CollectionUtils.log(LogCategory.PERMISSIONS, "Manifest permission check failed, permission " + str + " is not registered in the application manifest file.");
            z2 = false;
          }
        }
        for (String str2 : permissionChecker.getMonitoredPermissions()) {
          if (!requestedPermissions.contains(str2)) {
            CollectionUtils.log(LogCategory.PERMISSIONS, str2.equals("android.permission.WAKE_LOCK") ? "Manifest permission check information: Permission " + str2 + " is required if you use the speed test feature." : "Manifest permission check information: Permission " + str2 + " may enable further measurements on some Android versions.");
          }
        }
      } catch (Exception e) {
        handleException(e);
        z2 = false;
      }
      CollectionUtils.log(LogCategory.PERMISSIONS, z2 ? "Manifest permission check completed successfully, all mandatory permissions registered in the manifest file." : "Manifest permission check failed.");
    }
    List<String> missingPermissions = ((PermissionChecker) CoreMediator.getPermissionChecker()).getMissingPermissions();
    // The header appears only when permissions are missing; with none, an empty string is logged.
    StringBuilder sb2 = missingPermissions.isEmpty() ? new StringBuilder() : new StringBuilder("Permissions required but not granted: \n");
    Iterator<String> it = missingPermissions.iterator();
    while (it.hasNext()) {
      String next = it.next();
      sb2.append("   -> ").append(next).append(" \n");
    }
    CollectionUtils.log(LogCategory.PERMISSIONS, sb2.toString());
    CollectionUtils.log(LogCategory.PERMISSIONS, "Checking \"usage access\" permission");
    // Ordinals follow PermissionStatus order: 0 granted, 1 missing manifest declaration, 2 not
    // granted by the user, covering all three constants.
    PermissionStatus usageAccessStatus = CollectionUtils.getUsageAccessStatus();
    int ordinal = usageAccessStatus.ordinal();
    String str3 = "";
    if (ordinal == 0) {
      str3 = "\"Usage access\" is granted.";
    } else if (ordinal == 1) {
      str3 = "\"Usage access\" not granted due to missing manifest declaration.";
    } else if (ordinal == 2) {
      str3 = "\"Usage access\" not granted by the user.";
    }
    CollectionUtils.log(LogCategory.PERMISSIONS, str3);
  }
}
