/*
 * Runs one HTTP upload throughput pass against url and reports it to the shared SpeedCollector.
 * Each pass parses the URL, opens a chunked POST-capable connection, then writes 1 KiB slices of a
 * random buffer until the collector's limits say stop or the task is cancelled, timing every write
 * for the StreamBuffer listener. Stage timings 0–4 and two response timing samples go to the
 * collector. Each failing setup or write stage adds a TestResult with its own code (501, 502, 504,
 * 505) and ends the task. A successful pass drains the response, collects CDN headers and calls
 * cancel(), which ends the loop. The outcome is always reported last through recordError.
 */
package app.nettest.task;

import android.net.TrafficStats;

import app.event.CoreMediator;
import app.network.DeviceInfo;
import app.process.network.ByteUtils;
import app.speedtest.CdnInfo;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Random;

public final class UploadTask extends NetworkTask
{
    /**
     * Shared collector: receives per-stage timing marks with TX byte counters, decides through its
     * limits when to stop writing, and gets the final result code and message.
     */
    public final SpeedCollector controller;
    /**
     * Receives one sample per written block: start time, end time and byte count.
     */
    public final SpeedCollector.StreamBuffer listener;
    public final String url;

    /**
     * Cleared only by cancel(); checked before each pass and before every block write after the
     * first.
     */
    public boolean running;
    /**
     * Streams and connection are held in fields so cancel(), possibly called from another thread,
     * can close them and unblock a pending write or read.
     */
    public OutputStream outStream;
    public InputStream inStream;
    public HttpURLConnection connection;
    /**
     * Gathers CDN response headers after a completed upload.
     */
    public final CdnInfo counter;
    /**
     * Optional sink for per-stage failure records; null skips recording.
     */
    public final List<TestResult> errors;

    public UploadTask(SpeedCollector controller, SpeedCollector.StreamBuffer listener, String url, List<TestResult> errors)
    {
        this.running = true;
        this.outStream = null;
        this.inStream = null;
        this.connection = null;
        this.counter = new CdnInfo();

        this.controller = controller;
        this.listener = listener;
        this.url = url;
        this.errors = errors;
    }

    /**
     * Synchronized like the block write in run(), so closing the streams waits for any block that
     * is currently being written. The streams are closed before disconnecting. A failing
     * disconnect is ignored and leaves the connection field set.
     */
    @Override
    public synchronized void cancel()
    {
        this.running = false;
        ByteUtils.closeQuietly(this.inStream);
        ByteUtils.closeQuietly(this.outStream);

        if (this.connection != null)
        {
            try
            {
                this.connection.disconnect();
                this.connection = null;
            }
            catch (Exception ignore)
            {
            }
        }
    }

    @Override
    public void run()
    {
        int resultCode;
        String resultMessage;

        int blockSize = 1024;
        int offset;
        String message;

        long now;
        long now0;

        Thread thread = Thread.currentThread();
        // 600 blocks of 1024 bytes, 614400 bytes in all, filled once and reused as a sliding
        // window, so no new data is generated per write.
        byte[] randBytes = new byte[blockSize * 600];
        // Seeded from the clock, so each run sends different bytes.
        Random rand = new Random(DeviceInfo.getCurrentTime());
        rand.nextBytes(randBytes);

        // cancel() at the end of a pass clears running, so the next check ends the loop
        while (true)
        {
            // 0 is the success code; it stays 0 when the loop exits through the running/interrupt
            // check.
            resultCode = 0;
            if (thread.isInterrupted() || !this.running)
            {
                resultMessage = "";
                break;
            }

            // Stage 0 marks the start of a pass, before the URL is parsed; stages 1–4 follow each
            // setup step in order.
            this.controller.recordTiming(0, DeviceInfo.getEndTime(),
                    TrafficStats.getTotalTxBytes(), TrafficStats.getMobileTxBytes());

            Exception error;
            failed:
            {
                URL endpoint;
                try
                {
                    message = "URL=" + this.url;
                    // A malformed URL fails here and is recorded as 501.
                    endpoint = new URL(this.url);

                    this.controller.recordTiming(1, DeviceInfo.getEndTime(),
                            TrafficStats.getTotalTxBytes(), TrafficStats.getMobileTxBytes());
                }
                catch (Exception e)
                {
                    error = e;
                    resultMessage = e.getMessage();
                    TestResult errorRecord = TestResult.fromException(501, e);
                    if (this.errors != null)
                    {
                        this.errors.add(errorRecord);
                    }
                    resultCode = 501;
                    break failed;
                }

                try
                {
                    this.connection = (HttpURLConnection) endpoint.openConnection();
                    this.connection.setDoOutput(true);
                    // Chunk length 0 selects the default chunk size, so the body is streamed
                    // without a Content-Length and without buffering the whole upload in memory.
                    this.connection.setChunkedStreamingMode(0);
                    this.controller.recordTiming(2, DeviceInfo.getEndTime(),
                            TrafficStats.getTotalTxBytes(), TrafficStats.getMobileTxBytes());
                    // Connect failures, including DNS and socket errors, are recorded as 502.
                    this.connection.connect();

                    this.controller.recordTiming(3, DeviceInfo.getEndTime(),
                            TrafficStats.getTotalTxBytes(), TrafficStats.getMobileTxBytes());
                }
                catch (Exception e)
                {
                    error = e;
                    resultMessage = e.getMessage();
                    TestResult errorRecord = TestResult.fromException(502, e);
                    if (this.errors != null)
                    {
                        this.errors.add(errorRecord);
                    }
                    resultCode = 502;
                    break failed;
                }

                try
                {
                    // Failure to obtain the request body stream is recorded as 504.
                    this.outStream = this.connection.getOutputStream();
                    this.controller.recordTiming(4, DeviceInfo.getEndTime(),
                            TrafficStats.getTotalTxBytes(), TrafficStats.getMobileTxBytes());
                }
                catch (Exception e)
                {
                    error = e;
                    resultMessage = e.getMessage();
                    TestResult errorRecord = TestResult.fromException(504, e);
                    if (this.errors != null)
                    {
                        this.errors.add(errorRecord);
                    }
                    resultCode = 504;
                    break failed;
                }

                try
                {
                    now = DeviceInfo.getEndTime();
                    // The first block is written from offset 0 outside the loop, so at least this
                    // one block is sampled before any running or limit check.
                    this.outStream.write(randBytes, 0, blockSize);
                    now0 = DeviceInfo.getEndTime();
                    this.listener.addSample(now, now0, blockSize);
                    offset = blockSize;

                    do
                    {
                        if (thread.isInterrupted() || !this.running)
                        {
                            break;
                        }
                        now = DeviceInfo.getEndTime();
                        // Guarded by the same lock as cancel(), so the stream cannot be closed in
                        // the middle of this write call.
                        synchronized (this)
                        {
                            this.outStream.write(randBytes, offset, blockSize);
                        }
                        now0 = DeviceInfo.getEndTime();

                        this.listener.addSample(now, now0, blockSize);
                        offset += blockSize;
                        // Keeps a full block inside the buffer: once offset reaches 613376, 613376
                        // + 1024 = 614400 is not below the length, so the window restarts at 0.
                        if ((offset + blockSize) >= randBytes.length)
                        {
                            offset = 0;
                        }

                        // Lets the collector refresh its limits, for example elapsed time or bytes
                        // sent, before the loop condition reads them.
                        this.controller.updateLimits();
                    }
                    while (!this.controller.limits.isLimitReached());
                }
                catch (Exception e)
                {
                    error = e;
                    resultMessage = e.getMessage();
                    TestResult errorRecord = TestResult.fromException(505, e);
                    if (this.errors != null)
                    {
                        this.errors.add(errorRecord);
                    }
                    resultCode = 505;
                    break failed;
                }

                try
                {
                    // A non-200 status reads the error stream instead, which can be null; the null
                    // test in the drain loop covers that case.
                    this.inStream = (this.connection.getResponseCode() != 200)
                            ? this.connection.getErrorStream()
                            : this.connection.getInputStream();

                    byte[] buffer = new byte[10];
                    this.controller.addTimingSample(DeviceInfo.getEndTime(),
                            TrafficStats.getTotalTxBytes(), TrafficStats.getMobileTxBytes());

                    // Reads and discards the response in 10-byte pieces until end of stream, so
                    // the server's reply is fully received before the closing timing sample.
                    while (this.inStream != null)
                    {
                        int readBytes = this.inStream.read(buffer);
                        if (readBytes <= 0)
                        {
                            break;
                        }
                    }

                    this.controller.addTimingSample(DeviceInfo.getEndTime(),
                            TrafficStats.getTotalTxBytes(), TrafficStats.getMobileTxBytes());
                }
                catch (Exception ignore)
                {
                    CoreMediator.logError(ignore);
                }

                // Headers are read before cancel() disconnects the connection.
                this.counter.collectCdnHeaders(endpoint, this.connection);
                // Clears running, so the next loop check exits with code 0 and an empty message.
                this.cancel();
                continue;
            }

            // Reached only through break failed: the stage that failed has already set error,
            // resultMessage and resultCode.
            this.cancel();
            CoreMediator.logError(error);
            break;
        }

        // Called on every exit path; a normal finish reports code 0 with an empty message.
        this.controller.recordError(resultCode, resultMessage);
    }
}
