/*
 * Runs one task's speed test as a chain of steps on a SpeedTestRunner. The constructor turns the
 * config's test flags into step codes in pendingCounts. start checks network, battery and display,
 * and if all pass it posts message 9999 so runNextTask runs on the handler's looper. Each
 * runNextTask call starts one step: step 0 first, then the pending tests in array order, and
 * finally a finish request. The runner reports back through onEvent: completion events call
 * runNextTask again, and event 2 reports success and releases everything.
 */
package app.autotest;

import android.content.Context;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import app.network.NetworkUtils;
import app.event.CoreMediator;
import app.battery.BatteryInfo;
import app.executor.HandlerScheduler;
import app.executor.Threads;
import app.core.telephony.PowerHolder;
import app.telephony.ServiceLocator;
import app.speedtest.PageLoadListener;
import app.speedtest.SettingsListener;
import app.speedtest.SpeedTestRunner;
import g.k.optin.remotetask.SpeedTestLog;
import net.evtedor.context.precheck.PrecheckResult;

public class TaskRunner implements Handler.Callback, TaskCallback, SettingsListener {
    public AutoTask task;
    public SpeedTestRunner runner;
    public Context context;
    public TaskListener callback;
    public final Handler handler;
    /**
     * This is the main-thread handler; loadWebPage is posted here so the WebView is built on the
     * main thread.
     */
    public final Handler uiHandler;
    public StConfig config;
    /**
     * Each page load resets this to 0. Event 400 advances the chain only while it is still 0, so
     * later 400 events for the same page do nothing.
     */
    public int retryCount;

    /* 每种测试待执行的状态码，0表示无需执行 */
    public int pendingCounts[] = {0, 0, 0, 0, 0, 0};
    /*测试类型，对应于测试数组索引*/
    public enum RostType {
        ROSTTypeDownload,
        ROSTTypeUpload,
        ROSTTypePingHttp,
        ROSTTypePing,
        ROSTTypeWebsite,
        ROSTTypeVideo
    }

    public boolean stopped;
    /**
     * 0 makes runNextTask run step 0 before any flagged test; it is set to -1 after that.
     */
    public int pendingMeasure;

    /**最低电池电量*/
    public int minBatteryLevel;
    /**最近两次的即时测量值*/
    public int instantMeasures[] = {Integer.MIN_VALUE, Integer.MIN_VALUE};
    /**
     * instantIndex alternates between 0 and 1, so each new value overwrites the older of the two.
     */
    public int instantIndex = 0;

    public TaskRunner(TaskListener listener, AutoTask task, Looper looper) {
        super();
        this.task = task;
        context = CoreMediator.instance.context;
        this.callback = listener;
        this.handler = new Handler(looper, this);
        this.uiHandler = ((HandlerScheduler) Threads.mainThread()).handler;
        config = task != null ? task.speedTest : null;
        // A limit of -1 lets any battery level pass the check in start.
        minBatteryLevel = config != null ? config.getBatteryLimit() : -1;
        runner = new SpeedTestRunner(context, config, new SpeedTestLog());
        runner.setListener(this);

        /*根据任务配置，为每种测试设置对应的状态码*/
        int index;
        // For example, the download and ping flags give {2, 0, 0, 4, 0, 0}, so the steps run 0,
        // then 2, then 4, then finish. HTTP ping (index 2, code 6) would run before ping (index 3,
        // code 4).
        if (config.isDlFlag()) {/*下载*/
            index = RostType.ROSTTypeDownload.ordinal();
            pendingCounts[index] = 2;
        }
        if (config.isUlFlag()) {/*上传*/
            index = RostType.ROSTTypeUpload.ordinal();
            pendingCounts[index] = 3;
        }
        if (config.isHttpingFlag()) {/*http ping*/
            index = RostType.ROSTTypePingHttp.ordinal();
            pendingCounts[index] = 6;
        }
        if (config.isPingFlag()) {/*ping*/
            index = RostType.ROSTTypePing.ordinal();
            pendingCounts[index] = 4;
        }
        if (config.isWebFlag()) {/*打开网页*/
            index = RostType.ROSTTypeWebsite.ordinal();
            pendingCounts[index] = 5;
        }
        if (config.isVideoFlag()) {/*视频检测*/
            index = RostType.ROSTTypeVideo.ordinal();
            pendingCounts[index] = 8;
        }
        pendingMeasure = 0;
    }

    /**
     * Runs on the main thread. It builds a WebView with the runner's page load listener and a
     * cleared cache, then runs step 5. JavaScript is enabled only when a result exists and
     * core.st.webpages.jsenable is true. Any failure is logged, and no page is loaded.
     */
    private void loadWebPage() {
        boolean enableJavaScript;

        try {
            RelativeLayout layout = new RelativeLayout(context);
            WebView webView = new WebView(context);
            layout.addView(webView);

            PageLoadListener webViewClient =runner.createPageLoadListener();

            webView.setOnTouchListener(null);
            webView.setWebViewClient(webViewClient);
            webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
            webView.clearCache(true);
            runner.runStep(5);

            if (runner.getOrCreateResult() != null) {
                enableJavaScript =
                        config.getBoolean("core.st.webpages.jsenable", false);

                if (enableJavaScript) {
                    webView.getSettings().setJavaScriptEnabled(true);
                }
            }
            retryCount = 0;
            String webUrl = runner.webUrl;
            // Uses the runner's webUrl when it is non-empty, otherwise the configured website
            // target.
            String targetHost = webUrl != null && webUrl.length() > 0 ? runner.webUrl : runner.targets.website.getTargetUrl();
            webView.loadUrl(targetHost);
        } catch (Throwable e) {
            CoreMediator.logException(e);
        }

    }

    /**
     * 开始任务，首先检查网络、电池和屏幕状态是否满足，如果不满足就返回错误结果，如果满足就开始执行测试。
     */
    @Override
    public void start() {
        ConditionResult conditionResult;

        // The checks run in the order network, battery, display, and the first failure decides the
        // result.
        if (!NetworkUtils.isNetworkConnected()){
            conditionResult = ConditionResult.FAILED_REASON_RADIO_OFF;
        } else {
            BatteryInfo batteryInfo = CoreMediator.instance.getBatteryInfo();
            int status = batteryInfo.plugged;

            // The check passes on charge level or on any charger. For example, level 15 with limit
            // 20 fails when unplugged but passes on USB.
            boolean isBatteryChecked = batteryInfo.level >= minBatteryLevel
                    || status == BatteryManager.BATTERY_PLUGGED_AC
                    || status == BatteryManager.BATTERY_PLUGGED_USB
                    || status == BatteryManager.BATTERY_PLUGGED_WIRELESS;
            if (!isBatteryChecked) {
                conditionResult = ConditionResult.FAILED_REASON_BATTERY_LEVEL;
            } else {
                boolean isDisplayOn = ((PowerHolder) ServiceLocator.getTaskResult()).isScreenOn();
                StConfig.DisplayState displayOn = config.getDisplayOn();
                boolean displayOnControl = true;
                // ANY always passes, ON needs the screen on and OFF needs it off; any other state
                // fails.
                switch (displayOn) {
                    case ANY:
                        displayOnControl = true;
                        break;
                    case ON:
                        displayOnControl = isDisplayOn;
                        break;
                    case OFF:
                        displayOnControl = !isDisplayOn;
                        break;
                    default:
                        displayOnControl = false;
                        break;

                }

                if (!displayOnControl) {
                    conditionResult = ConditionResult.FAILED_DISPLAY_STATE_EVALUATION;
                } else
                    conditionResult = ConditionResult.PASSED;
            }
        }

        if (conditionResult != ConditionResult.PASSED) {
            // With no task, a failed check does nothing. Otherwise the task is marked and the
            // listener hears of the abort before cancel tears the runner down.
            if (task != null) {
                task.state = TaskResult.RUN_CONDITION_FAILED;
                task.resultCode = conditionResult;
                if (callback != null) {
                    callback.onTaskAborted(task);
                }

                cancel();
            }
        } else {
            // The first step runs later on the handler's looper via message 9999, not inside this
            // call.
            this.stopped = false;
            runner.startListening();
            // 9999: 执行下一个测试
            handler.sendEmptyMessage(9999);
            if (callback != null) {
                callback.onTaskStarted(task);
            }
        }
    }

    /**
     * 清除任务，释放测试执行器并移除待处理的消息。
     */
    @Override
    public void release() {
        // A repeat call skips this block, because runner is null after the first call.
        if (runner != null) {
            runner.clearListener();
            runner.stopListening();
            if (runner.handler != null) {
                runner.handler.removeCallbacksAndMessages(null);
            }
            runner = null;
        }

        // Dropping all messages also removes a queued 9999, so no further step starts.
        handler.removeCallbacksAndMessages(null);
    }

    private void runNextTask() {
        // cancel sets stopped, which makes any later call do nothing.
        if (stopped) {
            return;
        }

        /*先执行一次初始状态*/
        if (pendingMeasure >= 0) {
            runner.runStep(pendingMeasure);
            pendingMeasure = -1;
            return;
        }

        // Instant measures belong to one step, so they are reset before the next step begins.
        instantMeasures[0] = Integer.MIN_VALUE;
        instantMeasures[1] = Integer.MIN_VALUE;
        instantIndex = 0;

        for (int index = 0; index < pendingCounts.length; index++) {
            int state = pendingCounts[index];
            if (state > 0) {
                pendingCounts[index] = 0;

                // The slot is already cleared here, so if the network is down the step is dropped
                // and the whole task is cancelled.
                if (NetworkUtils.isNetworkConnected()) {
                    // counter gets the RostType ordinal of the step being started, which is
                    // reported through onTaskProgress.
                    task.counter = index;
                    if (callback != null) {
                        callback.onTaskProgress(task);
                    }
                    // Code 5 is the web page test; it is posted to the main thread, and
                    // loadWebPage calls runStep(5) there.
                    if (state == 5) {
                        uiHandler.post(this::loadWebPage);
                    } else {
                        runner.runStep(state);
                    }
                } else {
                    cancel();
                }
                return;

            }
        }
        //没有待执行的任务，结束执行
        runner.requestFinish();
    }

    /**
     * Handles runner events in two passes. The first switch records instant measures, advances the
     * chain on completion events and stores skip reasons. The second pass finishes the task on
     * event 2. Events 501 to 507 return after the first pass.
     */
    public void onEvent(int event, int result, Bundle extra) {
        switch (event) {
            case 24:{
                // A missing INSTANT_MEASURE is read as 0.
                instantMeasures[instantIndex] = extra.getInt("INSTANT_MEASURE",0);
                instantIndex = (instantIndex + 1) % 2;
                break;
            }
            case 102:
            case 202:
            case 300:
            case 312:
                runNextTask();
                break;
            case 709:
            case 722:
            case 723:
            case 725:
                runNextTask();
                break;
            case 1000:
                runNextTask();
                break;
            case 400:
                if (retryCount == 0) {
                    retryCount++;
                    runNextTask();
                }
                break;
            case 1002:
                // when skipped reason is known, set it
                if (extra.containsKey("skippedReason") && task != null) {
                    // task.stats is cast to SkippedTestRecord. Codes 0 to 9 map to a
                    // PrecheckResult, and any other code leaves NONE.
                    SkippedTestRecord rec = (SkippedTestRecord) task.stats;
                    int reasonNumerical = extra.getInt("skippedReason");

                    PrecheckResult skippedReason = PrecheckResult.NONE;
                    switch (reasonNumerical) {
                        case 0:
                            skippedReason = PrecheckResult.SERVER_NOT_AVAILABLE;
                            break;
                        case 1:
                            skippedReason = PrecheckResult.IN_ROAMING;
                            break;
                        case 2:
                            skippedReason = PrecheckResult.DATA_COLLECTION_INACTIVE;
                            break;
                        case 3:
                            skippedReason = PrecheckResult.MISSING_PERMISSIONS;
                            break;
                        case 4:
                            skippedReason = PrecheckResult.DEACTIVATED_REMOTELY;
                            break;
                        case 5:
                            skippedReason = PrecheckResult.NETWORK_NOT_CONNECTED;
                            break;
                        case 6:
                            skippedReason = PrecheckResult.CANNOT_RUN_IN_WIFI;
                            break;
                        case 7:
                            skippedReason = PrecheckResult.CANNOT_RUN_IN_MOBILE;
                            break;
                        case 8:
                            skippedReason = PrecheckResult.CANNOT_RUN_ON_MOBILE_NETWORK_CLASS;
                            break;
                        case 9:
                            skippedReason = PrecheckResult.CANNOT_RUN_ON_MOBILE_NETWORK_TYPE;
                            break;
                    }

                    rec.skipReason = skippedReason;
                }
                break;
        }

        if (event >= 501 && event <= 507) {
            return;
        }

        switch (event) {

            case 2: /* Stop */ {
                runner.stopListening();
                // A cancelled run has stopped set, so it is released without being reported as a
                // success.
                if (!stopped) {
                    task.state = TaskResult.SUCCESS;
                    if (callback != null) {
                        callback.onTaskFinished(task);
                    }
                }
                release();
                break;
            }
            default: {
                RostType foundIndex = null;

                if (100 < event && event < 200) {
                    foundIndex = RostType.ROSTTypeDownload;
                } else if (200 < event && event < 300) {
                    foundIndex = RostType.ROSTTypeUpload;
                } else if (300 < event && event < 312) {
                    foundIndex = RostType.ROSTTypePing;
                } else if (312 < event && event < 400) {
                    foundIndex = RostType.ROSTTypePingHttp;
                } else if (400 < event && event <= 403) {
                    foundIndex = RostType.ROSTTypeWebsite;
                }

                break;
            }
        }
    }

    @Override
    public void cancel() {
        // stopped is set first, which stops runNextTask and keeps event 2 from reporting success.
        // Exceptions while tearing down are only logged.
        stopped = true;
        try {
            if (runner != null) {
                runner.cancel();
                runner.requestFinish();
            }
            release();
        } catch (Exception e) {
            CoreMediator.logException(e);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {

        try {
            if (msg.what == 9999) {
                runNextTask();
            }
        } catch (Exception e) {
            CoreMediator.logException(e);
        }
        // Returning false lets the Handler's own handleMessage run too, as Handler.Callback
        // defines.
        return false;

    }
}
