/*
 * Runs one speed test as a chain of phases: download, upload, ICMP ping to a URL and to the Wi-Fi
 * gateway, optional router queries, HTTP ping, web page load, video playback and a feedback
 * request. Almost all progress arrives as messages on one Handler whose callback is this object:
 * worker threads and collectors post codes, handleMessage turns each into a Bundle for the
 * SettingsListener, and runStep chooses which phase to start. Each phase writes a brace-delimited
 * record into phaseLog, closes it and appends it to report. completeTest stores the
 * SpeedTestResult and submits the accumulated report as a job. The flag fields, error fields and
 * logs are shared mutable state across these calls, so phases must run one after another.
 */
package app.speedtest;

import android.content.Context;
import android.location.LocationManager;
import android.location.Location;
import android.media.MediaPlayer;
import android.net.TrafficStats;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.CellLocation;
import android.util.Base64;

import lib.measure.MeasurementUtils;

import app.event.CoreMediator;
import app.core.Phase;
import app.event.TrafficCounter;
import app.network.qos.QosRequests;
import app.network.DeviceInfo;
import app.network.NetworkUtils;
import app.personalization.FeatureFlags;
import app.kv.PairList;
import app.location.GpsListener;
import app.meter.ChangeListener;
import app.core.meter.MeterHub;
import app.sync.ReportConfig;
import app.sync.ServiceClient;
import app.time.TimeUtils;
import app.nettest.task.TestResult;
import app.speedtest.Probes.MediaStatus.VideoInfo;
import net.elvenia.CellRecord;
import net.elvenia.ServiceDomain;
import telephony.signal.CellSignal;
import app.prefs.SpeedTestStore;
import app.trigger.SpeedTestResult;
import app.trigger.TriggerMode;
import net.dalvetix.probe.measure.HttpConnectionResult;
import net.dalvetix.probe.measure.HttpDurations;
import net.dalvetix.probe.measure.HttpIadQuery;
import net.dalvetix.probe.measure.LineInfo;
import net.dalvetix.probe.measure.BandwidthQuery;
import net.dalvetix.probe.measure.UpnpBandwidthQuery;
import app.nettest.task.SpeedCollector;
import app.nettest.task.RepeatedDownloadTask;
import app.nettest.task.HttpStatusProbe;
import app.nettest.task.NetworkTask;
import app.nettest.task.PingTask;
import app.nettest.task.SpeedtestConfigTask;
import app.nettest.task.BandwidthTestTask;
import app.nettest.task.UpnpSoapRequest;
import app.nettest.task.VideoTestTask;
import app.telephony.ServiceLocator;
import app.telephony.TelephonyInfo;
import app.telephony.WifiReader;
import core.location.LocationProvider;
import g.k.optin.remotetask.SpeedTestLog;
import app.wifi.scan.NPWifiInfo;
import shared.speedtest.CancelReason;
import net.evtedor.context.precheck.PrecheckResult;
import app.settings.speedtest.trim.TrimMode;
import common.text.Strings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SpeedTestRunner implements Handler.Callback, ChangeListener, QosRequests.QosCallback {
    /**
     * Set by cancel() and by stop(true). Once set, appendError and appendPingResult log error code
     * 500 instead of the real code, and each finish method requests a stop.
     */
    public boolean cancelled;
    public int downloadFeedback;
    public int uploadFeedback;
    public CellSignal radioSnapshot;
    public long uidRxBytes;
    public long uidTxBytes;
    public long mobileRxBytes;
    public long mobileTxBytes;
    public long totalRxBytes;
    public long totalTxBytes;
    public String testUid;
    public SpeedCollector downloadTest;
    public GpsListener gpsListener;
    public SpeedCollector uploadTest;
    public String webUrl;
    public BandwidthQuery routerInfo;
    public Thread workerThread;
    public NetworkTask task;
    public MediaPlayer mediaPlayer;
    public SpeedTestResult result;
    public JSONObject feedback;
    public SettingsListener listener;
    /**
     * Number of slots used in sampleBuffers. Only slot 0 is ever filled (case 402), and only for
     * web-load start times.
     */
    public int sampleBufferCount;
    /**
     * Reset at the start of each phase. Web-load URL offsets and snapshot timing are measured from
     * this value.
     */
    public long phaseStartTime;
    public long testStartTime;
    public int errorCode;
    public String errorMessage;
    public int httpPingError;
    public int icmpPingError;
    public final ResultCollector resultCollector = new ResultCollector();
    /**
     * Holds the record of the current phase only. It is cleared when a phase starts, and its
     * contents are copied into report when the phase closes.
     */
    public final StringBuilder phaseLog = new StringBuilder(8192);
    /**
     * Whole-test report that gets the config header, every closed phase record and the router
     * responses. completeTest sends it as the job payload and then clears it.
     */
    public final StringBuilder report = new StringBuilder();
    public CancelReason cancelReason = CancelReason.NONE;
    /**
     * 1 when the download finished on a mobile network, 0 otherwise, and -1 before any test.
     * onFeedbackReceived uses it to pick the "m" or "w" key.
     */
    public int onMobile = -1;
    public int downloadResult = -1;
    public int uploadResult = -1;
    public int pingMin = -1;
    public int pingAvg = -1;
    public int pingMax = -1;
    public int httpPingAvg = -1;
    public int httpPingMin = -1;
    public int httpPingMax = -1;
    public int webLoadTime = -1;
    /**
     * Counts page-load completions. Case 403 handles only the first one, so later completion
     * messages for the same run are ignored.
     */
    public int webLoadCount = 0;
    public int downloadAvg = -1;
    public int downloadB50 = -1;
    public int downloadB60 = -1;
    public int uploadAvg = -1;
    public int uploadB50 = -1;
    public int uploadB60 = -1;
    public VideoTestTask videoTest = null;
    public boolean storeResult = true;
    /**
     * One NetworkInfo is added per phase that starts. completeTest keeps only the last one as the
     * stored network info.
     */
    public List<SpeedTestResult.NetworkInfo> probeResults = new ArrayList<>();
    public final SpeedTestStore counters = SpeedTestStore.INSTANCE;
    public NPWifiInfo wifiConnection = null;
    /**
     * Vendor found for the current BSSID. It decides which router query runs and whether a parse
     * result is recorded back into the lookup.
     */
    public MacVendorLookup.Vendor routerType = MacVendorLookup.Vendor.UNKNOWN;
    public final Context context;
    public final SpeedTestSettings config;
    public final NetworkLimits limits;
    public final Handler handler;
    public final SpeedTestTargets targets;
    public final SampleBuffer[] sampleBuffers;
    public final int appUid;
    public final SpeedTestLog extraInfo;
    /**
     * Registry this runner joins in runStep(0) and leaves in runStep(11), so signal callbacks only
     * arrive while a test runs.
     */
    public final MeterHub.Listeners<ChangeListener> listenerRegistry;

    public SpeedTestRunner(Context context, SpeedTestSettings config, SpeedTestLog extraInfo) {
        this.context = context;
        this.config = config;
        // limits and targets are both built from the same settings object. limits supplies the
        // byte caps for the download and upload collectors.
        this.limits = new NetworkLimits(this.config);
        // Every message posted by tasks, collectors and this class itself is handled by
        // handleMessage on this Handler's looper.
        this.handler = new Handler(this);
        this.targets = new SpeedTestTargets(this.config);
        // Fixed at 128 slots, but only index 0 is used.
        this.sampleBuffers = new SampleBuffer[128];
        this.appUid = this.context.getApplicationInfo().uid;
        this.extraInfo = extraInfo;
        this.listenerRegistry = CoreMediator.instance.meters.changeListeners;
    }

    /**
     * Records the network in use when a phase starts. On Wi-Fi the type is 1 and the name is the
     * SSID, but only when the SSID feature is on, and "" otherwise. On mobile the type is 0, the
     * cell type id goes into the subtype, and the operator name becomes the provider.
     */
    public final void addProbeResult() {
        List<SpeedTestResult.NetworkInfo> probeResults = this.probeResults;
        int onWifi = NetworkUtils.isWifiConnected() ? 1 : 0;
        SpeedTestResult.NetworkInfo probeResult = new SpeedTestResult.NetworkInfo();
        probeResult.networkType = onWifi;
        String networkName;
        if (onWifi != 0) {
            if (CoreMediator.getFeatures().isWifiSsidEnabled()) {
                NPWifiInfo connection = ((WifiReader) ServiceLocator.getWifiService()).getConnectionInfo();
                if (connection != null) {
                    networkName = connection.getSSID();
                } else {
                    networkName = null;
                }
                if (networkName == null) {
                    networkName = "";
                }
            } else {
                networkName = "";
            }
        } else {
            probeResult.networkSubtype = NetworkUtils.getCellInfo().typeId;
            networkName = NetworkUtils.getCurrentNetworkOperatorInfo().operatorName;
        }
        probeResult.networkProvider = networkName;
        probeResults.add(probeResult);
    }

    /**
     * Called once the precheck passes; if the precheck fails instead, the listener receives
     * message 1002 carrying the skip reason code and completeTest runs at once. On success it
     * stamps the result, updates the per-day counters, starts GPS for automatic tests, resets all
     * measurement fields and writes the SpeedTestConfig header into report before posting message
     * 0.
     */
    public final void startTest() {
        targets.refresh();
        PrecheckResult skipReason = PrecheckGate.checkPreconditions(targets.selectedTarget, config);
        if (skipReason == PrecheckResult.NONE) {
            this.testStartTime = DeviceInfo.getCurrentTime();
            result = getOrCreateResult();
            SpeedTestResult currentResult = result;
            currentResult.date = this.testStartTime;
            currentResult.throughputCalculation = new SpeedTestResult.ThroughputCalculation(config.getTputMethod());
            long startTime = this.testStartTime;
            testUid = RequestIdGenerator.Companion.generate(startTime);
            int wifiCount;
            int mobileCount;
            if (!NetworkUtils.isMobileNetworkType(false)) {
                wifiCount = 1;
                mobileCount = 0;
            } else {
                wifiCount = 0;
                mobileCount = 1;
            }
            // counters are summed up per day
            if (TimeUtils.getStartOfDay(counters.getSpeedTestTs()) == TimeUtils.getStartOfDay(this.testStartTime)) {
                wifiCount += counters.getDailySpeedTestCounterWifi();
                mobileCount += counters.getDailySpeedTestCounterMobile();
            }
            counters.setDailySpeedTestCounterWifi(wifiCount);
            counters.setDailySpeedTestCounterMobile(mobileCount);
            counters.setSpeedTestTs(this.testStartTime);
            FeatureFlags features = CoreMediator.getFeatures();
            if (config.getTestType() == TriggerMode.AUTOMATIC) {
                if (features.isGpsLocationEnabled()) {
                    if (this.gpsListener == null) {
                        this.gpsListener = new GpsListener();
                    }
                    GpsListener gpsListener = this.gpsListener;
                    // Clearing the last fix means getLocation cannot pick up a GPS position from
                    // an earlier test.
                    gpsListener.lastLocation = null;
                    Exception failure = null;
                    LocationManager provider = null;
                    try {
                        provider = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                    } catch (Exception e) {
                        failure = e;
                    }
                    if (failure == null) {
                        LocationManager locationService = provider;
                        try {
                            if (locationService.isProviderEnabled("gps")) {
                                // A zero interval and zero distance ask for every GPS update.
                                // Failures in getting the service or registering are only logged,
                                // and the test goes on without GPS.
                                locationService.requestLocationUpdates("gps", 0L, 0.0F, gpsListener);
                            }
                        } catch (Exception e) {
                            failure = e;
                        }
                    }
                    if (failure != null) {
                        CoreMediator.logError(failure);
                    }
                } else {
                    // When the GPS feature is off, any listener left from an earlier run is
                    // stopped and dropped, so getLocation falls back to the last known location.
                    GpsListener gpsListener = this.gpsListener;
                    if (gpsListener != null) {
                        gpsListener.stop();
                    }
                    this.gpsListener = null;
                }
                if (((TelephonyInfo) ServiceLocator.getTelephonyService()).getTelephonyManager() != null) {
                    CellLocation.requestLocationUpdate();
                }
            }
                        // Drops messages still queued from a previous run so they cannot change
                        // the fields reset below.
                        handler.removeCallbacksAndMessages(null);
            sampleBufferCount = 0;
            errorCode = 0;
            downloadResult = 0;
            uploadResult = 0;
            pingMin = 0;
            pingAvg = 0;
            pingMax = 0;
            httpPingAvg = 0;
            httpPingMin = 0;
            httpPingMax = 0;
            webLoadTime = 0;
            onMobile = 0;
            downloadB50 = -1;
            downloadAvg = -1;
            uploadB50 = -1;
            uploadAvg = -1;
            sampleBufferCount = 0;
            errorCode = 0;
            // Feedback is replaced by an empty object so onFeedbackReceived data from a previous
            // test is not reused.
            feedback = new JSONObject();
            Arrays.fill(sampleBuffers, null);
            report.setLength(0);
            addProbeResult();
            PairList root = new PairList();
            PairList speedTestConfig = new PairList();
            speedTestConfig.putInt("v", 2);
            speedTestConfig.putInt("stType", config.getTestType().id);
            PairList counter = new PairList();
            counter.putInt("mobile", counters.getDailySpeedTestCounterMobile());
            counter.putInt("wifi", counters.getDailySpeedTestCounterWifi());
            speedTestConfig.putPairList("stCounter", counter);
            speedTestConfig.putString("uid", testUid);
            speedTestConfig.putObject("targets", targets);
            PairList enabledTests = new PairList();
            enabledTests.putInt("v", config.getInt("tm.core.st.cfgver", 1));
            enabledTests.putBoolean("dl", config.isDlFlag());
            enabledTests.putBoolean("ul", config.isUlFlag());
            enabledTests.putBoolean("pingIcmp", config.isPingFlag());
            enabledTests.putBoolean("pingHttp", config.isHttpingFlag());
            enabledTests.putBoolean("website", config.isWebFlag());
            enabledTests.putBoolean("video", config.isVideoFlag());
            enabledTests.putBoolean("queryFeedback", config.isFeedbackFlag());
            speedTestConfig.putPairList("cfg", enabledTests);
            PairList volumeLimits = new PairList();
            // The byte caps are written in kilobytes, for example 52428800 bytes becomes 51200.
            volumeLimits.putLong("dlMaxkBytes", limits.getDownloadLimit().getValue() / 1024L);
            volumeLimits.putLong("ulMaxkBytes", limits.getUploadLimit().getValue() / 1024L);
            speedTestConfig.putPairList("limits", volumeLimits);
            root.putPairList("SpeedTestConfig", speedTestConfig);
            report.append(root.toString());
            // Message 0 reaches the default case of handleMessage, which only forwards it to the
            // listener with progress 0.
            handler.sendEmptyMessage(0);
        } else {
            handler.obtainMessage(1002, Integer.valueOf(skipReason.code)).sendToTarget();
            completeTest();
        }
    }

    /**
     * Prepares the ICMP ping to the configured URL. The log record is opened as "PingICMP{" and is
     * closed later by appendPingResult. The worker thread starts last, so the header and the
     * pre-snapshot are already in phaseLog when the result message (304) comes back.
     */
    public final void startUrlPing() {
        phaseLog.setLength(0);
        pingMin = 0;
        pingAvg = 0;
        pingMax = 0;
        this.sampleBufferCount = 0;
        Arrays.fill(sampleBuffers, null);
        String url = targets.icmpPing.getTargetUrl();
        task = new PingTask(handler, url, PingTask.PingTarget.ICMP_URL, config);
        workerThread = new Thread(task);
        phaseStartTime = DeviceInfo.getCurrentTime();
        phaseLog.setLength(0);
        phaseLog.append("PingICMP{v{3}");
        phaseLog.append("url{");
        phaseLog.append(url);
        phaseLog.append("}");
        phaseLog.append("cmd{");
        phaseLog.append("ping");
        phaseLog.append(" ");
        phaseLog.append(config.getPingIcmpParams());
        phaseLog.append(" ");
        phaseLog.append(url);
        phaseLog.append("}");
        phaseLog.append("dt{");
        phaseLog.append(TimeUtils.describeTimestamp(phaseStartTime));
        phaseLog.append("}");
        appendSnapshot(Phase.PRE);
        workerThread.start();
    }

    /**
     * Starts the UPnP query to the default gateway when connected to Wi-Fi and the BSSID's vendor
     * is either unknown with the IadTae setting on, or equal to the vendor constant this method
     * checks. It returns true when a query thread was started, and the response then arrives as
     * message 99.
     */
    public final boolean queryUpnpRouter() {
        // The connection is stored in a field because parseUpnpResponse and parseIadResponse build
        // their queries from it.
        this.wifiConnection = ((WifiReader) ServiceLocator.getWifiService()).getConnectionInfo();
        NPWifiInfo wifiConnection = this.wifiConnection;
        if (wifiConnection != null) {
            String bssid = wifiConnection.getBSSID();
            routerType = MacVendorLookup.Companion.getInstance().getVendor(bssid);
            if (routerType == MacVendorLookup.Vendor.UNKNOWN && config.isIadTae()
                    || routerType == MacVendorLookup.Vendor.FRITZBOX) {
                String gateway = NetworkUtils.getGatewayAddress();
                task = new UpnpSoapRequest(handler, gateway);
                workerThread = new Thread(task);
                workerThread.start();
                return true;
            }
        }
        return false;
    }

    /**
     * Same gate as queryUpnpRouter but for the HTTP status probe, and with its own vendor
     * constant. A started probe answers with message 98. handleMessage calls this after a UPnP
     * response, so both queries can run one after the other when the vendor is unknown.
     */
    public final boolean queryIadRouter() {
        this.wifiConnection = ((WifiReader) ServiceLocator.getWifiService()).getConnectionInfo();
        NPWifiInfo wifiConnection = this.wifiConnection;
        if (wifiConnection != null) {
            String bssid = wifiConnection.getBSSID();
            routerType = MacVendorLookup.Companion.getInstance().getVendor(bssid);
            if (routerType == MacVendorLookup.Vendor.UNKNOWN && config.isIadTae()
                    || routerType == MacVendorLookup.Vendor.EASYBOX) {
                String gateway = NetworkUtils.getGatewayAddress();
                task = new HttpStatusProbe(handler, gateway);
                workerThread = new Thread(task);
                workerThread.start();
                return true;
            }
        }
        return false;
    }

    /**
     * Ends a run. It stops GPS, adds a recent location, stores the result when storing is enabled,
     * and submits a report job. It then clears the logs, flags and buffers whether or not a result
     * exists.
     */
    public final void completeTest() {
        GpsListener gpsListener = this.gpsListener;
        if (gpsListener != null) {
            gpsListener.stop();
        }
        if (result != null) {
            Location location = getLocation();
            // locations older than five minutes are not stored
            if (location == null || Math.abs(DeviceInfo.getCurrentTime() - location.getTime()) / 1000L > 300L) {
                location = null;
            }
            if (location != null) {
                result.latitude = location.getLatitude();
                result.longitude = location.getLongitude();
            }
            if (config.getBoolean("tm.core.st.flag.storetodb", true) && storeResult) {
                // Only the network seen at the most recently started phase is stored. With no
                // probes, the existing value stays.
                result.networkInfo = probeResults.isEmpty() ? result.networkInfo : probeResults.get(probeResults.size() - 1);
                result.flag0 = config.isDlFlag();
                result.flag1 = config.isUlFlag();
                result.flag2 = config.isHttpingFlag();
                result.flag3 = config.isPingFlag();
                result.flag4 = config.isWebFlag();
                result.flag5 = config.isVideoFlag();
                SpeedTestResult currentResult = result;
                CoreMediator.instance.usageDatabase.insertSpeedtest(currentResult);
            }
            ReportConfig job = new ReportConfig(null);
            job.version = 102;
            job.reportType = ReportConfig.ReportType.SPEEDTEST;
            if (config.getTestType() == TriggerMode.AUTOMATIC) {
                job.reportType = ReportConfig.ReportType.AUTOSPEEDTEST;
            }
            // A cancelled run is never flagged as an error, even if a phase recorded an error code
            // before cancelling.
            if (!cancelled && (errorCode != 0 || icmpPingError != 0 || httpPingError != 0)) {
                job.errorCode = 1;
            }
            // For user-initiated tests the trace is dumped into report too, so it appears once
            // before and once inside the report text appended below.
            if (config.getTestType() == TriggerMode.USER_INITIATED) {
                CoreMediator.TraceManager diagnostics = CoreMediator.instance.traceManager;
                if (diagnostics != null) {
                    diagnostics.dumpTo(report);
                }
            }
            // The payload is built in order: trace dump, the extra log entries when there are any,
            // then the whole report.
            StringBuilder builder = new StringBuilder(50000);
            CoreMediator.TraceManager diagnostics = CoreMediator.instance.traceManager;
            if (diagnostics != null) {
                diagnostics.dumpTo(builder);
            }
            if (!extraInfo.entries.isEmpty()) {
                PairList writer = new PairList();
                extraInfo.writeTo(writer);
                builder.append(writer.toString());
            }
            job.userAgent = builder.append(report).toString();
            ServiceClient.submitTask(job);
        }
        phaseLog.setLength(0);
        report.setLength(0);
        cancelled = false;
        errorCode = 0;
        sampleBufferCount = 0;
        Arrays.fill(sampleBuffers, null);
        // Removes any finish request (what 1) still queued, so a second stop posted during this
        // run does not complete the test again.
        handler.removeMessages(1);
    }

    /**
     * Asks the QoS service for feedback on a background thread, using 0.0/0.0 when no location is
     * known. Without a result it posts message 601 with an empty object, so onFeedbackReceived
     * still runs and sends 602.
     */
    public final void requestFeedback() {
        Location location = getLocation();
        if (result != null) {
            double latitude;
            double longitude;
            if (location != null) {
                latitude = location.getLatitude();
                longitude = location.getLongitude();
            } else {
                latitude = 0.0;
                longitude = 0.0;
            }
            QosRequests.RequestType requestType = QosRequests.RequestType.SPEEDTEST;
            String query;
            switch (requestType) {
                case SPEEDTEST:
                    query = Strings.builder("?")
                            .append(new String(QosRequests.buildRequestData(latitude, longitude, null, null, null, null)))
                            .toString();
                    break;
                case SPEEDTEST_OTHERS:
                    query = Strings.builder("?")
                            .append(new String(QosRequests.buildRequestData(latitude, longitude, null, null, null, null)))
                            .toString();
                    break;
                default:
                    query = "";
                    break;
            }
            QosRequests.RequestType type = QosRequests.RequestType.SPEEDTEST;
            String requestQuery = query;
            // The request runs off the handler thread, and the 2000 value is passed to sendRequest
            // together with this object as callback.
            new Thread(() -> QosRequests.sendRequest(type, requestQuery, 2000, this)).start();
        } else {
            handler.obtainMessage(601, new JSONObject()).sendToTarget();
        }
    }

    /**
     * Central dispatcher for every message code. Each case updates state or starts the next
     * action, then fills the bundle and a progress value. Unless a case returns early, the
     * listener receives (what, progress, bundle) while holding the listener's lock. An exception
     * in any case is only logged, so the listener is still notified.
     */
    @Override
    public boolean handleMessage(Message message) {
        int what = message.what;
        Bundle bundle = new Bundle();
        boolean pingFailed = true;
        // progress value handed to the listener together with the event
        int progress = 100;
        switch (what) {
            case 1:
                try {
                    // Message 1 is posted by stop and requestFinish. The test is finalised first,
                    // and step 11 then posts message 2 and leaves the listener registry.
                    completeTest();
                    runStep(11);
                } catch (Exception e) {
                    CoreMediator.logError(e);
                }
                progress = 0;
                break;
            case 2:
                try {
                    if (cancelReason != CancelReason.NONE) {
                        bundle.putInt("CANCEL_REASON", cancelReason.code);
                    }
                } catch (Exception e) {
                    CoreMediator.logError(e);
                }
                progress = 0;
                break;
            // Posted by notifySignal with the radio level in arg1.
            case 24:
                try {
                    bundle.putInt("INSTANT_MEASURE", message.arg1);
                } catch (Exception e) {
                    CoreMediator.logError(e);
                }
                progress = 0;
                break;
            // Response of the HTTP status probe. After parsing, the flow goes on like a finished
            // ping: it stops when the ICMP ping failed and exit-on-error is set or the run is
            // cancelled, and otherwise posts 300 to move on.
            case 98:
                try {
                    parseIadResponse((String) message.obj);
                    if (icmpPingError <= 0) {
                        pingFailed = false;
                    }
                    // && binds tighter than ||, so a cancelled run always stops here, while an
                    // ICMP failure stops it only with exit-on-error enabled.
                    if (pingFailed && config.getBoolean("tm.core.st.flag.exitonerror", false) || cancelled) {
                        stop(pingFailed);
                    } else {
                        handler.sendEmptyMessage(300);
                    }
                } catch (Exception e) {
                    CoreMediator.logError(e);
                }
                // The listener is told 304, not 98, so it sees the ping phase as finished once
                // router handling is done.
                what = 304;
                break;
            // UPnP response. When an HTTP status probe is started next, the method returns without
            // notifying the listener, and the probe's 98 message finishes the sequence.
            case 99:
                try {
                    parseUpnpResponse((String) message.obj);
                    if (queryIadRouter()) {
                        return false;
                    }
                    if (icmpPingError <= 0) {
                        pingFailed = false;
                    }
                    if (pingFailed && config.getBoolean("tm.core.st.flag.exitonerror", false) || cancelled) {
                        stop(pingFailed);
                    } else {
                        handler.sendEmptyMessage(300);
                    }
                } catch (Exception e) {
                    CoreMediator.logError(e);
                }
                what = 304;
                break;
            // Progress updates for download (101) and upload (201), carrying an int array of
            // {progress, instant value, average value}. If the payload cannot be read, the
            // listener gets progress 0 and an empty bundle.
            case 101:
            case 201: {
                int[] values;
                try {
                    values = (int[]) message.obj;
                    progress = values[0];
                } catch (Exception e) {
                    progress = 0;
                    CoreMediator.logError(e);
                    break;
                }
                try {
                    bundle.putLong("INSTANT_MEASURE", values[1]);
                    bundle.putLong("AVERAGE_MEASURE", values[2]);
                } catch (Exception e) {
                    CoreMediator.logError(e);
                }
                break;
            }
            // Download finished. AVERAGE_MEASURE gets the main result returned by finishDownload,
            // which also closes the phase record and may request a stop.
            case 102:
            case 103:
                try {
                    bundle.putLong("AVERAGE_MEASURE", finishDownload());
                    bundle.putLong("INSTANT_MEASURE", (Integer) message.obj);
                } catch (Exception e) {
                    CoreMediator.logError(e);
                }
                break;
            case 202:
            case 203:
                try {
                    bundle.putLong("AVERAGE_MEASURE", finishUpload());
                    bundle.putLong("INSTANT_MEASURE", (Integer) message.obj);
                } catch (Exception e) {
                    CoreMediator.logError(e);
                }
                break;
            // Starts the ICMP URL ping on the handler thread.
            case 301:
                try {
                    startUrlPing();
                } catch (Exception e) {
                    CoreMediator.logError(e);
                }
                progress = 0;
                break;
            // Both codes re-post 303 every 500 ms. Case 304 removes the pending 303 when the ping
            // result arrives, which ends the cycle.
            case 302:
            case 303:
                try {
                    handler.sendEmptyMessageDelayed(303, 500L);
                } catch (Exception e) {
                    CoreMediator.logError(e);
                }
                progress = 0;
                break;
            // A ping finished. The payload address tells which ping it was: the URL ping goes on
            // to the gateway ping on Wi-Fi, while the gateway ping, or a URL ping off Wi-Fi, may
            // go on to the router queries. Only when none of these follow-ups starts does the
            // phase end.
            case 304:
                try {
                    handler.removeMessages(303);
                } catch (Exception e) {
                    progress = 0;
                    CoreMediator.logError(e);
                    break;
                }
                try {
                    LineInfo pingResult = (LineInfo) message.obj;
                    // The URL ping result is summarised and logged by handleUrlPing. Any other
                    // address is the gateway ping, which is only logged.
                    if (targets.icmpPing.getTargetUrl().equals(pingResult.address)) {
                        handleUrlPing(pingResult);
                        if (NetworkUtils.isWifiConnected()) {
                            startGatewayPing();
                            return false;
                        }
                    } else {
                        appendPingResult(pingResult);
                        // || short-circuits, so the IAD probe is tried here only when no UPnP
                        // query was started.
                        if (queryUpnpRouter() || queryIadRouter()) {
                            return false;
                        }
                    }
                    if (icmpPingError <= 0) {
                        pingFailed = false;
                    }
                    if (pingFailed && config.getBoolean("tm.core.st.flag.exitonerror", false) || cancelled) {
                        stop(pingFailed);
                    } else {
                        handler.sendEmptyMessage(300);
                    }
                } catch (Exception e) {
                    CoreMediator.logError(e);
                }
                break;
            // HTTP ping progress, with the same {progress, instant, average} array as 101/201.
            case 311: {
                int[] values;
                try {
                    values = (int[]) message.obj;
                    progress = values[0];
                } catch (Exception e) {
                    progress = 0;
                    CoreMediator.logError(e);
                    break;
                }
                try {
                    bundle.putLong("INSTANT_MEASURE", values[1]);
                    bundle.putLong("AVERAGE_MEASURE", values[2]);
                } catch (Exception e) {
                    CoreMediator.logError(e);
                }
                break;
            }
            // HTTP ping finished. finishHttpPing returns the average delay, and any exception is
            // dropped without logging.
            case 312:
                try {
                    bundle.putLong("INSTANT_MEASURE", finishHttpPing(resultCollector));
                } catch (Exception e) {
                }
                break;
            // Records a page-load start time in slot 0 of the sample buffers, creating it on first
            // use. While there is room the message is consumed without notifying the listener.
            // Only once the start array is full does the case fall through and notify with
            // progress 50.
            case 402:
                progress = 50;
                try {
                    SampleBuffer buffer;
                    if (this.sampleBufferCount == 0) {
                        buffer = new SampleBuffer(10);
                        sampleBuffers[this.sampleBufferCount] = buffer;
                        this.sampleBufferCount++;
                    } else {
                        buffer = sampleBuffers[0];
                    }
                    if (buffer.getIndex() >= 0) {
                        int count = buffer.getIndex();
                        long[] startTimes = buffer.getStarts();
                        if (count < startTimes.length) {
                            startTimes[count] = (Long) message.obj;
                            buffer.setIndex(buffer.getIndex() + 1);
                            return false;
                        }
                    }
                } catch (Exception e) {
                    CoreMediator.logError(e);
                }
                break;
            // Page load finished. Only the first completion after the web phase started is
            // handled, because webLoadCount is reset to 0 in runStep(5) and incremented in
            // finishWebLoad.
            case 403:
                if (webLoadCount != 0) {
                    return false;
                }
                try {
                    bundle.putLong("INSTANT_MEASURE", finishWebLoad(((Long) message.obj).longValue()));
                } catch (Exception e) {
                    CoreMediator.logError(e);
                }
                break;
            // Error codes: the message code itself becomes errorCode and the payload string
            // becomes errorMessage. The next finish method puts them into its phase record.
            case 501:
            case 502:
            case 503:
            case 505:
            case 506:
            case 507:
            case 509:
                try {
                    errorCode = message.what;
                    errorMessage = (String) message.obj;
                } catch (Exception e) {
                    CoreMediator.logError(e);
                }
                progress = 0;
                break;
            // Video progress values arriving as Long.
            case 600:
                try {
                    requestFeedback();
                } catch (Exception e) {
                    CoreMediator.logError(e);
                }
                // Video source info is ready. The pre-phase snapshot is attached to the video task
                // and playback starts. A false return from startPlayback posts 723, and an
                // exception posts 725, and both end the video phase through finishVideo.
                progress = 0;
                break;
            case 601:
                try {
                    onFeedbackReceived((JSONObject) message.obj);
                } catch (Exception e) {
                    CoreMediator.logError(e);
                }
                progress = 0;
                break;
            case 700:
            case 718:
            case 719:
            case 720:
            case 724:
                try {
                    bundle.putLong("INSTANT_MEASURE", (Long) message.obj);
                } catch (Exception e) {
                    CoreMediator.logError(e);
                }
                progress = 0;
                break;
            case 706:
                try {
                    Object obj = message.obj;
                    VideoInfo source = obj != null ? (VideoInfo) obj : null;
                    VideoTestTask videoTest = this.videoTest;
                    if (videoTest != null) {
                        videoTest.extraInfo = buildSnapshot(Phase.PRE);
                        notifySignal(Phase.PRE);
                        if (!this.videoTest.startPlayback(source, context)) {
                            handler.sendEmptyMessage(723);
                        }
                    }
                } catch (Exception e) {
                    try {
                        CoreMediator.logError(e);
                        handler.sendEmptyMessage(725);
                    } catch (Exception e2) {
                        CoreMediator.logError(e2);
                    }
                }
                progress = 0;
                break;
            // Video end codes. The code is passed on to the video task's stop call.
            case 709:
            case 722:
            case 723:
            case 725:
                try {
                    finishVideo(what);
                } catch (Exception e) {
                    CoreMediator.logError(e);
                }
                progress = 0;
                break;
            // Video values arriving as Integer rather than Long.
            case 716:
            case 717:
            case 721:
                try {
                    bundle.putLong("INSTANT_MEASURE", ((Integer) message.obj).intValue());
                } catch (Exception e) {
                    CoreMediator.logError(e);
                }
                progress = 0;
                break;
            // Sent by runStep(0) when no config task runs, and presumably by the config task. The
            // test starts only when the start flag is set, while runStep(9) covers the case where
            // it is clear.
            case 1000:
                try {
                    if (config.isStartFlag()) {
                        startTest();
                    }
                } catch (Exception e) {
                    CoreMediator.logError(e);
                }
                progress = 0;
                break;
            case 1002:
                try {
                    bundle.putInt("skippedReason", (Integer) message.obj);
                } catch (Exception e) {
                    CoreMediator.logError(e);
                }
                progress = 0;
                break;
            // The new target list comes in the message's data bundle.
            case 2001:
                try {
                    if (targets != null && message.getData() != null) {
                        targets.loadTargets(message.getData());
                    }
                } catch (Exception e) {
                    CoreMediator.logError(e);
                }
                progress = 0;
                break;
            default:
                progress = 0;
                break;
        }
        SettingsListener current = listener;
        if (current != null) {
            // The lock is the listener object itself, the same one setListener and clearListener
            // take. The field is read again inside, so the listener that receives the event is the
            // one current at delivery.
            synchronized (current) {
                SettingsListener active = listener;
                active.onEvent(what, progress, bundle);
            }
        }
        return false;
    }

    /**
     * Reads all download figures from the collector, stores them in the result, and closes the
     * "SpeedTestDL{" record opened in runStep(2). The measured speed and the result date also go
     * to the store, where meetsThreshold reads them to decide whether later phases run. It
     * requests a stop on error with exit-on-error enabled, or on cancellation, and returns the
     * main result.
     */
    public final int finishDownload() {
        SpeedCollector downloadTest = this.downloadTest;
        downloadResult = downloadTest.computeModeRate(-1);
        downloadAvg = downloadTest.getOverallRate();
        downloadB50 = downloadTest.getTrimmedRateWorst40();
        downloadB60 = downloadTest.getTrimmedRateWorst30();
        int transferredBytes = downloadTest.getTotalBytes();
        // Collector errors replace errorCode here, so appendError reports the download's own
        // failure.
        errorCode = downloadTest.getErrorCode();
        errorMessage = downloadTest.getErrorMessage();
        SpeedTestResult currentResult = result;
        boolean failed = false;
        if (currentResult != null) {
            long download = currentResult.speed = downloadResult;
            currentResult.filesize = transferredBytes;
            counters.setLastMeasuredDownlinkSpeed((long) download);
            counters.setLastMeasuredDownlinkSpeedTs(result.date);
            onMobile = NetworkUtils.isMobileNetworkType(false) ? 1 : 0;
            appendSnapshot(Phase.POST);
            // Limits are logged in seconds and MiB: for example 15000 ms gives 15, and a dataLimit
            // of 104857600 bytes shifted right by 20 gives 100.
            phaseLog.append("maxDurationSec{").append(downloadTest.timeLimitMs / 1000).append("}");
            phaseLog.append("maxDataVolumeMB{").append((int) (downloadTest.dataLimit >> 20)).append("}");
            phaseLog.append("url{").append(downloadTest.testUrl).append("}");
            appendInterrupts(phaseLog, downloadTest.results);
            StringBuilder log = phaseLog;
            PairList writer = new PairList();
            writer.putPairList("connLogs", downloadTest.logParams);
            log.append(writer.toString());
            phaseLog.append("clientResultMain{").append(downloadResult).append("}");
            phaseLog.append("clientResultAvg{").append(downloadAvg).append("}");
            phaseLog.append("clientResultB50{").append(downloadB50).append("}");
            phaseLog.append("clientResultB60{").append(downloadB60).append("}");
            downloadTest.appendReport(phaseLog);
            appendError();
        }
        // The record is closed and copied into report even when there is no result, so the braces
        // stay balanced.
        phaseLog.append("}");
        report.append(phaseLog.toString());
        if (errorCode > 0) {
            failed = true;
        }
        if (failed && config.getBoolean("tm.core.st.flag.exitonerror", false) || cancelled) {
            stop(failed);
        }
        return downloadResult;
    }

    /**
     * Upload counterpart of finishDownload. It closes the "SpeedTestUL{" record from runStep(3)
     * and stores the upload speed and byte count, but unlike the download path it leaves the
     * stored last-speed values and onMobile unchanged.
     */
    public final int finishUpload() {
        SpeedCollector uploadTest = this.uploadTest;
        uploadResult = uploadTest.computeModeRate(-1);
        uploadAvg = uploadTest.getOverallRate();
        uploadB50 = uploadTest.getTrimmedRateWorst40();
        uploadB60 = uploadTest.getTrimmedRateWorst30();
        int transferredBytes = uploadTest.getTotalBytes();
        errorCode = uploadTest.getErrorCode();
        errorMessage = uploadTest.getErrorMessage();
        SpeedTestResult currentResult = result;
        if (currentResult != null) {
            currentResult.speedUpload = uploadResult;
            currentResult.filesizeUpload = transferredBytes;
            appendSnapshot(Phase.POST);
            phaseLog.append("url{").append(uploadTest.testUrl).append("}");
            appendInterrupts(phaseLog, uploadTest.results);
            StringBuilder log = phaseLog;
            PairList writer = new PairList();
            writer.putPairList("connLogs", uploadTest.logParams);
            log.append(writer.toString());
            phaseLog.append("clientResultMain{").append(uploadResult).append("}");
            phaseLog.append("clientResultAvg{").append(uploadAvg).append("}");
            phaseLog.append("clientResultB50{").append(uploadB50).append("}");
            phaseLog.append("clientResultB60{").append(uploadB60).append("}");
            uploadTest.appendReport(phaseLog);
            appendError();
        }
        phaseLog.append("}");
        report.append(phaseLog.toString());
        boolean failed;
        if (errorCode > 0) {
            failed = true;
        } else {
            failed = false;
        }
        if (failed && config.getBoolean("tm.core.st.flag.exitonerror", false) || cancelled) {
            stop(failed);
        }
        return uploadResult;
    }

    /**
     * Stops whatever is running. It interrupts and cancels the worker task, puts a poison pill
     * into each collector's event queue so a waiting collector can end, and stops any video with
     * code 726. Failures while queueing the pill are ignored.
     */
    public void cancel() {
        cancelled = true;
        Thread thread = workerThread;
        // The task is cancelled only while its thread is still alive. A finished worker keeps its
        // task reference.
        if (thread != null && thread.isAlive()) {
            workerThread.interrupt();
            NetworkTask task = this.task;
            if (task != null) {
                task.cancel();
                this.task = null;
            }
            workerThread = null;
        }
        SpeedCollector downloadTest = this.downloadTest;
        if (downloadTest != null) {
            try {
                downloadTest.eventQueue.put(SpeedCollector.POISON_PILL);
            } catch (Exception e) {
            }
        }
        SpeedCollector uploadTest = this.uploadTest;
        if (uploadTest != null) {
            try {
                uploadTest.eventQueue.put(SpeedCollector.POISON_PILL);
            } catch (Exception e) {
            }
        }
        VideoTestTask videoTest = this.videoTest;
        if (videoTest != null) {
            videoTest.stop(726);
        }
    }

    /**
     * Without location permission only the GPS listener's last fix can be used.
     * MeasurementUtils.isBetterLocation decides between the GPS fix and the last known location.
     */
    public Location getLocation() {
        Location location;
        if (!CoreMediator.instance.permissionChecker.hasLocationPermission()) {
            location = null;
        } else {
            location = LocationProvider.getLastLocation();
        }
        GpsListener gpsListener = this.gpsListener;
        if (gpsListener != null) {
            Location gpsLocation = gpsListener.lastLocation;
            if (MeasurementUtils.isBetterLocation(gpsLocation, location)) {
                location = gpsLocation;
            }
        }
        return location;
    }

    public void stopListening() {
        CoreMediator.instance.meters.changeListeners.detach(this);
    }

    public void startListening() {
        CoreMediator.instance.meters.changeListeners.attach(this);
    }

    /**
     * Posts the same finish message as stop(false), but takes no decision about cancelled.
     */
    public void requestFinish() {
        cancelReason = CancelReason.NONE;
        Message message = new Message();
        message.what = 1;
        Handler handler = this.handler;
        if (handler != null) {
            handler.sendMessage(message);
        }
    }

    /**
     * Appends a snapshot of radio signal and location for the given phase to the current record.
     * For PRE and POST it also sends the signal level to the listener through notifySignal.
     */
    public final void appendSnapshot(Phase phase) {
        PairList snapshot = MeasurementUtils.createSnapshot(phase, testStartTime, radioSnapshot, getLocation());
        phaseLog.append(snapshot.toString());
        notifySignal(phase);
    }

    /**
     * Closes the "WebDownload{" record opened in runStep(5). Load time is the completion time
     * minus the first recorded start, for example a start of 1000 and an end of 3500 give 2500 ms.
     * Traffic baselines taken at phase start are turned into byte counts. The record is appended
     * to report even when no starts were recorded, and in that case the previous webLoadTime is
     * returned.
     */
    public final int finishWebLoad(long endTime) {
        webLoadCount++;
        if (sampleBufferCount > 0) {
            SampleBuffer[] buffers = sampleBuffers;
            int index = 0;
            SampleBuffer buffer = buffers[0];
            int count = buffer.getIndex();
            if (count > 0) {
                long[] endTimes = buffer.getEnds();
                // The end time is stored in the slot of the last recorded start.
                endTimes[count - 1] = endTime;
                count--;
                webLoadTime = (int) (endTimes[count] - buffer.getStarts()[0]);
                SpeedTestResult currentResult = result;
                if (currentResult != null) {
                    currentResult.websiteTime = webLoadTime;
                    long now = DeviceInfo.getCurrentTime();
                    // the counters hold the values taken before the page load
                    uidRxBytes = TrafficCounter.getRxBytes(appUid, now) - uidRxBytes;
                    uidTxBytes = TrafficCounter.getTxBytes(appUid, now) - uidTxBytes;
                    mobileRxBytes = TrafficStats.getMobileRxBytes() - mobileRxBytes;
                    mobileTxBytes = TrafficStats.getMobileTxBytes() - mobileTxBytes;
                    totalRxBytes = TrafficStats.getTotalRxBytes() - totalRxBytes;
                    totalTxBytes = TrafficStats.getTotalTxBytes() - totalTxBytes;
                    SpeedTestResult target;
                    long receivedBytes;
                    if (NetworkUtils.isMobileNetworkType(false)) {
                        target = result;
                        receivedBytes = mobileRxBytes;
                    } else {
                        target = result;
                        receivedBytes = totalRxBytes;
                    }
                    // Page size in kilobytes comes from mobile traffic on a mobile network and
                    // from total device traffic otherwise. For example 2097152 received bytes give
                    // 2048.
                    target.websiteSize = (int) (receivedBytes / 1024L);
                    long webKBytes = result.websiteSize;
                    phaseLog.append("urld{");
                    phaseLog.append("c{");
                    phaseLog.append(buffer.getIndex());
                    phaseLog.append("}");
                    for (; index < buffer.getIndex(); index++) {
                        phaseLog.append("u");
                        phaseLog.append(index);
                        phaseLog.append("{");
                        phaseLog.append(result.website);
                        phaseLog.append("#");
                        // Each logged URL entry carries its start offset from the phase start, for
                        // example a start at 5300 with the phase at 5000 logs 300.
                        int offset = (int) (buffer.getStarts()[index] - phaseStartTime);
                        phaseLog.append(offset);
                        phaseLog.append("}");
                    }
                    phaseLog.append("}");
                    phaseLog.append("stopt{");
                    phaseLog.append(webLoadTime);
                    phaseLog.append("}");
                    phaseLog.append("rxUid{").append(uidRxBytes).append("}");
                    phaseLog.append("txUid{").append(uidTxBytes).append("}");
                    phaseLog.append("rxM{").append(mobileRxBytes).append("}");
                    phaseLog.append("txM{").append(mobileTxBytes).append("}");
                    phaseLog.append("rxW{").append(totalRxBytes).append("}");
                    phaseLog.append("txW{").append(totalTxBytes).append("}");
                }
            }
        }
        appendSnapshot(Phase.POST);
        appendError();
        phaseLog.append("}");
        report.append(phaseLog.toString());
        return webLoadTime;
    }

    /**
     * Computes delay statistics from the HTTP ping results. Delay is finish minus start of each
     * request, content length falls back to the byte count, and any failing request's error
     * becomes errorCode. Detailed delays are logged only when the run was not cancelled and no
     * error occurred. The error is then cleared, the record closed, and the figures stored in the
     * result's Fraction fields.
     */
    public final int finishHttpPing(ResultCollector collector) {
        List<HttpConnectionResult> results = collector.getResults();
        int size = results.size();
        int[] delays = new int[size];
        int[] lengths = new int[size];
        int minDelay = 0;
        int delaySum = 0;
        int maxDelay = 0;
        for (int index = 0; index < size; index++) {
            HttpConnectionResult pingResult = results.get(index);
            HttpDurations timing = pingResult.durations;
            long requestStart = timing.startTestTs;
            int delay = (int) (timing.finishTestTs - requestStart);
            // A zero minimum counts as not yet set, so the current delay replaces it before min is
            // taken.
            if (minDelay == 0) {
                minDelay = delay;
            }
            minDelay = Math.min(delay, minDelay);
            maxDelay = Math.max(delay, maxDelay);
            int pingErrorCode = pingResult.errorCode;
            if (pingErrorCode > 0) {
                errorCode = pingErrorCode;
                errorMessage = pingResult.errorMessage;
            }
            delays[index] = delay;
            int length = pingResult.contentLength;
            if (length <= 0) {
                length = pingResult.byteCount;
            }
            lengths[index] = length;
            delaySum += delay;
        }
        double deviation = 0.0;
        int average;
        // Example: delays 40, 50, 60, 45 and 55 give an average of 250/5 = 50, squared differences
        // adding up to 250, and a deviation of sqrt(50) ≈ 7.07. That logs as "7.07" and is stored
        // as 7.
        if (size > 0) {
            double count = size;
            average = (int) (delaySum / count);
            for (int index = 0; index < size; index++) {
                int difference = delays[index] - average;
                deviation += (double) (difference * difference);
            }
            deviation = Math.sqrt(deviation / count);
            if (size == 5) {
                int[] sorted = new int[size];
                System.arraycopy(delays, 0, sorted, 0, size);
                Arrays.sort(sorted);
                int fourth = sorted[3];
                int fifth = sorted[4];
            }
        } else {
            average = 0;
        }
        // The HTTP ping error is kept apart from errorCode, which is reset a few lines below, so
        // completeTest can still flag the job as failed.
        int pingError = httpPingError = errorCode;
        if (!cancelled && pingError == 0) {
            appendSnapshot(Phase.POST);
            phaseLog.append("delay{");
            for (int index = 0; index < size; index++) {
                phaseLog.append(delays[index]);
                phaseLog.append("#");
            }
            if (size > 0) {
                phaseLog.append(average);
                phaseLog.append("#");
                phaseLog.append(String.format(Locale.US, "%.2f", Double.valueOf(deviation)));
            }
            phaseLog.append("}");
            if (size > 0) {
                phaseLog.append("len{");
                for (int index = 0; index < size; index++) {
                    phaseLog.append(lengths[index]);
                    phaseLog.append("#");
                }
                phaseLog.append("}");
            }
            for (int index = 0; index < size; index++) {
                phaseLog.append("conn{");
                HttpConnectionResult pingResult = results.get(index);
                phaseLog.append(pingResult.toJson());
                phaseLog.append("}");
            }
        }
        appendError();
        errorCode = 0;
        errorMessage = "";
        phaseLog.append("}");
        report.append(phaseLog.toString());
        if (cancelled) {
            stop(false);
        }
        httpPingAvg = average;
        httpPingMin = minDelay;
        httpPingMax = maxDelay;
        int deviationMs = (int) deviation;
        SpeedTestResult currentResult = result;
        if (currentResult != null) {
            currentResult.avgFraction = httpPingAvg;
            currentResult.minFraction = httpPingMin;
            currentResult.maxFraction = httpPingMax;
            currentResult.stddevFraction = deviationMs;
        }
        return average;
    }

    /**
     * Stops the video task with the end code, attaches the post snapshot, appends the task's own
     * serialized record to report and copies its figures into the result. phaseStartTime is set
     * but not used on this path, and all exceptions are only logged.
     */
    public final void finishVideo(int code) {
        try {
            if (this.videoTest != null) {
                this.videoTest.stop(code);
                this.videoTest.extraTags = buildSnapshot(Phase.POST);
                notifySignal(Phase.POST);
                phaseStartTime = DeviceInfo.getCurrentTime();
                StringBuilder report = this.report;
                VideoTestTask videoTest = this.videoTest;
                PairList writer = new PairList();
                videoTest.writeTo(writer);
                report.append(writer.toString());
                copyVideoResults(this.videoTest, result);
            }
        } catch (Exception e) {
            CoreMediator.logError(e);
        }
    }

    /**
     * Stores the ICMP URL ping result. The error comes from the channel field and the message from
     * status. When there is no error, the ping summary is taken from the LineInfo fields as
     * assigned here and copied into the result's Whole fields, and the ping record is then closed
     * through appendPingResult.
     */
    public final void handleUrlPing(LineInfo pingResult) {
        icmpPingError = pingResult.channel;
        errorMessage = pingResult.status;
        if (!cancelled && icmpPingError == 0) {
            SpeedTestResult currentResult = result;
            if (currentResult != null) {
                pingAvg = (int) pingResult.snr;
                pingMin = (int) pingResult.downstreamKbps;
                pingMax = (int) pingResult.upstreamKbps;
                int deviation = (int) pingResult.attenuation;
                currentResult.avgWhole = pingAvg;
                currentResult.minWhole = pingMin;
                currentResult.maxWhole = pingMax;
                currentResult.stddevWhole = deviation;
            }
            // Example: for "...time=12.3 ms..." the text between "time=" and "ms" is " 12.3 ",
            // which trims and parses to 12.3. At most five values are kept, and an unparsable
            // value keeps its slot at 0.0 but still counts.
            String output = pingResult.getLabel();
            if (output != null && output.length() != 0) {
                double[] times = new double[5];
                int length = output.length();
                int index = 0;
                int timeStart = output.indexOf("time=", 0);
                int timeEnd = output.indexOf("ms", timeStart);
                int parsed = 0;
                // collects the "time=... ms" values of the ping output
                for (; timeStart > 0 && timeEnd > timeStart && timeEnd < length; timeStart = output.indexOf("time=", timeStart), timeEnd = output.indexOf("ms",
                        timeStart)) {
                    timeStart += 5;
                    if (timeEnd > timeStart) {
                        String value = output.substring(timeStart, timeEnd);
                        if (parsed >= 0 && parsed < times.length) {
                            try {
                                times[parsed] = Double.parseDouble(value.trim());
                            } catch (Exception e) {
                            }
                            parsed++;
                        }
                    }
                }
                if (parsed == 5) {
                    Arrays.sort(times);
                    for (; index < 3; index++) {
                        double time = times[index];
                    }
                }
            }
            appendPingResult(pingResult);
        }
    }

    /**
     * Phase state machine. Steps that start work return and wait for that work's messages. Skipped
     * steps fall through to the next one: 1→2→3→4→6→5→8→10. Steps 9 and 11 only start the test
     * again or end it, and step 0 opens the run.
     */
    public void runStep(int step) {
        boolean runWeb = false;
        int nextStep;
        switch (step) {
            // Attaches to signal updates and fetches the speed test configuration on a worker
            // thread, or, with request mapping off, goes straight to message 1000.
            case 0: {
                listenerRegistry.attach(this);
                if (this.config.getBoolean("tm.core.st.requestmapping", true)) {
                    Handler handler = this.handler;
                    this.task = new SpeedtestConfigTask(handler);
                    NetworkTask task = this.task;
                    workerThread = new Thread(task);
                    workerThread.start();
                } else {
                    handler.sendEmptyMessage(1000);
                }
                CoreMediator mediator = CoreMediator.instance;
                if (mediator.autoTestManager != null) {
                    mediator.autoTestManager.onSpeedTestStarted();
                }
                return;
            }
            // With the ping flag set and Wi-Fi connected, a bandwidth task runs against the
            // selected target. Off Wi-Fi, message 320 is posted instead.
            case 1:
                if (this.config.isPingFlag()) {
                    result = getOrCreateResult();
                    result.date = testStartTime;
                    if (NetworkUtils.isWifiConnected()) {
                        Handler handler = this.handler;
                        String url = targets.selectedTarget.getTargetUrl();
                        this.task = new BandwidthTestTask(handler, url);
                        NetworkTask task = this.task;
                        workerThread = new Thread(task);
                        workerThread.start();
                        return;
                    }
                    handler.obtainMessage(320, null).sendToTarget();
                    return;
                }
                runStep(2);
                return;
            // Download phase. The measurement fields are reset and "SpeedTestDL{" is opened. The
            // collector is created on first use and reused afterwards, with 2 streams unless
            // configured otherwise.
            case 2:
                if (this.config.isDlFlag()) {
                    addProbeResult();
                    cancelled = false;
                    downloadResult = 0;
                    uploadResult = 0;
                    pingMin = 0;
                    pingAvg = 0;
                    pingMax = 0;
                    httpPingAvg = 0;
                    httpPingMin = 0;
                    httpPingMax = 0;
                    webLoadTime = 0;
                    onMobile = 0;
                    downloadB50 = -1;
                    downloadAvg = -1;
                    uploadB50 = -1;
                    uploadAvg = -1;
                    this.sampleBufferCount = 0;
                    errorCode = 0;
                    feedback = new JSONObject();
                    Arrays.fill(sampleBuffers, null);
                    phaseLog.setLength(0);
                    phaseLog.append("SpeedTestDL{v{").append(4).append("}");
                    phaseLog.append("tputcalc{").append(this.config.getTputMethod()).append("}");
                    phaseStartTime = DeviceInfo.getCurrentTime();
                    if (downloadTest == null) {
                        downloadTest = new SpeedCollector(handler, this.config.getInt("core.st.dl.streams", 2),
                                TrimMode.from(this.config.getTputMethod()), true,
                                this.config.getDlTimeoutMs());
                    }
                    appendSnapshot(Phase.INIT);
                    appendSnapshot(Phase.PRE);
                    downloadTest.startStream(targets.downlink, limits.getDownloadLimit().getValue());
                    return;
                }
                nextStep = 3;
                break;
            case 3:
                // Upload runs only when enabled and the threshold check allows it, which compares
                // the last stored download speed with the configured upload threshold.
                if (this.config.isUlFlag() && meetsThreshold(this.config.getAutoUlEval())) {
                    addProbeResult();
                    uploadResult = 0;
                    this.sampleBufferCount = 0;
                    Arrays.fill(sampleBuffers, null);
                    phaseLog.setLength(0);
                    phaseLog.append("SpeedTestUL{v{4}");
                    phaseLog.append("tputcalc{").append(this.config.getTputMethod()).append("}");
                    phaseStartTime = DeviceInfo.getCurrentTime();
                    if (uploadTest == null) {
                        uploadTest = new SpeedCollector(handler, this.config.getInt("core.st.ul.streams", 2),
                                TrimMode.from(this.config.getTputMethod()), false,
                                this.config.getUlTimeoutMs());
                    }
                    appendSnapshot(Phase.INIT);
                    appendSnapshot(Phase.PRE);
                    uploadTest.startFile(targets.uplink, limits.getUploadLimit().getValue());
                    return;
                }
                runStep(4);
                return;
            case 4:
                if (this.config.isPingFlag() && meetsThreshold(this.config.getAutoPingEval())) {
                    addProbeResult();
                    startUrlPing();
                    return;
                }
                nextStep = 6;
                break;
            // Web phase. The page load runs only when forced or when every earlier result meets a
            // minimum: download speed 200, upload speed 100, download size 153600 and upload size
            // 76800. For example a speed of 150 makes runWeb true, the flip turns it false, and
            // the phase is logged as skipped.
            case 5:
                if (this.config.isWebFlag() && meetsThreshold(this.config.getAutoWebEval())) {
                    addProbeResult();
                    this.sampleBufferCount = 0;
                    webLoadCount = 0;
                    Arrays.fill(sampleBuffers, null);
                    phaseStartTime = DeviceInfo.getCurrentTime();
                    phaseLog.setLength(0);
                    if (result != null) {
                        phaseLog.append("WebDownload{v{1}");
                        phaseLog.append("dt{");
                        phaseLog.append(TimeUtils.describeTimestamp(phaseStartTime));
                        phaseLog.append("}");
                        appendSnapshot(Phase.PRE);
                        phaseLog.append("skipped{");
                        if (this.config.getBoolean("tm.core.st.flag.forcedweb", false)) {
                            runWeb = true;
                        } else {
                            SpeedTestResult currentResult = result;
                            if (currentResult != null) {
                                if (currentResult.speed < 200 || currentResult.speedUpload < 100
                                        || currentResult.filesize < 153600 || currentResult.filesizeUpload < 76800) {
                                    runWeb = true;
                                }
                                // ends up true only when every minimum was reached
                                runWeb ^= true;
                            }
                        }
                        boolean skipped = !runWeb;
                        phaseLog.append(skipped);
                        phaseLog.append("}");
                        if (skipped) {
                            phaseLog.append("}");
                            report.append(phaseLog.toString());
                            return;
                        }
                        // Baselines for finishWebLoad, which subtracts them from the counters read
                        // after the load.
                        long now = DeviceInfo.getCurrentTime();
                        uidRxBytes = TrafficCounter.getRxBytes(appUid, now);
                        uidTxBytes = TrafficCounter.getTxBytes(appUid, now);
                        mobileRxBytes = TrafficStats.getMobileRxBytes();
                        mobileTxBytes = TrafficStats.getMobileTxBytes();
                        totalRxBytes = TrafficStats.getTotalRxBytes();
                        totalTxBytes = TrafficStats.getTotalTxBytes();
                        webUrl = targets.website.getTargetUrl();
                        result.website = webUrl;
                    }
                    return;
                }
                nextStep = 8;
                break;
            // HTTP ping phase. Both ping error fields are cleared, and a repeated download task
            // gets 5 and 2000 as its arguments. The "PingHTTP{" record is closed in finishHttpPing
            // after message 312.
            case 6:
                if (this.config.isHttpingFlag() && meetsThreshold(this.config.getAutoPingEval())) {
                    addProbeResult();
                    httpPingAvg = 0;
                    httpPingMin = 0;
                    httpPingMax = 0;
                    httpPingError = 0;
                    icmpPingError = 0;
                    this.sampleBufferCount = 0;
                    Arrays.fill(sampleBuffers, null);
                    String url = targets.httpPing.getTargetUrl();
                    Handler handler = this.handler;
                    ResultCollector collector = resultCollector;
                    this.config.getPingCount();
                    this.config.getDefaultPingIntervalMs();
                    this.task = new RepeatedDownloadTask(handler, collector, url, 5, 2000);
                    NetworkTask task = this.task;
                    workerThread = new Thread(task);
                    phaseStartTime = DeviceInfo.getCurrentTime();
                    phaseLog.setLength(0);
                    phaseLog.append("PingHTTP{v{3}");
                    phaseLog.append("url{");
                    phaseLog.append(url);
                    phaseLog.append("}");
                    phaseLog.append("dt{");
                    phaseLog.append(TimeUtils.describeTimestamp(phaseStartTime));
                    phaseLog.append("}");
                    appendSnapshot(Phase.PRE);
                    workerThread.start();
                    return;
                }
                nextStep = 5;
                break;
            // Video phase. Message 708 is posted before the task is created and started.
            case 8:
                if (this.config.isVideoFlag() && meetsThreshold(this.config.getAutoVideoEval())) {
                    addProbeResult();
                    handler.sendEmptyMessage(708);
                    SpeedTestSettings config = this.config;
                    Handler handler = this.handler;
                    MediaPlayer mediaPlayer = this.mediaPlayer;
                    videoTest = new VideoTestTask(config, handler, mediaPlayer);
                    videoTest.start();
                    return;
                }
                nextStep = 10;
                break;
            case 9:
                if (!this.config.isStartFlag()) {
                    startTest();
                }
                return;
            // Last phase: either request feedback, whose answer ends in 602, or post the finish
            // message.
            case 10:
                if (this.config.isFeedbackFlag()) {
                    requestFeedback();
                    return;
                }
                if (handler != null) {
                    stop(false);
                }
                return;
            // Reached from message 1 after completeTest. It tells the listener the run is over
            // (message 2) and stops signal callbacks.
            case 11: {
                handler.sendEmptyMessage(2);
                listenerRegistry.detach(this);
                return;
            }
            default:
                return;
        }
        runStep(nextStep);
    }

    /**
     * Logs the raw probe response as Base64 in report, then parses it with the HTTP IAD query and
     * stores the query in the result when parsing succeeds. For an unknown vendor, the BSSID is
     * recorded as this query's vendor when parsing succeeded and as not supported when it failed,
     * so a later run's queryUpnpRouter and queryIadRouter conditions match no longer. Known
     * vendors are left as they are.
     */
    public final void parseIadResponse(String response) {
        if (response != null && response.length() > 0) {
            String encoded = Base64.encodeToString(response.getBytes(), Base64.NO_WRAP);
            report.append("IADHttp{").append(encoded).append("}");
        }
        routerInfo = new HttpIadQuery(wifiConnection);
        boolean parsed = routerInfo.parse(response);
        SpeedTestResult currentResult = result;
        if (currentResult != null && parsed) {
            currentResult.bandwidthQuery = routerInfo;
        }
        if (wifiConnection != null) {
            MacVendorLookup lookup;
            String bssid;
            MacVendorLookup.Vendor vendor;
            if (parsed && routerType == MacVendorLookup.Vendor.UNKNOWN) {
                lookup = MacVendorLookup.Companion.getInstance();
                bssid = wifiConnection.getBSSID();
                vendor = MacVendorLookup.Vendor.EASYBOX;
            } else {
                if (parsed || routerType != MacVendorLookup.Vendor.UNKNOWN) {
                    return;
                }
                lookup = MacVendorLookup.Companion.getInstance();
                bssid = wifiConnection.getBSSID();
                vendor = MacVendorLookup.Vendor.NOT_SUPPORTED;
            }
            lookup.addVendor(bssid, vendor);
        }
    }

    /**
     * Closes a ping record. It adds the raw output, an error code when the ping failed or the run
     * was cancelled (500 when cancelled), and the error message with braces removed so the
     * record's nesting stays intact.
     */
    public final void appendPingResult(LineInfo pingResult) {
        appendSnapshot(Phase.POST);
        String response = pingResult.label;
        phaseLog.append("resp{");
        phaseLog.append(response);
        phaseLog.append("}");
        if (pingResult.channel > 0 || cancelled) {
            phaseLog.append("errorCode{");
            if (cancelled) {
                phaseLog.append(500);
            } else {
                phaseLog.append(pingResult.channel);
            }
            phaseLog.append("}");
            if (!cancelled) {
                String message = errorMessage;
                if (message != null && message.length() > 0) {
                    phaseLog.append("errorMsg{");
                    phaseLog.append(errorMessage.replace("{", "").replace("}", ""));
                    phaseLog.append("}");
                }
            }
        }
        phaseLog.append("}");
        report.append(phaseLog.toString());
    }

    /**
     * Copies video figures into the result. Load time and length are differences that become 0
     * unless the later stamp is greater, for example a prepare at 1800 and a request at 1200 give
     * 600.
     */
    public final void copyVideoResults(VideoTestTask videoTest, SpeedTestResult target) {
        VideoInfo source = videoTest.task;
        if (source != null) {
            if (source.title != null) {
                target.videoTitle = source.title;
            }
            if (source.mediaInfo != null) {
                target.videoResolution = source.mediaInfo.width + "x" + source.mediaInfo.height;
            }
            if (source.format.length() > 0) {
                target.videoQuality = source.format;
            }
        }
        target.videoLoadTime = videoTest.preparedAt > videoTest.requestedAt ? videoTest.preparedAt - videoTest.requestedAt : 0L;
        target.videoStallCount = videoTest.stallCount;
        target.videoStallTime = videoTest.stallTime;
        long endTime = videoTest.endTime;
        long startTime = videoTest.startTime;
        target.videoLength = endTime > startTime ? endTime - startTime : 0L;
        target.videoData = videoTest.bytesUsed;
        target.videoThroughput = videoTest.averageSpeed();
    }

    /**
     * UPnP counterpart of parseIadResponse. A success for an unknown vendor records the BSSID as
     * the UPnP vendor, while a failure records nothing, so the IAD probe can still be tried.
     */
    public final void parseUpnpResponse(String response) {
        if (report != null && response != null && response.length() > 0) {
            String encoded = Base64.encodeToString(response.getBytes(), Base64.NO_WRAP);
            report.append("UPnP{").append(encoded).append("}");
        }
        routerInfo = new UpnpBandwidthQuery(wifiConnection);
        boolean parsed = routerInfo.parse(response);
        SpeedTestResult currentResult = result;
        if (currentResult != null && parsed) {
            currentResult.bandwidthQuery = routerInfo;
        }
        if (wifiConnection != null && parsed && routerType == MacVendorLookup.Vendor.UNKNOWN) {
            MacVendorLookup.Companion.getInstance().addVendor(wifiConnection.getBSSID(), MacVendorLookup.Vendor.FRITZBOX);
        }
    }

    /**
     * Requests the end of the run through message 1. A failing stop records CANCELED_ERROR, which
     * case 2 passes to the listener as CANCEL_REASON. It also sets cancelled, so later records log
     * 500.
     */
    public final void stop(boolean failed) {
        cancelReason = failed ? CancelReason.CANCELED_ERROR : CancelReason.NONE;
        Message message = new Message();
        message.what = 1;
        Handler handler = this.handler;
        if (handler != null) {
            handler.sendMessage(message);
        }
        if (failed) {
            cancelled = true;
        }
    }

    /**
     * Reads feedback items from the "fbk" array. Each item has a type under "t", and its value is
     * read under "w" for Wi-Fi or "m" for mobile, as decided by onMobile. Any JSON error,
     * including a missing "res", ends parsing without logging. Message 602 is always posted at the
     * end.
     */
    public final void onFeedbackReceived(JSONObject response) {
        feedback = response;
        String key;
        if (onMobile == 0) {
            key = "w";
        } else {
            key = "m";
        }
        JSONObject current = feedback;
        if (current != null && current.length() > 0) {
            try {
                feedback.getInt("res");
                JSONArray items = feedback.getJSONArray("fbk");
                for (int index = 0; index < items.length(); index++) {
                    JSONObject item = items.getJSONObject(index);
                    String type = item.getString("t");
                    if ("d".equals(type)) {
                        // Example: {"t":"d","w":75.6} on Wi-Fi gives a download feedback of 75.
                        downloadFeedback = (int) item.getDouble(key);
                        result.feedbackDl = downloadFeedback;
                    } else if ("u".equals(type)) {
                        uploadFeedback = (int) item.getDouble(key);
                        result.feedbackUl = uploadFeedback;
                    } else if ("p".equals(type)) {
                        int value = (int) item.getDouble(key);
                        result.feedbackPing = value;
                    } else if ("vl".equals(type)) {
                        int value = (int) item.getDouble(key);
                        result.videoFbLoadTime = value;
                    } else if ("vs".equals(type)) {
                        int value = (int) item.getDouble(key);
                        result.videoFbStallTime = value;
                    } else if ("vtp".equals(type)) {
                        long value = item.getLong(key);
                        result.videoFbThroughput = value;
                    }
                }
            } catch (Exception e) {
            }
        }
        handler.sendEmptyMessage(602);
    }

    @Override
    public void onCellLocation(CellRecord event, int slot) {
    }

    /**
     * Only PRE and POST snapshots are reported, and only once a signal snapshot has arrived. The
     * level reaches the listener as INSTANT_MEASURE through case 24.
     */
    public void notifySignal(Phase phase) {
        if ((phase == Phase.PRE || phase == Phase.POST) && radioSnapshot != null && handler != null) {
            Message message = new Message();
            message.what = 24;
            message.arg1 = radioSnapshot.getLevel();
            handler.sendMessage(message);
        }
    }

    @Override
    public void onSignalStrength(CellSignal snapshot, int slot) {
        // Only snapshots that include the data domain are kept, so the snapshot always describes
        // the data connection.
        if (snapshot != null && snapshot.hasSignalType(ServiceDomain.DATA)) {
            radioSnapshot = snapshot;
        }
    }

    /**
     * The first listener is set without a lock. Later replacements lock the current listener,
     * which is the lock handleMessage holds while delivering an event.
     */
    public void setListener(SettingsListener listener) {
        SettingsListener current = this.listener;
        if (current == null) {
            this.listener = listener;
            return;
        }
        synchronized (current) {
            this.listener = listener;
        }
    }

    /**
     * Adds an "irqs" block only when the collector recorded interruptions.
     */
    public final void appendInterrupts(StringBuilder builder, List<TestResult> interrupts) {
        if (!interrupts.isEmpty()) {
            PairList writer = new PairList();
            writer.putNestedObjects("irqs", "irq", interrupts);
            builder.append(writer.toString());
        }
    }

    /**
     * Same snapshot as appendSnapshot, but returned instead of logged. It does not notify the
     * listener.
     */
    public final PairList buildSnapshot(Phase phase) {
        return MeasurementUtils.createSnapshot(phase, testStartTime, radioSnapshot, getLocation());
    }

    // a threshold applies only while the last download result is at most two hours old
    public final boolean meetsThreshold(long threshold) {
        // Example: a threshold of 1000 with a stored speed of 800 measured ten minutes ago returns
        // false. The same speed measured three hours ago returns true, because it is older than
        // 7200000 ms.
        if (threshold <= 0L) {
            return true;
        }
        long lastDownloadSpeed = counters.getLastMeasuredDownlinkSpeed();
        long lastDownloadTime = counters.getLastMeasuredDownlinkSpeedTs();
        if (Math.abs(DeviceInfo.getCurrentTime() - lastDownloadTime) > 7200000L) {
            return true;
        }
        return lastDownloadSpeed > threshold;
    }

    /**
     * Gateway counterpart of startUrlPing. Its record is opened as "PingGW{" and closed by
     * appendPingResult when message 304 arrives with the gateway address.
     */
    public final void startGatewayPing() {
        String gateway = NetworkUtils.getGatewayAddress();
        task = new PingTask(handler, gateway, PingTask.PingTarget.ICMP_GATEWAY, config);
        workerThread = new Thread(task);
        phaseStartTime = DeviceInfo.getCurrentTime();
        phaseLog.setLength(0);
        phaseLog.append("PingGW{v{3}");
        phaseLog.append("url{");
        phaseLog.append(gateway);
        phaseLog.append("}");
        phaseLog.append("cmd{");
        phaseLog.append("ping");
        phaseLog.append(" ");
        phaseLog.append(config.getPingIcmpParams());
        phaseLog.append(" ");
        phaseLog.append(gateway);
        phaseLog.append("}");
        phaseLog.append("dt{");
        phaseLog.append(TimeUtils.describeTimestamp(phaseStartTime));
        phaseLog.append("}");
        appendSnapshot(Phase.PRE);
        workerThread.start();
    }

    /**
     * Adds the phase's error to the current record. Cancellation is logged as 500 without a
     * message, and otherwise errorCode is logged with braces stripped from the message, for
     * example "bad {x}" becomes "bad x".
     */
    public final void appendError() {
        if (errorCode > 0 || cancelled) {
            phaseLog.append("errorCode{");
            if (cancelled) {
                phaseLog.append(500);
            } else {
                phaseLog.append(errorCode);
            }
            phaseLog.append("}");
            if (!cancelled) {
                String message = errorMessage;
                if (message != null && message.length() > 0) {
                    phaseLog.append("errorMsg{");
                    phaseLog.append(errorMessage.replace("{", "").replace("}", ""));
                    phaseLog.append("}");
                }
            }
        }
    }

    /**
     * Takes the same lock as handleMessage, so the listener is not cleared while an event is being
     * delivered to it.
     */
    public void clearListener() {
        SettingsListener current = listener;
        if (current == null) {
            return;
        }
        synchronized (current) {
            listener = null;
        }
    }

    /**
     * The returned listener posts on this runner's handler and gets 10000 as its second argument.
     */
    public PageLoadListener createPageLoadListener() {
        Handler handler = this.handler;
        config.getDefaultTimeoutMs();
        return new PageLoadListener(handler, 10000);
    }

    /**
     * Creates the result lazily, stamping it with the current time and the test type. startTest
     * and runStep(1) overwrite the date with the test start time.
     */
    public SpeedTestResult getOrCreateResult() {
        if (result == null) {
            result = new SpeedTestResult();
            result.date = DeviceInfo.getCurrentTime();
            result.triggerMode = config.getTestType();
        }
        return result;
    }
}
