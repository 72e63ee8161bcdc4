package app.speedtest;

import android.content.Context;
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
import app.core.DiagnosticsHub;
import app.core.Phase;
import app.core.UidTraffic;
import app.network.qos.QosRequests;
import app.device.Clock;
import app.device.NetworkState;
import app.features.Features;
import app.json.JsonWriter;
import app.location.GpsListener;
import app.meter.ChangeListener;
import app.meter.MeterTracker;
import app.prefs.SpeedTestStore;
import app.radio.RadioSnapshot;
import app.radio.ResultStorage;
import app.service.ServiceEvent;
import app.service.ServiceType;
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
import app.speedtest.task.InterruptRecord;
import app.nettest.task.NetworkTask;
import app.nettest.task.PingTask;
import app.nettest.task.SpeedtestConfigTask;
import app.nettest.task.BandwidthTestTask;
import app.nettest.task.UpnpSoapRequest;
import app.nettest.task.VideoTestTask;
import app.system.LocationService;
import app.telephony.ServiceLocator;
import app.telephony.TelephonyInfo;
import app.telephony.WifiReader;
import app.system.location.LocationProvider;
import app.ui.InteractiveSettings;
import app.ui.SpeedTestUiListener;
import app.upload.UploadJob;
import app.upload.UploadQueue;
import app.util.JsonUtils;
import g.k.optin.remotetask.SpeedTestLog;
import app.util.time.TimeFormat;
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
    public boolean cancelled;
    public int downloadFeedback;
    public int uploadFeedback;
    public RadioSnapshot radioSnapshot;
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
    public int sampleBufferCount;
    public long phaseStartTime;
    public long testStartTime;
    public int errorCode;
    public String errorMessage;
    public int httpPingError;
    public int icmpPingError;
    public final ResultCollector resultCollector = new ResultCollector();
    public final StringBuilder phaseLog = new StringBuilder(8192);
    public final StringBuilder report = new StringBuilder();
    public CancelReason cancelReason = CancelReason.NONE;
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
    public int webLoadCount = 0;
    public int downloadAvg = -1;
    public int downloadB50 = -1;
    public int downloadB60 = -1;
    public int uploadAvg = -1;
    public int uploadB50 = -1;
    public int uploadB60 = -1;
    public VideoTestTask videoTest = null;
    public boolean storeResult = true;
    public List<ProbeResult> probeResults = new ArrayList<>();
    public final SpeedTestStore counters = SpeedTestStore.instance;
    public NPWifiInfo wifiConnection = null;
    public MacVendorLookup.Vendor routerType = MacVendorLookup.Vendor.UNKNOWN;
    public final Context context;
    public final SpeedTestSettings config;
    public final NetworkLimits limits;
    public final Handler handler;
    public final SpeedTestTargets targets;
    public final SampleBuffer[] sampleBuffers;
    public final int appUid;
    public final SpeedTestLog extraInfo;
    public final MeterTracker listenerRegistry;

    public SpeedTestRunner(Context context, SpeedTestSettings config, SpeedTestLog extraInfo) {
        this.context = context;
        this.config = config;
        this.limits = new NetworkLimits(this.config);
        this.handler = new Handler(this);
        this.targets = new SpeedTestTargets(this.config);
        this.sampleBuffers = new SampleBuffer[128];
        this.appUid = this.context.getApplicationInfo().uid;
        this.extraInfo = extraInfo;
        this.listenerRegistry = CoreMediator.instance.meters.meterTracker;
    }

    public final void addProbeResult() {
        List<ProbeResult> probeResults = this.probeResults;
        int onWifi = NetworkState.isWifi() ? 1 : 0;
        ProbeResult probeResult = new ProbeResult();
        probeResult.onWifi = onWifi;
        String networkName;
        if (onWifi != 0) {
            if (CoreMediator.getFeatures().isWifiInfoAllowed()) {
                NPWifiInfo connection = ((WifiReader) ServiceLocator.getWifiService()).getConnectionInfo();
                if (connection != null) {
                    networkName = connection.ssid;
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
            probeResult.technology = NetworkState.getNetworkInfo().technology;
            networkName = NetworkState.getOperator(ServiceLocator.getSubscriptionService()).name;
        }
        probeResult.networkName = networkName;
        probeResults.add(probeResult);
    }

    public final void startTest() {
        targets.refresh();
        PrecheckResult skipReason = PrecheckGate.checkPreconditions(targets.probeTarget, config);
        if (skipReason == PrecheckResult.NONE) {
            this.testStartTime = Clock.now();
            result = getOrCreateResult();
            SpeedTestResult currentResult = result;
            currentResult.startTime = this.testStartTime;
            currentResult.throughputMode = TrimMode.from(config.getThroughputCalc());
            long startTime = this.testStartTime;
            testUid = RequestIdGenerator.generate(startTime);
            int wifiCount;
            int mobileCount;
            if (!NetworkState.isMobile(false)) {
                wifiCount = 1;
                mobileCount = 0;
            } else {
                wifiCount = 0;
                mobileCount = 1;
            }
            // counters are summed up per day
            if (TimeFormat.dayOf(counters.getLastTestTime()) == TimeFormat.dayOf(this.testStartTime)) {
                wifiCount += counters.getWifiCount();
                mobileCount += counters.getMobileCount();
            }
            counters.setWifiCount(wifiCount);
            counters.setMobileCount(mobileCount);
            counters.setLastTestTime(this.testStartTime);
            Features features = CoreMediator.getFeatures();
            if (config.getTriggerMode() == TriggerMode.AUTOMATIC) {
                if (features.isGpsEnabled()) {
                    if (this.gpsListener == null) {
                        this.gpsListener = new GpsListener();
                    }
                    GpsListener gpsListener = this.gpsListener;
                    gpsListener.lastLocation = null;
                    Exception failure = null;
                    LocationProvider provider = null;
                    try {
                        provider = ServiceLocator.getLocationProvider();
                    } catch (Exception e) {
                        failure = e;
                    }
                    if (failure == null) {
                        LocationService locationService = (LocationService) provider;
                        try {
                            if (locationService.isProviderEnabled("gps")) {
                                locationService.requestUpdates("gps", 0L, 0.0F, gpsListener);
                            }
                        } catch (Exception e) {
                            failure = e;
                        }
                    }
                    if (failure != null) {
                        CoreMediator.logError(failure);
                    }
                } else {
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
            if (features.isSpeedTestTriggerEnabled()) {
                CoreMediator.instance.trigger(Features.SPEED_TEST);
            }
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
            feedback = new JSONObject();
            Arrays.fill(sampleBuffers, null);
            report.setLength(0);
            addProbeResult();
            JsonWriter root = new JsonWriter();
            JsonWriter speedTestConfig = new JsonWriter();
            speedTestConfig.put("v", 2);
            speedTestConfig.put("stType", config.getTriggerMode().id);
            JsonWriter counter = new JsonWriter();
            counter.put("mobile", counters.getMobileCount());
            counter.put("wifi", counters.getWifiCount());
            speedTestConfig.put("stCounter", counter);
            speedTestConfig.put("uid", testUid);
            speedTestConfig.put("targets", targets);
            JsonWriter enabledTests = new JsonWriter();
            enabledTests.put("v", config.getInt("tm.core.st.cfgver", 1));
            enabledTests.put("dl", config.isDownloadEnabled());
            enabledTests.put("ul", config.isUploadEnabled());
            enabledTests.put("pingIcmp", config.isPingIcmpEnabled());
            enabledTests.put("pingHttp", config.isPingHttpEnabled());
            enabledTests.put("website", config.isWebsiteEnabled());
            enabledTests.put("video", config.isVideoEnabled());
            enabledTests.put("queryFeedback", config.isFeedbackQueryEnabled());
            speedTestConfig.put("cfg", enabledTests);
            JsonWriter volumeLimits = new JsonWriter();
            volumeLimits.put("dlMaxkBytes", limits.getDownloadLimit().getValue() / 1024L);
            volumeLimits.put("ulMaxkBytes", limits.getUploadLimit().getValue() / 1024L);
            speedTestConfig.put("limits", volumeLimits);
            root.put("SpeedTestConfig", speedTestConfig);
            report.append(root.toString());
            handler.sendEmptyMessage(0);
        } else {
            handler.obtainMessage(1002, Integer.valueOf(skipReason.code)).sendToTarget();
            completeTest();
        }
    }

    public final void startUrlPing() {
        phaseLog.setLength(0);
        pingMin = 0;
        pingAvg = 0;
        pingMax = 0;
        this.sampleBufferCount = 0;
        Arrays.fill(sampleBuffers, null);
        String url = targets.pingTarget.getUrl();
        task = new PingTask(handler, url, PingTask.Mode.ICMP_URL, config);
        workerThread = new Thread(task);
        phaseStartTime = Clock.now();
        phaseLog.setLength(0);
        phaseLog.append("PingICMP{v{3}");
        phaseLog.append("url{");
        phaseLog.append(url);
        phaseLog.append("}");
        phaseLog.append("cmd{");
        phaseLog.append("ping");
        phaseLog.append(" ");
        phaseLog.append(config.getPingArguments());
        phaseLog.append(" ");
        phaseLog.append(url);
        phaseLog.append("}");
        phaseLog.append("dt{");
        phaseLog.append(TimeFormat.format(phaseStartTime));
        phaseLog.append("}");
        appendSnapshot(Phase.PRE);
        workerThread.start();
    }

    public final boolean queryUpnpRouter() {
        this.wifiConnection = ((WifiReader) ServiceLocator.getWifiService()).getConnectionInfo();
        NPWifiInfo wifiConnection = this.wifiConnection;
        if (wifiConnection != null) {
            String bssid = wifiConnection.bssid;
            routerType = MacVendorLookup.getInstance().lookup(bssid);
            if (routerType == MacVendorLookup.Vendor.UNKNOWN && config.isRouterProbeEnabled()
                    || routerType == MacVendorLookup.Vendor.FRITZBOX) {
                String gateway = NetworkState.getGatewayAddress();
                task = new UpnpSoapRequest(handler, gateway);
                workerThread = new Thread(task);
                workerThread.start();
                return true;
            }
        }
        return false;
    }

    public final boolean queryIadRouter() {
        this.wifiConnection = ((WifiReader) ServiceLocator.getWifiService()).getConnectionInfo();
        NPWifiInfo wifiConnection = this.wifiConnection;
        if (wifiConnection != null) {
            String bssid = wifiConnection.bssid;
            routerType = MacVendorLookup.getInstance().lookup(bssid);
            if (routerType == MacVendorLookup.Vendor.UNKNOWN && config.isRouterProbeEnabled()
                    || routerType == MacVendorLookup.Vendor.EASYBOX) {
                String gateway = NetworkState.getGatewayAddress();
                task = new HttpStatusProbe(handler, gateway);
                workerThread = new Thread(task);
                workerThread.start();
                return true;
            }
        }
        return false;
    }

    public final void completeTest() {
        CoreMediator.instance.locationUpdater.stop();
        GpsListener gpsListener = this.gpsListener;
        if (gpsListener != null) {
            gpsListener.stop();
        }
        if (result != null) {
            Location location = getLocation();
            // locations older than five minutes are not stored
            if (location == null || Math.abs(Clock.now() - location.getTime()) / 1000L > 300L) {
                location = null;
            }
            if (location != null) {
                result.latitude = location.getLatitude();
                result.longitude = location.getLongitude();
            }
            MeasurementUtils.onBeforeStore();
            if (config.getBoolean("tm.core.st.flag.storetodb", true) && storeResult) {
                result.probeInfo = JsonUtils.toJson(probeResults);
                result.downloadEnabled = config.isDownloadEnabled();
                result.uploadEnabled = config.isUploadEnabled();
                result.httpPingEnabled = config.isPingHttpEnabled();
                result.icmpPingEnabled = config.isPingIcmpEnabled();
                result.websiteEnabled = config.isWebsiteEnabled();
                result.videoEnabled = config.isVideoEnabled();
                SpeedTestResult currentResult = result;
                if (ResultStorage.store == null) {
                    ResultStorage.store = CoreMediator.instance.resultStore;
                }
                ResultStorage.store.save(currentResult);
            }
            UploadJob job = new UploadJob(null);
            job.type = 102;
            job.kind = UploadJob.Kind.SPEEDTEST;
            if (config.getTriggerMode() == TriggerMode.AUTOMATIC) {
                job.kind = UploadJob.Kind.AUTOSPEEDTEST;
            }
            if (!cancelled && (errorCode != 0 || icmpPingError != 0 || httpPingError != 0)) {
                job.failed = true;
            }
            if (config instanceof InteractiveSettings) {
                DiagnosticsHub diagnostics = CoreMediator.instance.diagnostics;
                if (diagnostics != null) {
                    diagnostics.interactiveLog.appendTo(report);
                }
            }
            StringBuilder builder = new StringBuilder(50000);
            DiagnosticsHub diagnostics = CoreMediator.instance.diagnostics;
            if (diagnostics != null) {
                diagnostics.deviceLog.appendTo(builder);
            }
            if (!extraInfo.entries.isEmpty()) {
                JsonWriter writer = new JsonWriter();
                extraInfo.writeTo(writer);
                builder.append(writer.toString());
            }
            job.payload = builder.append(report).toString();
            UploadQueue.enqueue(job);
        }
        phaseLog.setLength(0);
        report.setLength(0);
        cancelled = false;
        errorCode = 0;
        sampleBufferCount = 0;
        Arrays.fill(sampleBuffers, null);
        handler.removeMessages(1);
    }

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
            new Thread(() -> QosRequests.sendRequest(type, requestQuery, 2000, this)).start();
        } else {
            handler.obtainMessage(601, new JSONObject()).sendToTarget();
        }
    }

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
            case 24:
                try {
                    bundle.putInt("INSTANT_MEASURE", message.arg1);
                } catch (Exception e) {
                    CoreMediator.logError(e);
                }
                progress = 0;
                break;
            case 98:
                try {
                    parseIadResponse((String) message.obj);
                    if (icmpPingError <= 0) {
                        pingFailed = false;
                    }
                    if (pingFailed && config.isAbortOnError() || cancelled) {
                        stop(pingFailed);
                    } else {
                        handler.sendEmptyMessage(300);
                    }
                } catch (Exception e) {
                    CoreMediator.logError(e);
                }
                what = 304;
                break;
            case 99:
                try {
                    parseUpnpResponse((String) message.obj);
                    if (queryIadRouter()) {
                        return false;
                    }
                    if (icmpPingError <= 0) {
                        pingFailed = false;
                    }
                    if (pingFailed && config.isAbortOnError() || cancelled) {
                        stop(pingFailed);
                    } else {
                        handler.sendEmptyMessage(300);
                    }
                } catch (Exception e) {
                    CoreMediator.logError(e);
                }
                what = 304;
                break;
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
            case 301:
                try {
                    startUrlPing();
                } catch (Exception e) {
                    CoreMediator.logError(e);
                }
                progress = 0;
                break;
            case 302:
            case 303:
                try {
                    handler.sendEmptyMessageDelayed(303, 500L);
                } catch (Exception e) {
                    CoreMediator.logError(e);
                }
                progress = 0;
                break;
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
                    if (targets.pingTarget.getUrl().equals(pingResult.host)) {
                        handleUrlPing(pingResult);
                        if (NetworkState.isWifi()) {
                            startGatewayPing();
                            return false;
                        }
                    } else {
                        appendPingResult(pingResult);
                        if (queryUpnpRouter() || queryIadRouter()) {
                            return false;
                        }
                    }
                    if (icmpPingError <= 0) {
                        pingFailed = false;
                    }
                    if (pingFailed && config.isAbortOnError() || cancelled) {
                        stop(pingFailed);
                    } else {
                        handler.sendEmptyMessage(300);
                    }
                } catch (Exception e) {
                    CoreMediator.logError(e);
                }
                break;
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
            case 312:
                try {
                    bundle.putLong("INSTANT_MEASURE", finishHttpPing(resultCollector));
                } catch (Exception e) {
                }
                break;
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
                    if (buffer.count >= 0) {
                        int count = buffer.count;
                        long[] startTimes = buffer.startTimes;
                        if (count < startTimes.length) {
                            startTimes[count] = (Long) message.obj;
                            buffer.count++;
                            return false;
                        }
                    }
                } catch (Exception e) {
                    CoreMediator.logError(e);
                }
                break;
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
            case 600:
                try {
                    requestFeedback();
                } catch (Exception e) {
                    CoreMediator.logError(e);
                }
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
                    VideoSource source = obj != null ? (VideoSource) obj : null;
                    VideoTestTask videoTest = this.videoTest;
                    if (videoTest != null) {
                        videoTest.preSnapshot = buildSnapshot(Phase.PRE);
                        notifySignal(Phase.PRE);
                        if (!this.videoTest.play(source, context)) {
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
            case 1000:
                try {
                    if (config.startsAfterMapping()) {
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
            case 2001:
                try {
                    if (targets != null && message.getData() != null) {
                        targets.update(message.getData());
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
            synchronized (current) {
                SettingsListener active = listener;
                ((SpeedTestUiListener) active).onEvent(what, progress, bundle);
            }
        }
        return false;
    }

    public final int finishDownload() {
        SpeedCollector downloadTest = this.downloadTest;
        downloadResult = downloadTest.getResult(-1);
        downloadAvg = downloadTest.getAverage();
        downloadB50 = downloadTest.getB50();
        downloadB60 = downloadTest.getB60();
        int transferredBytes = downloadTest.getTransferredBytes();
        errorCode = downloadTest.getErrorCode();
        errorMessage = downloadTest.getErrorMessage();
        SpeedTestResult currentResult = result;
        boolean failed = false;
        if (currentResult != null) {
            int download = currentResult.download = downloadResult;
            currentResult.downloadBytes = transferredBytes;
            counters.setLastDownloadSpeed((long) download);
            counters.setLastDownloadTime(result.startTime);
            onMobile = NetworkState.isMobile(false) ? 1 : 0;
            appendSnapshot(Phase.POST);
            phaseLog.append("maxDurationSec{").append(downloadTest.maxDurationMs / 1000).append("}");
            phaseLog.append("maxDataVolumeMB{").append((int) (downloadTest.maxDataVolume >> 20)).append("}");
            phaseLog.append("url{").append(downloadTest.url).append("}");
            appendInterrupts(phaseLog, downloadTest.interrupts);
            StringBuilder log = phaseLog;
            JsonWriter writer = new JsonWriter();
            writer.put("connLogs", downloadTest.connectionLogs);
            log.append(writer.toString());
            phaseLog.append("clientResultMain{").append(downloadResult).append("}");
            phaseLog.append("clientResultAvg{").append(downloadAvg).append("}");
            phaseLog.append("clientResultB50{").append(downloadB50).append("}");
            phaseLog.append("clientResultB60{").append(downloadB60).append("}");
            downloadTest.appendDetails(phaseLog);
            appendError();
        }
        phaseLog.append("}");
        report.append(phaseLog.toString());
        if (errorCode > 0) {
            failed = true;
        }
        if (failed && config.isAbortOnError() || cancelled) {
            stop(failed);
        }
        return downloadResult;
    }

    public final int finishUpload() {
        SpeedCollector uploadTest = this.uploadTest;
        uploadResult = uploadTest.getResult(-1);
        uploadAvg = uploadTest.getAverage();
        uploadB50 = uploadTest.getB50();
        uploadB60 = uploadTest.getB60();
        int transferredBytes = uploadTest.getTransferredBytes();
        errorCode = uploadTest.getErrorCode();
        errorMessage = uploadTest.getErrorMessage();
        SpeedTestResult currentResult = result;
        if (currentResult != null) {
            currentResult.upload = uploadResult;
            currentResult.uploadBytes = transferredBytes;
            appendSnapshot(Phase.POST);
            phaseLog.append("url{").append(uploadTest.url).append("}");
            appendInterrupts(phaseLog, uploadTest.interrupts);
            StringBuilder log = phaseLog;
            JsonWriter writer = new JsonWriter();
            writer.put("connLogs", uploadTest.connectionLogs);
            log.append(writer.toString());
            phaseLog.append("clientResultMain{").append(uploadResult).append("}");
            phaseLog.append("clientResultAvg{").append(uploadAvg).append("}");
            phaseLog.append("clientResultB50{").append(uploadB50).append("}");
            phaseLog.append("clientResultB60{").append(uploadB60).append("}");
            uploadTest.appendDetails(phaseLog);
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
        if (failed && config.isAbortOnError() || cancelled) {
            stop(failed);
        }
        return uploadResult;
    }

    public void cancel() {
        cancelled = true;
        Thread thread = workerThread;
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
                downloadTest.commandQueue.put(SpeedCollector.STOP);
            } catch (Exception e) {
            }
        }
        SpeedCollector uploadTest = this.uploadTest;
        if (uploadTest != null) {
            try {
                uploadTest.commandQueue.put(SpeedCollector.STOP);
            } catch (Exception e) {
            }
        }
        VideoTestTask videoTest = this.videoTest;
        if (videoTest != null) {
            videoTest.stop(726);
        }
    }

    public Location getLocation() {
        Location location;
        if (!CoreMediator.instance.permissions.isLocationGranted()) {
            location = null;
        } else {
            location = CoreMediator.instance.locationUpdater.lastLocation;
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
        CoreMediator.instance.meters.listeners.remove(this);
    }

    public void startListening() {
        CoreMediator.instance.meters.listeners.add(this);
    }

    public void requestFinish() {
        cancelReason = CancelReason.NONE;
        Message message = new Message();
        message.what = 1;
        Handler handler = this.handler;
        if (handler != null) {
            handler.sendMessage(message);
        }
    }

    public final void appendSnapshot(Phase phase) {
        JsonWriter snapshot = MeasurementUtils.createSnapshot(phase, testStartTime, radioSnapshot, getLocation());
        phaseLog.append(snapshot.toString());
        notifySignal(phase);
    }

    public final int finishWebLoad(long endTime) {
        webLoadCount++;
        if (sampleBufferCount > 0) {
            SampleBuffer[] buffers = sampleBuffers;
            int index = 0;
            SampleBuffer buffer = buffers[0];
            int count = buffer.count;
            if (count > 0) {
                long[] endTimes = buffer.endTimes;
                endTimes[count - 1] = endTime;
                count--;
                webLoadTime = (int) (endTimes[count] - buffer.startTimes[0]);
                SpeedTestResult currentResult = result;
                if (currentResult != null) {
                    currentResult.webLoadTime = webLoadTime;
                    long now = Clock.now();
                    // the counters hold the values taken before the page load
                    uidRxBytes = UidTraffic.getRxBytes(appUid, now) - uidRxBytes;
                    uidTxBytes = UidTraffic.getTxBytes(appUid, now) - uidTxBytes;
                    mobileRxBytes = TrafficStats.getMobileRxBytes() - mobileRxBytes;
                    mobileTxBytes = TrafficStats.getMobileTxBytes() - mobileTxBytes;
                    totalRxBytes = TrafficStats.getTotalRxBytes() - totalRxBytes;
                    totalTxBytes = TrafficStats.getTotalTxBytes() - totalTxBytes;
                    SpeedTestResult target;
                    long receivedBytes;
                    if (NetworkState.isMobile(false)) {
                        target = result;
                        receivedBytes = mobileRxBytes;
                    } else {
                        target = result;
                        receivedBytes = totalRxBytes;
                    }
                    target.webKBytes = (int) (receivedBytes / 1024L);
                    int webKBytes = result.webKBytes;
                    phaseLog.append("urld{");
                    phaseLog.append("c{");
                    phaseLog.append(buffer.count);
                    phaseLog.append("}");
                    for (; index < buffer.count; index++) {
                        phaseLog.append("u");
                        phaseLog.append(index);
                        phaseLog.append("{");
                        phaseLog.append(result.webUrl);
                        phaseLog.append("#");
                        int offset = (int) (buffer.startTimes[index] - phaseStartTime);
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

    public final int finishHttpPing(ResultCollector collector) {
        List<HttpConnectionResult> results = collector.results;
        int size = results.size();
        int[] delays = new int[size];
        int[] lengths = new int[size];
        int minDelay = 0;
        int delaySum = 0;
        int maxDelay = 0;
        for (int index = 0; index < size; index++) {
            HttpConnectionResult pingResult = results.get(index);
            HttpDurations timing = pingResult.timing;
            long requestStart = timing.requestStart;
            int delay = (int) (timing.responseEnd - requestStart);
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
                length = pingResult.endOffset - pingResult.startOffset;
            }
            lengths[index] = length;
            delaySum += delay;
        }
        double deviation = 0.0;
        int average;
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
                phaseLog.append(pingResult.describe());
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
            currentResult.httpPingAvg = httpPingAvg;
            currentResult.httpPingMin = httpPingMin;
            currentResult.httpPingMax = httpPingMax;
            currentResult.httpPingDeviation = deviationMs;
        }
        return average;
    }

    public final void finishVideo(int code) {
        try {
            if (this.videoTest != null) {
                this.videoTest.stop(code);
                this.videoTest.postSnapshot = buildSnapshot(Phase.POST);
                notifySignal(Phase.POST);
                phaseStartTime = Clock.now();
                StringBuilder report = this.report;
                VideoTestTask videoTest = this.videoTest;
                JsonWriter writer = new JsonWriter();
                videoTest.writeTo(writer);
                report.append(writer.toString());
                copyVideoResults(this.videoTest, result);
            }
        } catch (Exception e) {
            CoreMediator.logError(e);
        }
    }

    public final void handleUrlPing(LineInfo pingResult) {
        icmpPingError = pingResult.errorCode;
        errorMessage = pingResult.errorMessage;
        if (!cancelled && icmpPingError == 0) {
            SpeedTestResult currentResult = result;
            if (currentResult != null) {
                pingAvg = (int) pingResult.avgRtt;
                pingMin = (int) pingResult.minRtt;
                pingMax = (int) pingResult.maxRtt;
                int deviation = (int) pingResult.rttDeviation;
                currentResult.ping = pingAvg;
                currentResult.pingMin = pingMin;
                currentResult.pingMax = pingMax;
                currentResult.pingDeviation = deviation;
            }
            String output = pingResult.getOutput();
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

    public void runStep(int step) {
        boolean runWeb = false;
        int nextStep;
        switch (step) {
            case 0: {
                listenerRegistry.register(this);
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
                if (mediator.getTestScheduler() != null) {
                    mediator.getTestScheduler().onSpeedTestStarted();
                }
                return;
            }
            case 1:
                if (this.config.isPingIcmpEnabled()) {
                    result = getOrCreateResult();
                    result.startTime = testStartTime;
                    if (NetworkState.isWifi()) {
                        Handler handler = this.handler;
                        String url = targets.probeTarget.getUrl();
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
            case 2:
                if (this.config.isDownloadEnabled()) {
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
                    phaseLog.append("tputcalc{").append(this.config.getThroughputCalc()).append("}");
                    phaseStartTime = Clock.now();
                    if (downloadTest == null) {
                        downloadTest = new SpeedCollector(handler, this.config.getInt("core.st.dl.streams", 2),
                                TrimMode.from(this.config.getThroughputCalc()), true,
                                this.config.getDownloadOptions());
                    }
                    appendSnapshot(Phase.INIT);
                    appendSnapshot(Phase.PRE);
                    downloadTest.start(targets.downloadTarget, limits.getDownloadLimit().getValue());
                    return;
                }
                nextStep = 3;
                break;
            case 3:
                if (this.config.isUploadEnabled() && meetsThreshold(this.config.getUploadThreshold())) {
                    addProbeResult();
                    uploadResult = 0;
                    this.sampleBufferCount = 0;
                    Arrays.fill(sampleBuffers, null);
                    phaseLog.setLength(0);
                    phaseLog.append("SpeedTestUL{v{4}");
                    phaseLog.append("tputcalc{").append(this.config.getThroughputCalc()).append("}");
                    phaseStartTime = Clock.now();
                    if (uploadTest == null) {
                        uploadTest = new SpeedCollector(handler, this.config.getInt("core.st.ul.streams", 2),
                                TrimMode.from(this.config.getThroughputCalc()), false,
                                this.config.getUploadOptions());
                    }
                    appendSnapshot(Phase.INIT);
                    appendSnapshot(Phase.PRE);
                    uploadTest.start(targets.uploadTarget, limits.getUploadLimit().getValue());
                    return;
                }
                runStep(4);
                return;
            case 4:
                if (this.config.isPingIcmpEnabled() && meetsThreshold(this.config.getPingThreshold())) {
                    addProbeResult();
                    startUrlPing();
                    return;
                }
                nextStep = 6;
                break;
            case 5:
                if (this.config.isWebsiteEnabled() && meetsThreshold(this.config.getWebThreshold())) {
                    addProbeResult();
                    this.sampleBufferCount = 0;
                    webLoadCount = 0;
                    Arrays.fill(sampleBuffers, null);
                    phaseStartTime = Clock.now();
                    phaseLog.setLength(0);
                    if (result != null) {
                        phaseLog.append("WebDownload{v{1}");
                        phaseLog.append("dt{");
                        phaseLog.append(TimeFormat.format(phaseStartTime));
                        phaseLog.append("}");
                        appendSnapshot(Phase.PRE);
                        phaseLog.append("skipped{");
                        if (this.config.getBoolean("tm.core.st.flag.forcedweb", false)) {
                            runWeb = true;
                        } else {
                            SpeedTestResult currentResult = result;
                            if (currentResult != null) {
                                if (currentResult.download < 200 || currentResult.upload < 100
                                        || currentResult.downloadBytes < 153600 || currentResult.uploadBytes < 76800) {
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
                        long now = Clock.now();
                        uidRxBytes = UidTraffic.getRxBytes(appUid, now);
                        uidTxBytes = UidTraffic.getTxBytes(appUid, now);
                        mobileRxBytes = TrafficStats.getMobileRxBytes();
                        mobileTxBytes = TrafficStats.getMobileTxBytes();
                        totalRxBytes = TrafficStats.getTotalRxBytes();
                        totalTxBytes = TrafficStats.getTotalTxBytes();
                        webUrl = targets.webTarget.getUrl();
                        result.webUrl = webUrl;
                    }
                    return;
                }
                nextStep = 8;
                break;
            case 6:
                if (this.config.isPingHttpEnabled() && meetsThreshold(this.config.getPingThreshold())) {
                    addProbeResult();
                    httpPingAvg = 0;
                    httpPingMin = 0;
                    httpPingMax = 0;
                    httpPingError = 0;
                    icmpPingError = 0;
                    this.sampleBufferCount = 0;
                    Arrays.fill(sampleBuffers, null);
                    String url = targets.httpPingTarget.getUrl();
                    Handler handler = this.handler;
                    ResultCollector collector = resultCollector;
                    this.config.getHttpPingCount();
                    this.config.getHttpPingTimeout();
                    this.task = new RepeatedDownloadTask(handler, collector, url, 5, 2000);
                    NetworkTask task = this.task;
                    workerThread = new Thread(task);
                    phaseStartTime = Clock.now();
                    phaseLog.setLength(0);
                    phaseLog.append("PingHTTP{v{3}");
                    phaseLog.append("url{");
                    phaseLog.append(url);
                    phaseLog.append("}");
                    phaseLog.append("dt{");
                    phaseLog.append(TimeFormat.format(phaseStartTime));
                    phaseLog.append("}");
                    appendSnapshot(Phase.PRE);
                    workerThread.start();
                    return;
                }
                nextStep = 5;
                break;
            case 8:
                if (this.config.isVideoEnabled() && meetsThreshold(this.config.getVideoThreshold())) {
                    addProbeResult();
                    handler.sendEmptyMessage(708);
                    SpeedTestSettings config = this.config;
                    Handler handler = this.handler;
                    MediaPlayer mediaPlayer = this.mediaPlayer;
                    videoTest = new VideoTestTask(config, handler, mediaPlayer);
                    videoTest.prepare();
                    return;
                }
                nextStep = 10;
                break;
            case 9:
                if (!this.config.startsAfterMapping()) {
                    startTest();
                }
                return;
            case 10:
                if (this.config.isFeedbackQueryEnabled()) {
                    requestFeedback();
                    return;
                }
                if (handler != null) {
                    stop(false);
                }
                return;
            case 11: {
                handler.sendEmptyMessage(2);
                listenerRegistry.unregister(this);
                return;
            }
            default:
                return;
        }
        runStep(nextStep);
    }

    public final void parseIadResponse(String response) {
        if (response != null && response.length() > 0) {
            String encoded = Base64.encodeToString(response.getBytes(), Base64.NO_WRAP);
            StringOutline.append(report, "IADHttp{", encoded, "}");
        }
        routerInfo = new HttpIadQuery(wifiConnection);
        boolean parsed = routerInfo.parse(response);
        SpeedTestResult currentResult = result;
        if (currentResult != null && parsed) {
            currentResult.routerInfo = routerInfo;
        }
        if (wifiConnection != null) {
            MacVendorLookup lookup;
            String bssid;
            MacVendorLookup.Vendor vendor;
            if (parsed && routerType == MacVendorLookup.Vendor.UNKNOWN) {
                lookup = MacVendorLookup.getInstance();
                bssid = wifiConnection.bssid;
                vendor = MacVendorLookup.Vendor.EASYBOX;
            } else {
                if (parsed || routerType != MacVendorLookup.Vendor.UNKNOWN) {
                    return;
                }
                lookup = MacVendorLookup.getInstance();
                bssid = wifiConnection.bssid;
                vendor = MacVendorLookup.Vendor.NOT_SUPPORTED;
            }
            lookup.remember(bssid, vendor);
        }
    }

    public final void appendPingResult(LineInfo pingResult) {
        appendSnapshot(Phase.POST);
        String response = pingResult.response;
        phaseLog.append("resp{");
        phaseLog.append(response);
        phaseLog.append("}");
        if (pingResult.errorCode > 0 || cancelled) {
            phaseLog.append("errorCode{");
            if (cancelled) {
                phaseLog.append(500);
            } else {
                phaseLog.append(pingResult.errorCode);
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

    public final void copyVideoResults(VideoTestTask videoTest, SpeedTestResult target) {
        VideoSource source = videoTest.source;
        if (source != null) {
            if (source instanceof HostedVideoSource) {
                target.videoId = ((HostedVideoSource) source).videoId;
            }
            if (source.resolution != null) {
                target.videoResolution = source.resolution.width + "x" + source.resolution.height;
            }
            if (source.format.length() > 0) {
                target.videoFormat = source.format;
            }
        }
        target.videoStartDelay = videoTest.startDelay;
        target.videoStallCount = videoTest.getStallCount();
        target.videoStallDuration = videoTest.stallDuration;
        long endTime = videoTest.endTime;
        long startTime = videoTest.startTime;
        target.videoPlayTime = endTime > startTime ? endTime - startTime : 0L;
        target.videoLoadedBytes = (int) videoTest.loadedBytes;
        target.videoQuality = videoTest.quality;
    }

    public final void parseUpnpResponse(String response) {
        if (report != null && response != null && response.length() > 0) {
            String encoded = Base64.encodeToString(response.getBytes(), Base64.NO_WRAP);
            StringOutline.append(report, "UPnP{", encoded, "}");
        }
        routerInfo = new UpnpBandwidthQuery(wifiConnection);
        boolean parsed = routerInfo.parse(response);
        SpeedTestResult currentResult = result;
        if (currentResult != null && parsed) {
            currentResult.routerInfo = routerInfo;
        }
        if (wifiConnection != null && parsed && routerType == MacVendorLookup.Vendor.UNKNOWN) {
            MacVendorLookup.getInstance().remember(wifiConnection.bssid, MacVendorLookup.Vendor.FRITZBOX);
        }
    }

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
                        downloadFeedback = (int) item.getDouble(key);
                        result.downloadFeedback = downloadFeedback;
                    } else if ("u".equals(type)) {
                        uploadFeedback = (int) item.getDouble(key);
                        result.uploadFeedback = uploadFeedback;
                    } else if ("p".equals(type)) {
                        int value = (int) item.getDouble(key);
                        result.pingFeedback = value;
                    } else if ("vl".equals(type)) {
                        int value = (int) item.getDouble(key);
                        result.videoLoadFeedback = value;
                    } else if ("vs".equals(type)) {
                        int value = (int) item.getDouble(key);
                        result.videoStallFeedback = value;
                    } else if ("vtp".equals(type)) {
                        long value = item.getLong(key);
                        result.videoThroughputFeedback = value;
                    }
                }
            } catch (Exception e) {
            }
        }
        handler.sendEmptyMessage(602);
    }

    @Override
    public void onServiceEvent(ServiceEvent event, int slot) {
    }

    public void notifySignal(Phase phase) {
        if ((phase == Phase.PRE || phase == Phase.POST) && radioSnapshot != null && handler != null) {
            Message message = new Message();
            message.what = 24;
            message.arg1 = radioSnapshot.getSignalLevel();
            handler.sendMessage(message);
        }
    }

    @Override
    public void onRadioSnapshot(RadioSnapshot snapshot, int slot) {
        if (snapshot != null && snapshot.supports(ServiceType.DATA)) {
            radioSnapshot = snapshot;
        }
    }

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

    public final void appendInterrupts(StringBuilder builder, List<InterruptRecord> interrupts) {
        if (!interrupts.isEmpty()) {
            JsonWriter writer = new JsonWriter();
            writer.putList("irqs", "irq", interrupts);
            builder.append(writer.toString());
        }
    }

    public final JsonWriter buildSnapshot(Phase phase) {
        return MeasurementUtils.createSnapshot(phase, testStartTime, radioSnapshot, getLocation());
    }

    // a threshold applies only while the last download result is at most two hours old
    public final boolean meetsThreshold(long threshold) {
        if (threshold <= 0L) {
            return true;
        }
        long lastDownloadSpeed = counters.getLastDownloadSpeed();
        long lastDownloadTime = counters.getLastDownloadTime();
        if (Math.abs(Clock.now() - lastDownloadTime) > 7200000L) {
            return true;
        }
        return lastDownloadSpeed > threshold;
    }

    public final void startGatewayPing() {
        String gateway = NetworkState.getGatewayAddress();
        task = new PingTask(handler, gateway, PingTask.Mode.ICMP_GATEWAY, config);
        workerThread = new Thread(task);
        phaseStartTime = Clock.now();
        phaseLog.setLength(0);
        phaseLog.append("PingGW{v{3}");
        phaseLog.append("url{");
        phaseLog.append(gateway);
        phaseLog.append("}");
        phaseLog.append("cmd{");
        phaseLog.append("ping");
        phaseLog.append(" ");
        phaseLog.append(config.getPingArguments());
        phaseLog.append(" ");
        phaseLog.append(gateway);
        phaseLog.append("}");
        phaseLog.append("dt{");
        phaseLog.append(TimeFormat.format(phaseStartTime));
        phaseLog.append("}");
        appendSnapshot(Phase.PRE);
        workerThread.start();
    }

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

    public void clearListener() {
        SettingsListener current = listener;
        if (current == null) {
            return;
        }
        synchronized (current) {
            listener = null;
        }
    }

    public PageLoadListener createPageLoadListener() {
        Handler handler = this.handler;
        config.getPageLoadTimeout();
        return new PageLoadListener(handler, 10000);
    }

    public SpeedTestResult getOrCreateResult() {
        if (result == null) {
            result = new SpeedTestResult(Clock.now(), config.getTriggerMode());
        }
        return result;
    }
}
