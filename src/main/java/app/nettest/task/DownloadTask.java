/*
 * Performs a timed HTTP GET download for a speed measurement, passing each read's start time, end
 * time and size to a stream buffer while the shared collector decides when to stop. Around each
 * setup stage (URL parsing, opening, connecting, getting the stream) it records a numbered
 * checkpoint from 0 to 4 with the device clock and the system's total and mobile received-byte
 * counters. Each stage has its own failure code (501, 502, 503, 505), which is stored, wrapped in
 * a TestResult for the optional results list, and reported to the collector once run() ends.
 * cancel() can be called from another thread to end the loop and release the connection.
 */
package app.nettest.task;

import android.net.TrafficStats;

import app.event.CoreMediator;
import app.network.DeviceInfo;
import app.process.network.ByteUtils;
import app.speedtest.CdnInfo;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * Represents download task
 *
 */
public class DownloadTask extends NetworkTask{

    private final SpeedCollector controller;
    private final SpeedCollector.StreamBuffer listener;
    private final String url;
    private final List<TestResult> results;
    /**
     * Cleared by cancel(); both the outer loop and the read loop check it.
     */
    private boolean running;
    private InputStream stream;
    /**
     * Connection of current request execution
     */
    private HttpURLConnection connection;
    /**
     * Wrapper for CDN headers to collect to.
     */
    public final CdnInfo cdnInfo;

    public DownloadTask(SpeedCollector controller, SpeedCollector.StreamBuffer listener, String url, List<TestResult> results) {
        this.running = true;
        this.stream = null;
        this.connection = null;
        this.cdnInfo = new CdnInfo();
        this.controller = controller;
        this.listener = listener;
        this.url = url;
        this.results = results;
    }

    /**
     * @see app.nettest.task.NetworkTask#cancel()
     */
    @Override
    public void cancel() {
        running = false;
        ByteUtils.closeQuietly(stream);
        if (connection != null) {
            try {
                connection.disconnect();
                connection = null;
            } catch (Exception e) {
                //suppress any exceptions
            }
        }
    }

    /**
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
        Thread currentThread = Thread.currentThread();
        int readSize;
        byte[] listenerBuff = new byte[128 * 1024];
        // Stay empty and 0 when the download ends without error, and are passed to recordError in
        // that case too.
        String errorDescription = "";
        int reason = 0;

        while (!currentThread.isInterrupted() && running) {
            long currentTime = DeviceInfo.getEndTime();
            long totalRx = TrafficStats.getTotalRxBytes();
            long mobileRx = TrafficStats.getMobileRxBytes();
            // Checkpoint 0 marks the start of an attempt, before the URL is parsed.
            controller.recordTiming(0, currentTime, totalRx, mobileRx);

            URL urlConnection = null;
            try {
                urlConnection = new URL(url);
                totalRx = TrafficStats.getTotalRxBytes();
                mobileRx = TrafficStats.getMobileRxBytes();
                currentTime = DeviceInfo.getEndTime();
                controller.recordTiming(1, currentTime, totalRx, mobileRx);
            } catch (Exception ex) {
                // A malformed URL ends the task here; results may be null, in which case only the
                // collector hears of the error.
                reason = 501;
                errorDescription = ex.getMessage();
                CoreMediator.logError(ex);
                TestResult errorResult = TestResult.fromException(501, ex);
                if (results != null) {
                    results.add(errorResult);
                }
                cancel();
                break;
            }

            try {
                connection = (HttpURLConnection) urlConnection.openConnection();
                connection.setRequestMethod("GET");

                totalRx = TrafficStats.getTotalRxBytes();
                mobileRx = TrafficStats.getMobileRxBytes();
                currentTime = DeviceInfo.getEndTime();
                controller.recordTiming(2, currentTime, totalRx, mobileRx);

                // collectCdnHeaders runs only after connect() returns, so a failed connection goes
                // to the 502 path before any headers are read.
                connection.connect();

                //Collect CDN related info
                cdnInfo.collectCdnHeaders(urlConnection, connection);
            } catch (Exception ex) {
                reason = 502;
                errorDescription = ex.getMessage();
                CoreMediator.logError(ex);
                TestResult errorResult = TestResult.fromException(502, ex);
                if (results != null) {
                    results.add(errorResult);
                }
                cancel();
                break;
            }

            try {
                totalRx = TrafficStats.getTotalRxBytes();
                mobileRx = TrafficStats.getMobileRxBytes();
                currentTime = DeviceInfo.getEndTime();
                // Checkpoints 3 and 4 bracket the call that waits for the response stream, so
                // their difference covers that wait.
                controller.recordTiming(3, currentTime, totalRx, mobileRx);

                stream = connection.getInputStream();

                totalRx = TrafficStats.getTotalRxBytes();
                mobileRx = TrafficStats.getMobileRxBytes();
                currentTime = DeviceInfo.getEndTime();
                controller.recordTiming(4, currentTime, totalRx, mobileRx);
            } catch (Exception ex) {
                reason = 503;
                errorDescription = ex.getMessage();
                CoreMediator.logError(ex);
                TestResult errorResult = TestResult.fromException(503, ex);
                if (results != null) {
                    results.add(errorResult);
                }
                cancel();
                break;
            }

            try {
                currentTime = DeviceInfo.getEndTime();
                // The first read sits outside the loop so its sample is recorded even when it
                // returns -1 or 0, in which case the loop body never runs.
                readSize = stream.read(listenerBuff);

                long endReadTime = DeviceInfo.getEndTime();
                listener.addSample(currentTime, endReadTime, readSize);

                // keep reading until the stream ends or the controller's limits are reached
                while (readSize > 0 && !currentThread.isInterrupted() && running) {
                    currentTime = DeviceInfo.getEndTime();
                    readSize = stream.read(listenerBuff);

                    endReadTime = DeviceInfo.getEndTime();
                    // Every read is sampled, including the final one that returns -1 at the end of
                    // the stream.
                    listener.addSample(currentTime, endReadTime, readSize);
                    // Limits are refreshed after each sample and checked straight away, so the
                    // download can stop mid-stream as soon as the collector reports its limit
                    // reached.
                    controller.updateLimits();

                    if (controller.limits.isLimitReached()) {
                        break;
                    }
                }
            } catch (Exception ex) {
                // Read failures end up here, including one caused by cancel() closing the stream
                // from another thread; unlike the setup stages, this path does not call logError.
                reason = 505;
                errorDescription = ex.getMessage();
                TestResult errorResult = TestResult.fromException(505, ex);
                if (results != null) {
                    results.add(errorResult);
                }
                cancel();
                break;
            }
            // cancel() clears running, so a finished or limit-stopped download also ends the outer
            // loop after one pass.
            cancel();
        }

        // Called once per run, with code 0 and an empty description when nothing failed.
        controller.recordError(reason, errorDescription);
    }
}
