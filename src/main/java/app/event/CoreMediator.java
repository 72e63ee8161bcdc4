package app.event;

import android.app.job.JobParameters;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.Build;
import android.os.PowerManager;
import android.os.SystemClock;
import android.telephony.SubscriptionManager;
import android.util.Log;

import app.autotest.AutoTestConfig;
import app.autotest.AutoTestManager;
import app.battery.BatteryInfo;
import app.battery.BatteryOptimization;
import app.battery.DozeMode;
import app.battery.PowerSaveMode;
import app.conntest.ConnSetupRecorder;
import app.core.meter.MeterHub;
import app.core.roaming.RoamingResolver;
import app.core.telephony.PowerHolder;
import app.device.SubscriptionSnapshot;
import app.executor.Threads;
import app.kv.PairList;
import app.network.DeviceInfo;
import app.network.NetworkUtils;
import app.personalization.FeatureFlags;
import app.personalization.PermissionChecker;
import app.personalization.PersonalizationManager;
import app.personalization.PersonalizationObserver;
import app.prefs.AppPrefs;
import app.prefs.AutoTestSettings;
import app.prefs.Prefs;
import app.process.network.DbJob;
import app.process.network.FileStoreFacade;
import app.process.network.MetaCache;
import app.process.network.OptInManager;
import app.process.network.UsageDatabase;
import app.speedtest.SpeedTestSettings;
import app.state.HeartbeatStateController;
import app.state.StateMachine;
import app.sync.ServiceClient;
import app.sync.SyncListener;
import app.sync.SyncResult;
import app.task.TaskDispatcher;
import app.tasks.config.RemoteTaskManager;
import app.tasks.scheduling.LocationTaskManager;
import app.tasks.scheduling.TaskJobService;
import app.telephony.JobSchedulerProxy;
import app.telephony.ServiceLocator;
import app.telephony.TelephonyInfo;
import app.telephony.WifiReader;
import app.telephony.servicestate.ServiceStateInfo;
import app.traffic.MemoryMonitor;
import app.traffic.PackageSummary;
import app.traffic.TmServiceTrace;
import base.storage.Storage;
import com.tm.heartbeat.HeartbeatReceiver;
import com.ixvoza.netperform.runtime.NetPerformService;
import com.tm.monitoring.EventEngine;
import config.CoreConfig;
import config.RemoteConfigUpdater;
import net.core.event.AppInfo;
import net.core.event.UncaughtExceptionWrapper;
import net.core.meter.MeterService;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The measurement SDK's hub (one per process): its configuration, prefs, database, services and run state, the
 * parts NetPerformContext builds on it, its error log, traces and message queue.
 */
public class CoreMediator implements ServiceStateProvider {
    public static final String TAG = "NetPerform";

    public static CoreMediator instance;
    public static CoreMediator INSTANCE;
    public static CoreMediator core;
    public static final PackageSummaryStore packageSummaryStore = new PackageSummaryStore();

    public final Context context;
    public final CoreConfig tmConfiguration;
    public final OptInManager optInManager = OptInManager.INSTANCE;
    public final PermissionChecker permissionChecker;
    public final HeartbeatStateController heartbeatController;
    public final LifecycleController lifecycleController = new LifecycleController();
    public final EventBus eventBus = new EventBus();
    public final ConnectivityObserver connectivityObserver = new ConnectivityObserver();
    public final ServiceManager serviceManager = new ServiceManager();
    public final TraceManager traceManager = new TraceManager();
    public final TraceManager sinks = traceManager;
    public final TraceManager logSinks = traceManager;
    public final DataCollector dataCollector = new DataCollector();
    public final DeviceState deviceState = new DeviceState();
    public final ServiceClient serviceClient;
    public final ServiceClient taskScheduler;
    public final ServiceClient eventQueue;
    public final ReentrantLock initLock = new ReentrantLock();
    public final SpeedTestSettings speedTestConfig;
    public final long startElapsed = SystemClock.elapsedRealtime();

    public AppInfo appInfo;
    public MeterService meterService;
    public final MeterHub meters = new MeterHub();
    public final PersonalizationManager personalizationManager = new PersonalizationManager();
    public TaskDispatcher taskDispatcher;
    public AutoTestManager autoTestManager;
    public LocationTaskManager locationTaskManager;
    public TmServiceTrace serviceTrace;
    public UsageDatabase usageDatabase;
    public UsageDatabase taskDatabase;
    public UsageDatabase taskStore;
    public UsageDatabase eventReporter;
    public ProcessStats statsStore;
    public EventEngine eventEngine;
    public MetaCache metaCache;
    public RemoteTaskManager remoteTaskManager;
    public RemoteConfigUpdater remoteConfigUpdater;
    public boolean singleProcessApp;
    public SignalMonitor signalMonitor;
    public ConnSetupRecorder connSetupRecorder;
    public SignalMonitor telephony;
    public SignalMonitor roObserver;
    public WifiReader connectivity;
    public final SignalModule signalModule = new SignalModule();
    public final Monitors monitors = new Monitors();
    public final NetworkConfig config = new NetworkConfig();
    public final CriticalOverride criticalOverride = new CriticalOverride();
    public final RoamingResolver roamingResolver = new RoamingResolver();
    public static final SubscriptionHolder subscriptionHolder = new SubscriptionHolder();

    public CoreMediator(Context context, CoreConfig config) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.tmConfiguration = config;
        instance = this;
        INSTANCE = this;
        core = this;
        this.speedTestConfig = config.stConfig;
        this.serviceClient = new ServiceClient(config);
        this.taskScheduler = serviceClient;
        this.eventQueue = serviceClient;
        this.permissionChecker = new PermissionChecker(this.context);
        this.heartbeatController = new HeartbeatStateController(new StateMachine.StateMachineListener() {
            @Override
            public void onStateExited(StateMachine.StateMachineState state) {
            }

            @Override
            public void onStateEntered(StateMachine.StateMachineState state) {
                traceManager.addTrace("STATE", new PairList().putString("s", state.name()).putTime("ts",
                        System.currentTimeMillis()).toString());
            }

            @Override
            public void onInvalidEvent() {
            }
        });
        int lastVersion = AppPrefs.getLastCorelibVersionCode();
        if (lastVersion != config.getBuildNumber()) {
            // a new SDK build: the configuration's reset prefs apply once
            AppPrefs.saveConfigs(config);
            optInManager.onVersionChanged(config.getBuildNumber(), lastVersion);
        }
    }

    // ------------------------------------------------------------------------------------------------------------
    // access

    public static CoreMediator getInstance() {
        return instance;
    }

    public static CoreMediator getCore() {
        return instance;
    }

    /** Throws when the SDK has not been set up by NetPerformContext. */
    public static void ensureInitialized() {
        if (instance == null) {
            throw new IllegalStateException("NetPerform is not initialized.");
        }
    }

    public static Context getContext() {
        return instance.context;
    }

    public static String getPackageName() {
        return instance.context.getPackageName();
    }

    public static CoreConfig getConfig() {
        return instance.tmConfiguration;
    }

    public static CoreConfig getCoreConfig() {
        return instance.tmConfiguration;
    }

    public static CoreConfig getTMConfiguration() {
        return instance.tmConfiguration;
    }

    public static CoreConfig prefs() {
        return instance.tmConfiguration;
    }

    public static SpeedTestSettings getSpeedTestSettings() {
        return instance.tmConfiguration.stConfig;
    }

    public static FeatureFlags getFeatureFlags() {
        return instance.tmConfiguration.permissions;
    }

    public static FeatureFlags getFeatures() {
        return instance.tmConfiguration.permissions;
    }

    public static PermissionChecker getPermissionChecker() {
        return instance.permissionChecker;
    }

    public static PermissionChecker getPermissionModule() {
        return instance.permissionChecker;
    }

    public static PersonalizationObserver getPersonalizationObserver() {
        return instance.permissionChecker;
    }

    public static OptInManager getOptInManager() {
        return instance != null ? instance.optInManager : null;
    }

    public static HeartbeatStateController getStateController() {
        return instance.heartbeatController;
    }

    /** The SDK build that runs now. */
    public static int getCurrentVersion() {
        return instance.tmConfiguration.getBuildNumber();
    }

    /** Whether telephony data may be read: the phone state and (foreground) location permissions are granted. */
    public static boolean isTelephonyAllowed() {
        return instance != null && instance.permissionChecker.hasPhoneStatePermission()
                && (instance.permissionChecker.hasFineLocationPermission()
                || instance.permissionChecker.hasCoarseLocationPermission());
    }

    /** Milliseconds since the SDK's core started in this process. */
    public static long getTmsUptime() {
        return instance != null ? SystemClock.elapsedRealtime() - instance.startElapsed : 0L;
    }

    /** Whether an anonymisation (personalization) mode is set. */
    public static boolean isPersonalized() {
        return Prefs.getString2("KEY_ANON_MODES", "").length() > 0;
    }

    // ------------------------------------------------------------------------------------------------------------
    // error log

    public static void logError(Throwable throwable) {
        Log.w(TAG, "SDK error", throwable);
        if (instance != null) {
            instance.traceManager.addTrace("ERR", new PairList().putString("e", String.valueOf(throwable))
                    .putTime("ts", System.currentTimeMillis()).toString());
        }
    }

    public static void logException(Throwable throwable) {
        logError(throwable);
    }

    public static void logThrowable(Throwable throwable) {
        logError(throwable);
    }

    public static void report(Throwable throwable) {
        logError(throwable);
    }

    public static void reportError(Throwable throwable) {
        logError(throwable);
    }

    public static void reportException(Throwable throwable) {
        logError(throwable);
    }

    public static void handleException(Throwable throwable) {
        logError(throwable);
    }

    /** Makes the wrapper the process's handler of uncaught exceptions. */
    public static void installUncaughtHandler(CoreMediator core, UncaughtExceptionWrapper wrapper) {
        if (core != null && !(Thread.getDefaultUncaughtExceptionHandler() instanceof UncaughtExceptionWrapper)) {
            Thread.setDefaultUncaughtExceptionHandler(wrapper);
        }
    }

    // ------------------------------------------------------------------------------------------------------------
    // run

    /** Hands the database to the task engine and starts watching connectivity and the version. */
    public void connectServices() {
        taskDatabase = usageDatabase;
        taskStore = usageDatabase;
        eventReporter = usageDatabase;
        connectivity = (WifiReader) ServiceLocator.getWifi();
        signalMonitor = new SignalMonitor(this);
        telephony = signalMonitor;
        roObserver = signalMonitor;
        eventBus.addListener(signalMonitor);
        connSetupRecorder = new ConnSetupRecorder(this);
        eventBus.addListener(networkChangeListener);
        personalizationManager.load();
        ServiceClient.addListener(remoteTaskManager);
        ServiceClient.addListener(heartbeatCodeListener);
        refresh();
        locationTaskManager.refresh();
        autoTestManager = new AutoTestManager();
        autoTestManager.loadConfig();
    }

    /** Hands each change of the network to the connectivity test. */
    public final CoreEventListener networkChangeListener = event -> {
        if (event == CoreEvent.CONNECTIVITY_CHANGED && connSetupRecorder != null) {
            connSetupRecorder.onNetworkChange(DeviceInfo.getEndTime(), null);
        }
    };

    /** Fetches the task of the given id from the configuration server and runs it. */
    public void runTask(int taskId) {
        if (taskDispatcher != null) {
            taskDispatcher.fetchTask(taskId);
        }
    }

    /** Writes the job's data to the database when it has some. */
    public void runDbJob(DbJob job) {
        if (usageDatabase == null) {
            return;
        }
        try {
            if (job.isReady()) {
                job.execute(usageDatabase);
            }
        } catch (Exception e) {
            logException(e);
        } finally {
            job.onFinish();
        }
    }

    /** Takes the heartbeat (de)activation code a server's answer holds in place of its time. */
    public final SyncListener heartbeatCodeListener = new app.sync.SyncListenerAdapter() {
        @Override
        public void onServerTime(long serverTime) {
            personalizationManager.handleCode(serverTime);
            if (HeartbeatReceiver.isActivationCode(serverTime) || HeartbeatReceiver.isDeactivationCode(serverTime)) {
                HeartbeatReceiver.saveState(HeartbeatReceiver.isActivationCode(serverTime), serverTime);
                refresh();
            }
        }
    };

    /**
     * Brings the heartbeat in line with the code the server sent last (an activation code starts it once per
     * process, anything else stops a running one), then the run state.
     */
    public void refresh() {
        long code = Storage.getCode();
        if (HeartbeatReceiver.isActivationCode(code)) {
            if (HeartbeatReceiver.instance == null) {
                HeartbeatReceiver.instance = new HeartbeatReceiver(context);
                HeartbeatReceiver.instance.activate();
            }
        } else if (HeartbeatReceiver.instance != null) {
            HeartbeatReceiver.instance.deactivate();
        }
        heartbeatController.refreshState();
    }

    /** The id of the job that sends the SDK's messages on the transmission interval. */
    public static final int TRANSMISSION_JOB_ID = 1002;

    /** Sends what is queued, the traces and the API log each time the job scheduler runs the transmission job. */
    public static final TaskJobService transmissionJob = new TaskJobService() {
        @Override
        public void onStartJob(JobParameters params) {
            instance.taskDispatcher.flush();
        }
    };

    /**
     * Opts in when the configuration says so and brings the run state in line with the opt-in. Opted in, it queues
     * the opt-in record (once), sends the first message once the run state is in force and schedules the next ones
     * on the transmission interval of the network it is on ({@code core.tx.interval.wifi.hours} or
     * {@code core.tx.interval.mobile.hours}).
     */
    public void startTasks() {
        optInManager.autoOptIn();
        dataCollector.start();
        heartbeatController.refreshState();
        if (optInManager.isEnabled()) {
            optInManager.recordOptInTime();
            long hours = NetworkUtils.isWifiConnected() ? tmConfiguration.getLong("core.tx.interval.wifi.hours", 22L)
                    : tmConfiguration.getLong("core.tx.interval.mobile.hours", 30L);
            transmissionJob.scheduleJob(TRANSMISSION_JOB_ID, TimeUnit.HOURS.toMillis(hours));
            Threads.mainThread().post(taskDispatcher::flush);
        }
        eventBus.post(CoreEvent.TASKS_STARTED);
    }

    /** The battery as its sticky broadcast reports it now, with the display and power-saving states. */
    public BatteryInfo getBatteryInfo() {
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        PowerManager power = ((PowerHolder) ServiceLocator.getTaskResult()).getPowerManager();
        boolean interactive = power == null || power.isInteractive();
        DozeMode doze = DozeMode.UNKNOWN;
        PowerSaveMode powerSave = PowerSaveMode.UNKNOWN;
        BatteryOptimization optimization = BatteryOptimization.UNKNOWN;
        if (power != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            doze = power.isDeviceIdleMode() ? DozeMode.ACTIVE : DozeMode.INACTIVE;
            powerSave = power.isPowerSaveMode() ? PowerSaveMode.ACTIVE : PowerSaveMode.INACTIVE;
            optimization = power.isIgnoringBatteryOptimizations(context.getPackageName())
                    ? BatteryOptimization.INACTIVE : BatteryOptimization.ACTIVE;
        }
        if (battery == null) {
            return new BatteryInfo(System.currentTimeMillis(), -1, -1, -1, -1, "", -1, -1, -1, interactive ? 1 : 0,
                    doze, powerSave, optimization);
        }
        return new BatteryInfo(System.currentTimeMillis(),
                battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1),
                battery.getIntExtra(BatteryManager.EXTRA_STATUS, -1),
                battery.getIntExtra(BatteryManager.EXTRA_VOLTAGE, -1),
                battery.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1),
                String.valueOf(battery.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY)),
                battery.getIntExtra(BatteryManager.EXTRA_HEALTH, -1),
                battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1),
                battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1),
                interactive ? 1 : 0, doze, powerSave, optimization);
    }

    /** The current service state of the default subscription. */
    @Override
    public ServiceStateInfo getServiceState() {
        return ((TelephonyInfo) ServiceLocator.getTelephony()).getServiceState2();
    }

    /** The device's power state now, as the connectivity records carry it. */
    public PairList getSummary() {
        BatteryInfo battery = getBatteryInfo();
        return new PairList().putPairList("dev", new PairList().putInt("bl", battery.level)
                .putInt("bp", battery.plugged).putInt("ds", battery.displayState)
                .putString("dz", battery.dozeMode.name()).putString("ps", battery.powerSaveMode.name()));
    }

    /**
     * Asks the location providers of the request mode (1 network, 2 GPS, 3 both) for a fresh fix, which then
     * stands as the last known location.
     */
    public void setMode(int mode) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null || !permissionChecker.hasLocationPermission()) {
            return;
        }
        LocationListener fix = location -> { };
        try {
            if ((mode & 1) != 0 && manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                manager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, fix, Looper.getMainLooper());
            }
            if ((mode & 2) != 0 && manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                manager.requestSingleUpdate(LocationManager.GPS_PROVIDER, fix, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            logException(e);
        }
    }

    /** The process's memory now. */
    public MemoryMonitor getMemoryMonitor() {
        return new MemoryMonitor();
    }

    public void addTrace(String tag, String content) {
        traceManager.addTrace(tag, content);
    }

    public void record(String tag, String content) {
        addTrace(tag, content);
    }

    public void log(String tag, String content) {
        addTrace(tag, content);
    }

    public void persist(String tag, String content) {
        addTrace(tag, content);
    }

    public List<PackageSummary> getPackageSummaries() {
        return packageSummaryStore.getPackageSummaries();
    }

    /** Queues a record for the next message. */
    public void submitRecord(PairList record) {
        serviceClient.submit(record.toString());
    }

    /** Sends a record now; the listener learns how the upload went. */
    public void submitRecordWithListener(PairList record, SyncListener listener) {
        serviceClient.post(record.toString(), listener);
    }

    /** Appends the data to a file of the app's private directory. */
    public void writeFile(byte[] data, String fileName) {
        try {
            FileStoreFacade.store.writeFile(context, data, fileName, Context.MODE_APPEND);
        } catch (Exception e) {
            logException(e);
        }
    }

    // ------------------------------------------------------------------------------------------------------------
    // parts

    /** What happens to the SDK as a whole. */
    public enum CoreEvent {
        TASKS_STARTED,
        STARTED,
        STOPPED,
        CONNECTIVITY_CHANGED
    }

    public interface CoreEventListener {
        void onCoreEvent(CoreEvent event);
    }

    /** Hands the SDK's events to its parts. */
    public static class EventBus {
        public final List<CoreEventListener> listeners = new CopyOnWriteArrayList<>();

        public void addListener(CoreEventListener listener) {
            listeners.add(listener);
        }

        public void removeListener(CoreEventListener listener) {
            listeners.remove(listener);
        }

        public void post(CoreEvent event) {
            for (CoreEventListener listener : listeners) {
                try {
                    listener.onCoreEvent(event);
                } catch (Exception e) {
                    logException(e);
                }
            }
        }
    }

    /**
     * Pauses and resumes the SDK's threads. What is queued goes out before the threads pause (the pause waits for
     * the answer, so that the tasks it announces are fetched first, and ends the transmission job), and queued
     * records go out when a network comes back while the SDK runs.
     */
    public class LifecycleController implements CoreEventListener {
        public boolean paused;
        public volatile boolean resumed;

        public void init() {
            Threads.event();
            Threads.io();
            paused = false;
        }

        // the caller goes on at once; the threads pause once the flush is answered (the tasks it announces are
        // fetched first) or has failed, unless a start came since
        public void pause() {
            resumed = false;
            serviceClient.flush(new app.sync.SyncListenerAdapter() {
                @Override
                public void onSendSucceeded(SyncResult result) {
                    Threads.event().post(LifecycleController.this::pauseNow);
                }

                @Override
                public void onSendFailed(SyncResult result) {
                    Threads.event().post(LifecycleController.this::pauseNow);
                }
            });
        }

        // with resume, one at a time: a start during the pause finds it done and resumes; a state that the answer's
        // heartbeat code brought back (refresh) keeps the SDK running
        private synchronized void pauseNow() {
            if (resumed || heartbeatController.isActive()) return;
            ((JobSchedulerProxy) ServiceLocator.getTask()).cancel(TRANSMISSION_JOB_ID);
            paused = true;
            Threads.pauseAll();
        }

        public synchronized void resume() {
            resumed = true;
            if (paused) {
                paused = false;
                Threads.resumeAll();
            }
        }

        @Override
        public void onCoreEvent(CoreEvent event) {
            if (event == CoreEvent.CONNECTIVITY_CHANGED && !paused && !serviceClient.pending.isEmpty()) {
                serviceClient.flush();
            }
        }
    }

    /** Tells the event bus when a network comes or goes. */
    public static class ConnectivityObserver extends ConnectivityManager.NetworkCallback {
        public CoreMediator core;

        public void register(CoreMediator core) {
            this.core = core;
            ConnectivityManager manager = ServiceLocator.getConnectivityService().getConnectivityManager();
            if (manager != null) {
                manager.registerNetworkCallback(new NetworkRequest.Builder().build(), this);
            }
        }

        @Override
        public void onAvailable(Network network) {
            core.eventBus.post(CoreEvent.CONNECTIVITY_CHANGED);
        }

        @Override
        public void onLost(Network network) {
            core.eventBus.post(CoreEvent.CONNECTIVITY_CHANGED);
        }
    }

    /** Hands each intent of the SDK's service to its listeners. */
    public static class ServiceManager {
        public final List<app.meter.ServiceIntentListener> intentListeners = new CopyOnWriteArrayList<>();

        public void onServiceIntent(Intent intent) {
            for (app.meter.ServiceIntentListener listener : intentListeners) {
                listener.onServiceIntent(intent);
            }
        }
    }

    /** The SDK's traces: entries by tag, written into the next message under each sink's tag and version. */
    public static class TraceManager {
        public final Map<String, LogSink> sinks = new LinkedHashMap<>();
        public final Map<String, StringBuilder> entries = new LinkedHashMap<>();

        public synchronized void register(LogSink sink) {
            sinks.put(sink.getTag(), sink);
        }

        public void add(LogSink sink) {
            register(sink);
        }

        public synchronized void unregister(LogSink sink) {
            sinks.remove(sink.getTag());
        }

        public synchronized void addTrace(String tag, String content) {
            StringBuilder builder = entries.get(tag);
            if (builder == null) {
                builder = new StringBuilder();
                entries.put(tag, builder);
            }
            builder.append(content);
        }

        public synchronized String getEntries(String tag) {
            StringBuilder builder = entries.get(tag);
            return builder != null ? builder.toString() : "";
        }

        /**
         * Writes every trace as tag{version entries extra} and empties them; a registered sink's extra is what its
         * factory builds at this moment (what that records meanwhile is in the extra, not kept twice).
         */
        public void dumpTo(StringBuilder message) {
            Map<String, StringBuilder> taken;
            List<LogSink> registered;
            synchronized (this) {
                taken = new LinkedHashMap<>(entries);
                entries.clear();
                registered = new ArrayList<>(sinks.values());
            }
            Map<String, String> extras = new LinkedHashMap<>();
            for (LogSink sink : registered) {
                try {
                    LogSink.TraceExtraBuilderFactory factory = sink.getExtraFactory();
                    StringBuilder extra = factory != null ? factory.createBuilder() : null;
                    extras.put(sink.getTag(), extra != null ? extra.toString() : "");
                } catch (Exception e) {
                    logException(e);
                }
            }
            synchronized (this) {
                entries.keySet().removeAll(extras.keySet());
                for (Map.Entry<String, String> extra : extras.entrySet()) {
                    if (!taken.containsKey(extra.getKey()) && !extra.getValue().isEmpty()) {
                        taken.put(extra.getKey(), new StringBuilder());
                    }
                }
                for (Map.Entry<String, StringBuilder> entry : taken.entrySet()) {
                    LogSink sink = sinks.get(entry.getKey());
                    message.append(entry.getKey()).append('{');
                    if (sink != null) {
                        message.append(sink.getVersion());
                    }
                    message.append(entry.getValue());
                    if (extras.containsKey(entry.getKey())) {
                        message.append(extras.get(entry.getKey()));
                    }
                    message.append('}');
                }
            }
        }
    }

    /** Starts the SDK's service, which then passes its intents to the service-intent listeners. */
    public class DataCollector {
        public void start() {
            try {
                context.startService(new Intent(context, NetPerformService.class));
            } catch (Exception e) {
                logException(e);
            }
        }
    }

    /** Where the task engine hands the auto-test configurations it receives. */
    public static class SignalModule {
        public final AutoTestStateMachine stateMachine = new AutoTestStateMachine();
    }

    /** Keeps the auto-test configuration in force and stores a new one where the auto-test scheduler loads it. */
    public static class AutoTestStateMachine {
        public final AutoTestStorage storage = new AutoTestStorage();

        public void apply(AutoTestConfig config, boolean activate) {
            config.save();
            storage.currentConfig = config;
            if (activate) {
                AutoTestSettings.INSTANCE.setAutoTestSequenceActive(true);
            }
            if (instance != null && instance.autoTestManager != null) {
                instance.autoTestManager.applyConfig(config, activate);
            }
        }
    }

    /** The monitors the auto tests attach to while they run. */
    public static class Monitors {
        public final app.meter.PhoneStateMonitor phoneStateMonitor = new app.meter.PhoneStateMonitor();
    }

    public static class AutoTestStorage {
        public AutoTestConfig currentConfig;
    }

    /** The network state the data limits set: critical while a limit is reached, so mobile uploads wait. */
    public static class NetworkState {
        public boolean critical;

        public boolean isCritical() {
            return critical;
        }
    }

    public static class NetworkConfig {
        public final NetworkState networkState = new NetworkState();
    }

    /** Lets uploads go on in a critical network state while it is active. */
    public static class CriticalOverride {
        public boolean active;

        public boolean isActive() {
            return active;
        }
    }

    /** The SIM subscriptions, read when asked. */
    public static class SubscriptionHolder {
        public SubscriptionSnapshot getSnapshot() {
            if (instance == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1
                    || !instance.permissionChecker.hasPhoneStatePermission()) {
                return null;
            }
            SubscriptionManager manager = (SubscriptionManager) instance.context
                    .getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
            return manager != null ? new SubscriptionSnapshot(manager.getActiveSubscriptionInfoCount()) : null;
        }
    }

    /** Whether the device is in doze. */
    public static class DeviceState {
        public boolean isIdle() {
            PowerManager power = ((PowerHolder) ServiceLocator.getTaskResult()).getPowerManager();
            return power != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && power.isDeviceIdleMode();
        }
    }

    /** The installed packages, as the package manager lists them. */
    public static class PackageSummaryStore {
        public List<PackageSummary> getPackageSummaries() {
            List<PackageSummary> summaries = new ArrayList<>();
            PackageManager manager = instance.context.getPackageManager();
            for (PackageInfo info : manager.getInstalledPackages(0)) {
                PackageSummary summary = new PackageSummary();
                summary.packageName = info.packageName;
                summary.name = info.packageName;
                summary.versionCode = info.versionCode;
                summary.versionName = info.versionName;
                summary.uid = info.applicationInfo != null ? info.applicationInfo.uid : -1;
                summaries.add(summary);
            }
            return summaries;
        }
    }
}
