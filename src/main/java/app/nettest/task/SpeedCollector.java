/*
 * Measures download or upload throughput over several worker threads and reports the rates to a UI
 * handler. startStream or startFile calls reset, starts one monitor thread on monitorLoop, then
 * creates one DownloadTask or UploadTask per thread, each writing into its own StreamBuffer. The
 * monitor takes values from eventQueue: each non-pill value makes recordSample merge the buffers
 * into one time-window Sample, record a TrafficStats snapshot and post the recent and trimmed
 * rates. When POISON_PILL arrives, or a data or time limit is hit, finish cancels the workers and
 * posts a final message. appendReport later serializes the buffers, samples and snapshots into a
 * text report.
 */
package app.nettest.task;

import android.net.TrafficStats;
import android.os.Handler;
import android.util.Base64;

import app.event.CoreMediator;
import app.kv.PairList;
import app.network.DeviceInfo;
import app.network.NetworkUtils;
import g.k.radio.NetworkTypeInfo;
import app.speedtest.DownlinkTarget;
import app.speedtest.FileTestSpec;
import app.process.network.ByteUtils;
import app.process.network.GTable;
import app.time.TimeUtils;
import app.settings.speedtest.trim.TrimMode;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

public final class SpeedCollector
{
    // Sentinel element placed on eventQueue when all threads have finished.
    // Signals the monitor loop to call finish().
    public static final Integer POISON_PILL = -999;

    /**
     * Set in the constructor to a tag that depends on the direction.
     */
    public String logTag;

    // UI handler for dispatching measurement results
    public final Handler uiHandler;

    // How long the user wants the dl/ul to last
    public int timeLimitMs;

    // Trimming mode
    public TrimMode trimMode;

    // Used for tracking thread completion
    public int pendingThreads;

    // Number of worker threads
    public int threadCount = 2;

    /**
     * Taken from DeviceInfo.getCurrentTime() when a test starts, and printed in the dt{} section
     * of appendReport.
     */
    public long baseTime;

    // true if this instance collects dl stats, false if ul
    public boolean downlink;


    // url being tested
    public String testUrl;

    /**
     * Highest progress percentage queued so far, from 0 to 100. updateLimits queues a value only
     * when it rises above this, and reset sets it back to 0.
     */
    public int peakProgress;

    // Start time used for the elapsed-time check of the monitor loop
    public long startTime;
    /**
     * End of the last window consumed by recordSample. Zero means not started yet, and it is then
     * set from getFirstTimestamp.
     */
    public long referenceTime;
    /**
     * Zero means no buffer had a sample when last checked, so getFirstTimestamp scans again; reset
     * clears it.
     */
    public long cachedMinFirstTime;  // Cached value for getFirstTimestamp()

    // One buffer per worker thread
    public final StreamBuffer[] buffers;
    /**
     * One task per thread: DownloadTask from startStream, UploadTask from startFile. finish
     * cancels each task and nulls its slot.
     */
    public final NetworkTask[] tasks;
    /**
     * Threads running the matching tasks; finish interrupts them and nulls their slots.
     */
    public final Thread[] threads;
    /**
     * Per-slot error codes where 0 means unset; recordError fills them and reset zeroes them.
     */
    public int[] errorCodes;
    public String[] errorMessages;

    // Traffic counter snapshots
    public long[] totalBytes;
    /**
     * Parallel to totalBytes and timestamps and indexed the same way, with room for 150 snapshots;
     * writes past that are dropped.
     */
    public long[] mobileBytes;
    public long[] timestamps;
    /**
     * Number of snapshot slots in use. recordTiming can raise it to index + 1, which leaves any
     * skipped slots at zero.
     */
    public int timingCount;

    // Collected samples
    public Sample[] samples;
    /**
     * Number of filled entries in samples, never above 150.
     */
    public int sampleCount;
    /**
     * Upload only: bytes from the previous window, reported with the next window's duration.
     */
    public int lastBytes;
    // Last measured recent rate
    public int recentRate;
    // Bytes limit tracking
    public long dataLimit;

    // Progress updates and the poison pill for the monitor loop
    public final ArrayBlockingQueue<Integer> eventQueue;

    /**
     * True while a monitor thread is looping; it keeps startStream and startFile from launching a
     * second one.
     */
    public boolean running;

    // Results
    public final List<TestResult> results;


    /**
     * One time window: how long it lasted, how many bytes moved in it, and the derived rate.
     */
    public class Sample
    {
        public int durationMs;
        public int bytes;
        public int rate; // kbit/s


        private Sample()
        {
        }


        /**
         * Rate is bytes * 8 / ms, which gives kbit/s. For example, 25000 bytes in 200 ms gives
         * 1000 kbit/s, and a zero duration gives a rate of 0.
         */
        public void setSample(int durationMs, int bytes)
        {
            this.durationMs = durationMs;
            this.bytes = bytes;
            this.rate = this.durationMs > 0? (int) (this.bytes * 8.0 / this.durationMs) : 0;
        }
    }

    // Buckets used by getTrimmedRate()
    public Sample[] bucketSamples;
    /**
     * Number of valid entries in bucketSamples; getTrimmedRate resets and refills the same
     * preallocated Sample objects.
     */
    public int bucketCount;


    /**
     * Per-thread log of completed transfers, each stored as start time, end time and size in
     * parallel arrays, plus running totals.
     */
    public class StreamBuffer
    {
        /**
         * Must be positive: doubling a zero capacity leaves no room for the next write.
         */
        public int capacity;

        // Sample data
        public long[] startTimes;
        public long[] endTimes;
        public int[] sizes;
        /**
         * Number of stored samples; entries from readIndex to count - 1 are not yet merged by
         * recordSample.
         */
        public int count;

        // Read pointer for fast partial processing of samples
        public int readIndex;

        // Cumulative totals and timing boundaries for rate calculations
        public int totalBytes;
        public int totalDelay;
        /**
         * A firstTime of 0 means no sample yet; lastTime is the end time of the most recent
         * sample.
         */
        public long firstTime, lastTime;

        public StreamBuffer(int capacity)
        {
            this.capacity = capacity;
            this.startTimes = new long[capacity];
            this.endTimes = new long[capacity];
            this.sizes = new int[capacity];
        }

        /**
         * Appends one transfer and updates the totals. The arrays grow on demand, so count is
         * never capped.
         */
        public void addSample(long start, long end, int size)
        {
            // Full: double the capacity and copy the old entries, for example from 2048 to 4096.
            if (count >= capacity) {
                // Expand arrays, doesn't need to be a perfect 2^n
                this.capacity *= 2;

                long[] newStartTimes = new long[this.capacity];
                System.arraycopy(this.startTimes, 0, newStartTimes, 0, this.startTimes.length);
                this.startTimes = newStartTimes;

                long[] newEndTimes = new long[this.capacity];
                System.arraycopy(this.endTimes, 0, newEndTimes, 0, this.endTimes.length);
                this.endTimes = newEndTimes;

                int[] newSizes = new int[this.capacity];
                System.arraycopy(this.sizes, 0, newSizes, 0, this.sizes.length);
                this.sizes = newSizes;
            }

            startTimes[count] = start;
            endTimes[count] = end;
            sizes[count] = size;
            totalBytes += size;
            // Delays are summed as int milliseconds, whether or not the transfers overlap.
            totalDelay += (int) (end - start);
            // A start of 0 cannot be told apart from unset, so only a nonzero start becomes
            // firstTime.
            if (firstTime == 0)
                firstTime = start;
            lastTime = end;
            count++;
        }
    }


    /**
     * Snapshot of usage against both limits, refreshed by updateLimits and read by the monitor
     * loop.
     */
    public class Limits
    {
        // The test is limited by these two criteria
        public long bytesUsed;
        public long byteLimit;

        public int timeLimitMs;
        public int elapsedMs;


        public Limits()
        {
            bytesUsed = byteLimit = 0;
            timeLimitMs = elapsedMs = 0;
        }


        /**
         * Reached when either limit is met. A byteLimit of 0 counts as reached at once, since
         * bytesUsed is at least 0.
         */
        public boolean isLimitReached()
        {
            return elapsedMs >= timeLimitMs || bytesUsed >= byteLimit;
        }
    }

    /**
     * Shared with the monitor loop and createResult; only updateLimits writes it.
     */
    public final Limits limits = new Limits();


    /**
     * Sum of the int byte totals of all thread buffers.
     */
    public int getTotalBytes()
    {
        int ret = 0;
        for (int i = 0; i < this.threadCount; i++) {
            ret += buffers[i].totalBytes;
        }
        return ret;
    }


    /**
     * Span from the earliest firstTime to the latest lastTime across buffers. For example, firsts
     * of 1000 and 1100 with lasts of 5100 and 5300 give 4300; with no samples both values are 0
     * and the result is 0.
     */
    public final int getElapsedMs()
    {
        long lastStamp = 0;
        for (int i = 0; i < this.threadCount; i++) {
            if (buffers[i].lastTime > 0 && (lastStamp == 0 || buffers[i].lastTime > lastStamp)) {
                lastStamp = buffers[i].lastTime;
            }
        }

        return (int) (lastStamp - getFirstTimestamp());
    }


    // Returns the code of the last slot, or 0 if it is not positive
    public int getErrorCode()
    {
        int errorCode = 0;
        for (int e : this.errorCodes) {
            // Each pass overwrites the result, so only the last slot counts. Because recordError
            // puts the same code into every empty slot, all slots usually hold the first error.
            errorCode = e > 0 ? e : 0;
        }
        return errorCode;
    }


    /**
     * Gives the last non-null message, or an empty string when none is set.
     */
    public String getErrorMessage()
    {
        String errorMessage = null;
        for (String e : this.errorMessages) {
            if (e != null) {
                errorMessage = e;
            }
        }
        return errorMessage == null ? "" : errorMessage;
    }


    // Total bytes divided by total time; no trimming
    public int getOverallRate()
    {
        // averageRate treats its end index as inclusive, so the slot at sampleCount is also
        // visited; it is null until filled and is then skipped. A threshold of -1 never raises the
        // duration.
        return averageRate(samples, 0, sampleCount, -1);
    }


    /**
     * Skips the fastest 10% and slowest 40% of bucketed time.
     */
    public int getTrimmedRateWorst40()
    {
        return getTrimmedRate(0.1, 0.4, -1);
    }


    /**
     * Skips the fastest 10% and slowest 30% of bucketed time.
     */
    public int getTrimmedRateWorst30()
    {
        return getTrimmedRate(0.1, 0.3, -1);
    }


    // Drops the best and worst shares of the bucketed time and averages the rest.
    // minRate is passed to averageRate() when there are too few buckets.
    public final int getTrimmedRate(double bestThreshold, double worstThreshold, int minRate)
    {
        int curStep = 0;
        int totalTime = 0;
        // Bucket width in milliseconds; samples are grouped until a bucket spans at least this
        // long.
        int stepMs = 200;
        int bytes = 0;
        int aBytes = 0;
        int skipBestTime = 0;

        // Rebuilds the buckets from scratch each call, reusing the preallocated Sample objects in
        // bucketSamples.
        bucketCount = 0;
        // calculate average speed in buckets of stepMs
        for (int i = 0; i < sampleCount; i++) {
            totalTime += samples[i].durationMs;
            curStep += samples[i].durationMs;
            bytes += samples[i].bytes;

            // Close the bucket once it spans stepMs with data, or at the last sample
            if (!(
                curStep >= stepMs && bytes > 0
                    || i == sampleCount - 1
            )){
                continue;
            } else {
                // this bucket is fine so consider and start the new one
                bucketSamples[bucketCount++].setSample(curStep, bytes);
                curStep = 0;
                bytes = 0;
            }
        }

        // There's no enough data so just take total rate for the samples
        if (bucketCount < 10) {
            return averageRate(this.samples, 0, sampleCount, minRate);
        }

        // Order buckets by speed
        Sample[] orderedSamples = new Sample[bucketCount];
        System.arraycopy(bucketSamples, 0, orderedSamples, 0, bucketCount);

        // byRate puts the fastest buckets first, so the loop below drops the best share before
        // keeping any.
        java.util.Arrays.sort(orderedSamples, this.byRate);

        // Find out the total time for best and worst threshold
        int bestTime = 0, skipWorstTime = 0, finalBestTime = 0;
        // With totalTime 10000 ms, best 0.1 and worst 0.4, bestTime is 1000 ms and skipWorstTime
        // is 5000 ms, so the middle 50% is kept.
        bestTime = (int) (bestThreshold * (float) totalTime);
        skipWorstTime = (int) ((float) totalTime * (1 - bestThreshold - worstThreshold));

        // Skip the best share of the time first
        boolean takingBest = bestTime > 0;
        for (Sample sample : orderedSamples) {
            if (takingBest) {
                skipBestTime += sample.durationMs;
                if (skipBestTime >= bestTime) {
                    takingBest = false;
                }
            } else {
                // Take the following buckets until the kept share is reached
                aBytes += sample.bytes;
                finalBestTime += sample.durationMs;
                if (finalBestTime >= skipWorstTime) {
                    break;
                }
            }
        }
        // Rate of the kept buckets in kbit/s, or 0 if nothing was kept.
        return finalBestTime > 0? (int) (aBytes * 8.0 / finalBestTime) : 0;
    }

    // Orders samples by descending rate, nulls last
    public final Comparator<Sample> byRate = (o1, o2) -> {
        if (o1 == null || o2 == null) {
            return o1 == null && o2 == null? 0 : o1 == null? 1 : -1;
        }

        if (o2.rate == o1.rate) {
            return 0;
        }
        return o1.rate > o2.rate? -1 : 1;
    };


    /**
     * finish adds one "log" entry per task slot, each tagged with its stream index.
     */
    public final PairList logParams = new PairList();


    /**
     * threadCount sizes the per-thread arrays. Snapshots, samples and buckets have a fixed room of
     * 150, and the event queue holds 100 values.
     */
    public SpeedCollector(Handler uiHandler, int threadCount, TrimMode trimMode, boolean downlink, int timeLimitMs)
    {
        this.uiHandler = uiHandler;
        this.trimMode = trimMode;
        this.threadCount = threadCount;
        this.downlink = downlink;
        this.logTag = this.downlink ? "RO.STCollectorDL" : "RO.STCollectorUL";

        this.buffers = new StreamBuffer[this.threadCount];
        this.tasks = new NetworkTask[this.threadCount];
        this.threads = new Thread[this.threadCount];

        this.errorCodes = new int[threadCount];
        this.errorMessages = new String[threadCount];

        this.totalBytes = new long[150];
        this.mobileBytes = new long[150];
        this.timestamps = new long[150];
        // Sample slots start null; averageRate skips the null ones.
        this.samples = new Sample[150];

        this.bucketSamples = new Sample[150];
        for (int i = 0; i < this.bucketSamples.length; i++) {
            this.bucketSamples[i] = new Sample();
        }

        this.eventQueue = new ArrayBlockingQueue<>(100);
        // Synchronized because worker tasks receive this list while the monitor thread also adds
        // to it.
        this.results = Collections.synchronizedList(new ArrayList<>(this.threadCount));

        this.timeLimitMs = timeLimitMs;
    }


    // Records one traffic snapshot at the given index, only if that slot is still unused.
    public void recordTiming(int index, long timestamp, long totalBytes, long mobileBytes)
    {
        // A slot counts as unused while its totalBytes is 0, so each index is written at most once
        // per run.
        if (index >= 0 && index < this.totalBytes.length && this.totalBytes[index] == 0) {
            this.timestamps[index] = timestamp;
            this.totalBytes[index] = totalBytes;
            this.mobileBytes[index] = mobileBytes;
            // timingCount can jump ahead, leaving earlier unwritten slots at zero.
            this.timingCount = Math.max(this.timingCount, index + 1);
        }
    }


    // Fills the unset errorCodes slots and, once every thread has reported,
    // posts POISON_PILL to eventQueue so the monitor loop calls finish().
    public void recordError(int errorCode, String errorMessage)
    {
        // Only positive codes are stored. The loop does not stop at the first empty slot, so one
        // error fills every slot still at 0.
        if (errorCode > 0) {
            for (int i = 0; i < this.threadCount; i++) {
                if (this.errorCodes[i] == 0) {
                    this.errorCodes[i] = errorCode;
                    this.errorMessages[i] = errorMessage;
                }
            }
        }
        // Every call counts one thread as done, whatever the code. When the count reaches zero the
        // pill is queued; put blocks while the queue is full.
        if (--this.pendingThreads <= 0) {
            try {
                this.eventQueue.put(POISON_PILL);
            } catch (Exception ignore) {
            }
        }
    }


    // Appends one traffic snapshot at the next free index.
    public void addTimingSample(long timestamp, long totalBytes, long mobileBytes)
    {
        // Appends at timingCount; once all 150 slots are used, new snapshots are dropped.
        if (this.timingCount >= 0 && this.timingCount < this.timestamps.length) {
            this.timestamps[this.timingCount] = timestamp;
            this.totalBytes[this.timingCount] = totalBytes;
            this.mobileBytes[this.timingCount] = mobileBytes;
            this.timingCount++;
        }
    }


    // Called by the monitor loop when it reads the POISON_PILL or a limit is reached.
    public final void finish()
    {
        // Collect the extended log params for each sub-task
        if (this.tasks != null && this.tasks.length > 0) {
            for (int i = 0; i < this.tasks.length; i++) {
                PairList subParams;
                // Task slots already nulled by an earlier finish fail both instanceof checks and
                // get an empty list.
                if (this.tasks[i] instanceof DownloadTask) {
                    subParams = ((DownloadTask) this.tasks[i]).cdnInfo.toMap();
                } else if (this.tasks[i] instanceof UploadTask) {
                    subParams = ((UploadTask) this.tasks[i]).counter.toMap();
                } else {
                    subParams = new PairList();
                }
                subParams.putInt("stream", i);
                this.logParams.putPairList("log", subParams);
            }
        }
        // 102/202 mean success and 103/203 mean error, for download and upload; the message object
        // is the last recent rate.
        int msgType;
        if (this.getErrorCode() > 0) {
            msgType = downlink? 103 : 203;
        } else {
            msgType = downlink? 102 : 202;
        }
        uiHandler.obtainMessage(msgType, recentRate).sendToTarget();

        // Each task is cancelled before its thread is interrupted, and both slots are nulled so
        // that a repeated finish skips them.
        for (int i = 0; i < this.threadCount; i++) {
            if (this.tasks[i] != null) {
                String logMessage = "interrupt task " + i;
                this.tasks[i].cancel();
                this.tasks[i] = null;
            }
            if (this.threads[i] != null) {
                try {
                    String logMessage = "interrupt thread " + i;
                    this.threads[i].interrupt();
                    this.threads[i] = null;
                } catch (Exception ignore) {
                }
            }
        }
    }


    /**
     * Download entry point: builds the test URL, then starts the monitor and one DownloadTask per
     * thread. dl is the data limit in bytes.
     */
    public void startStream(DownlinkTarget target, long dl)
    {
        this.baseTime = DeviceInfo.getCurrentTime();
        this.startTime = DeviceInfo.getEndTime();

        String anchor = target.getTargetUrl();

        // The file path appended to the target URL depends on the link: a Wi-Fi file, a 2G/3G
        // file, or the 4G/5G file for any other or unknown cell class.
        if (NetworkUtils.isWifiConnected()) {
            anchor += target.settings.getString("core.st.dl.file.wifi", "/testfolder/testvec_250M.bin");
        } else {
            NetworkTypeInfo networkInfo = NetworkUtils.getCellInfo();
            if (networkInfo.networkClass != null) {
                switch (networkInfo.networkClass) {
                    case CLASS_2G:
                    case CLASS_3G:
                        anchor += target.settings.getString("core.st.dl.file.cell.2g3g", "/testfolder/testvec_050M.bin");
                        break;
                    default:
                        anchor += target.settings.getDlFileCell4g5g();
                        break;
                }
            } else {
                anchor += target.settings.getDlFileCell4g5g();
            }
        }

        this.testUrl = anchor;

        // reset must run before the tasks are made, because each task receives the fresh
        // buffers[i] that reset creates.
        this.reset();

        // running is set before the thread starts, so a second call finds it true and does not
        // launch another monitor.
        if (!this.running) {
            Thread monitorThread = new Thread(this::monitorLoop);
            this.running = true;
            monitorThread.start();
        }

        // Set after the monitor starts; the monitor reads the limits only after a one-second poll
        // with nothing queued.
        this.dataLimit = dl;

        // All tasks and threads are created first, and then all are started.
        for (int i = 0; i < this.threadCount; i++) {
            this.tasks[i] = new DownloadTask(this, this.buffers[i], this.testUrl, this.results);
            this.threads[i] = new Thread(this.tasks[i]);
        }

        for (int i = 0; i < this.threadCount; i++) {
            this.threads[i].start();
        }
    }


    /**
     * Upload entry point. Each thread posts to a file from TEST_FILES in turn; for example, three
     * threads with two files use files 0, 1, 0.
     */
    public void startFile(FileTestSpec spec, long dl)
    {
        this.baseTime = DeviceInfo.getCurrentTime();
        this.startTime = DeviceInfo.getEndTime();

        this.reset();

        if (!this.running) {
            Thread monitorThread = new Thread(this::monitorLoop);
            this.running = true;
            monitorThread.start();
        }

        this.dataLimit = dl;

        this.testUrl = spec.url;
        for (int i = 0; i < this.threadCount; i++) {
            // testUrl keeps spec.url for reference, while each task posts to spec.getTargetUrl()
            // plus its file name.
            this.tasks[i] = new UploadTask(this, this.buffers[i], spec.getTargetUrl() + FileTestSpec.TEST_FILES[i % FileTestSpec.TEST_FILES.length], this.results);
            this.threads[i] = new Thread(this.tasks[i]);
        }

        for (int i = 0; i < this.threadCount; i++) {
            this.threads[i].start();
        }
    }


    /**
     * Appends "mul{threads#elapsed#bytes|first#last#count#delay#bytes...}" with one group per
     * thread, then dt{start time}, then a binary table encoded as Base64 columns.
     */
    public void appendReport(StringBuilder str)
    {
        str.append("mul{");
        str.append(this.threadCount);
        str.append("#");
        str.append(this.getElapsedMs());
        str.append("#");
        str.append(this.getTotalBytes());

        for (int i = 0; i < this.threadCount; i++) {
            str.append("|");
            str.append(this.buffers[i].firstTime);
            str.append("#");
            str.append(this.buffers[i].lastTime);
            str.append("#");
            str.append(this.buffers[i].count);
            str.append("#");
            str.append(this.buffers[i].totalDelay);
            str.append("#");
            str.append(this.buffers[i].totalBytes);
        }

        str.append("}");

        // Fixed per-row value for the "BUF requested" column: 128 KiB for download, 1 KiB for
        // upload.
        int requestSize = (this.downlink? 128 * 1024 : 1 * 1024);

        ByteArrayOutputStream stampsByte = null;
        ByteArrayOutputStream buf = null;
        ByteArrayOutputStream api = null;
        ByteArrayOutputStream mobileApi = null;
        ByteArrayOutputStream snp = null;
        DataOutputStream timesStamps = null;
        DataOutputStream buffOut = null;
        DataOutputStream apiOut = null;
        DataOutputStream mobileApiOut = null;
        DataOutputStream requestedReadsOut = null;

        try {
            String fieldName;
            // Number of extra trailing rows: 0 for download, 2 for upload.
            int pphPart2 = 0;

            if (this.downlink) {
                fieldName = "TableDL";
            } else {
                fieldName = "TableUL";
                pphPart2 = 2;
            }

            // Row count: 4 snapshot rows, one row per sample, plus the upload rows. It only sizes
            // the streams at first, since the streams grow as needed.
            int snpSampleCount = this.sampleCount + 4 + pphPart2;

            str.append("dt{");
            str.append(TimeUtils.describeTimestamp(this.baseTime));
            str.append("}");

            stampsByte = new ByteArrayOutputStream(snpSampleCount * 2);
            buf = new ByteArrayOutputStream(snpSampleCount * 4);
            api = new ByteArrayOutputStream(snpSampleCount * 4);
            mobileApi = new ByteArrayOutputStream(snpSampleCount * 4);
            snp = new ByteArrayOutputStream(snpSampleCount * 4);
            timesStamps = new DataOutputStream(stampsByte);
            buffOut = new DataOutputStream(buf);
            apiOut = new DataOutputStream(api);
            mobileApiOut = new DataOutputStream(mobileApi);
            requestedReadsOut = new DataOutputStream(snp);

            // The first four rows hold the deltas of the initial traffic snapshots
            for (int i = 1; i < 5; i++) {
                // writeShort keeps only the low 16 bits, matching the ui16 column, so a delay
                // above 65535 ms wraps.
                timesStamps.writeShort((int) (this.timestamps[i] - this.timestamps[i - 1]));
                buffOut.writeInt(0);
                apiOut.writeInt((int) (this.totalBytes[i] - this.totalBytes[i - 1]));
                mobileApiOut.writeInt((int) (this.mobileBytes[i] - this.mobileBytes[i - 1]));
                requestedReadsOut.writeInt(requestSize);
            }

            for (int i = 0; i < this.sampleCount; i++) {
                Sample sample = this.samples[i];
                timesStamps.writeShort(sample.durationMs);
                buffOut.writeInt(sample.bytes);
                // Traffic snapshots are offset by the initial rows
                int preOffset = 5;

                // Samples with no matching snapshot get 0 in both API columns.
                if (i + preOffset > 0 && i + preOffset < this.timingCount) {
                    int apiTotalBytesDiff = (int) (this.totalBytes[i + preOffset] - this.totalBytes[i + preOffset - 1]);
                    int apiMobileBytesDiff = (int) (this.mobileBytes[i + preOffset] - this.mobileBytes[i + preOffset - 1]);
                    apiOut.writeInt(apiTotalBytesDiff);
                    mobileApiOut.writeInt(apiMobileBytesDiff);
                } else {
                    apiOut.writeInt(0);
                    mobileApiOut.writeInt(0);
                }
                requestedReadsOut.writeInt(requestSize);
            }

            // Upload adds rows from the last two snapshots, with -1 and -2 as markers in the API
            // column.
            if (!this.downlink) {

                // ul appends two extra rows from the last two snapshots.

                int secondLast = this.timingCount - 2;
                // Used only when that snapshot index lies beyond sampleCount; otherwise a zero row
                // with markers is written.
                if (secondLast > this.sampleCount && secondLast > 0) {
                    timesStamps.writeShort((int) (this.timestamps[secondLast] - this.timestamps[secondLast - 1]));
                    buffOut.writeInt((int) (this.totalBytes[secondLast] - this.totalBytes[secondLast - 1]));
                    apiOut.writeInt(-1);
                    mobileApiOut.writeInt((int) (this.mobileBytes[secondLast] - this.mobileBytes[secondLast - 1]));
                } else {
                    timesStamps.writeShort(0);
                    buffOut.writeInt(0);
                    apiOut.writeInt(-1);
                    mobileApiOut.writeInt(-1);
                }
                requestedReadsOut.writeInt(requestSize);

                int lastSample = this.timingCount - 1;
                if (lastSample > this.sampleCount && lastSample > 0) {
                    timesStamps.writeShort((int) (this.timestamps[lastSample] - this.timestamps[lastSample - 1]));
                    buffOut.writeInt((int) (this.totalBytes[lastSample] - this.totalBytes[lastSample - 1]));
                    apiOut.writeInt(-2);
                    mobileApiOut.writeInt((int) (this.mobileBytes[lastSample] - this.mobileBytes[lastSample - 1]));
                } else {
                    timesStamps.writeShort(0);
                    buffOut.writeInt(0);
                    apiOut.writeInt(-2);
                    mobileApiOut.writeInt(-2);
                }
                requestedReadsOut.writeInt(requestSize);
            }

            // Flushed so that toByteArray below sees every written value.
            timesStamps.flush();
            buffOut.flush();
            apiOut.flush();
            mobileApiOut.flush();
            requestedReadsOut.flush();

            // Base64 flag 2 is NO_WRAP, so each column is encoded on a single line.
            GTable snpTable = new GTable(fieldName, this.sampleCount,4, pphPart2);
            snpTable.addColumn("Delay", "ms", "ui16",
                Base64.encodeToString(stampsByte.toByteArray(), 2));
            snpTable.addColumn("BUF", "bytes", "i32",
                Base64.encodeToString(buf.toByteArray(), 2));
            snpTable.addColumn("API", "bytes", "i32",
                Base64.encodeToString(api.toByteArray(), 2));
            snpTable.addColumn("BUF requested", "bytes", "i32",
                Base64.encodeToString(snp.toByteArray(), 2));
            snpTable.addColumn("APIMobile", "bytes", "i32",
                Base64.encodeToString(mobileApi.toByteArray(), 2));

            snpTable.appendTo(str);
        } catch (Exception e) {
            CoreMediator.report(e);
        } finally {
            // All streams are closed quietly, whatever the outcome.
            ByteUtils.closeQuietly(snp);
            ByteUtils.closeQuietly(buf);
            ByteUtils.closeQuietly(api);
            ByteUtils.closeQuietly(stampsByte);
            ByteUtils.closeQuietly(apiOut);
            ByteUtils.closeQuietly(mobileApiOut);
            ByteUtils.closeQuietly(buffOut);
            ByteUtils.closeQuietly(requestedReadsOut);
            ByteUtils.closeQuietly(timesStamps);
        }
    }


    // Updates the limit state and queues the progress when it grows.
    public void updateLimits()
    {
        // For example, 4500 of 10000 ms gives 45% and 30 of 50 MB gives 60%, so progress becomes
        // 60, capped at 100.
        this.limits.byteLimit = this.dataLimit;
        this.limits.timeLimitMs = this.timeLimitMs;

        int elapsedMs = this.getElapsedMs();
        int bytesUsed = this.getTotalBytes();
        int elapsedPercent = (int) (elapsedMs * 100.0 / this.timeLimitMs);
        int byteLimitPercent = (int) (bytesUsed * 100.0 / this.dataLimit);
        int maxProgress = Math.min(100, Math.max(elapsedPercent, byteLimitPercent));
        maxProgress = Math.min(100, maxProgress);
        // offer does not block; a value is lost if the queue is full, but peakProgress still
        // rises.
        if (maxProgress > this.peakProgress) {
            this.peakProgress = maxProgress;
            try {
                this.eventQueue.offer(this.peakProgress);
            } catch (Exception ignore) {
            }
        }

        this.limits.bytesUsed = bytesUsed;
        this.limits.elapsedMs = elapsedMs;
    }


    /**
     * The data limit takes priority over the time limit. If neither is reached, the monitor
     * stopped at twice the time limit, and extras carry the wall-clock elapsed time and that
     * bound.
     */
    public final TestResult createResult(int startMs, Limits limits)
    {
        TestResult tr;

        if (limits.bytesUsed >= limits.byteLimit) {
            tr = new TestResult(TestResult.Reason.DATA_LIMIT_REACHED);
            tr.extras = new Object[] {
                limits.bytesUsed, limits.byteLimit
            };

        } else if (limits.elapsedMs >= limits.timeLimitMs) {
            tr = new TestResult(TestResult.Reason.DURATION_LIMIT_REACHED);
            tr.extras = new Object[] {
                limits.elapsedMs, limits.timeLimitMs
            };
        } else {
            // The wall-clock time exceeded twice the time limit
            tr = new TestResult(TestResult.Reason.DURATION_LIMIT_REACHED);
            tr.extras = new Object[] {startMs, this.timeLimitMs * 2};

        }
        return tr;
    }


    // Processes queued progress values until the poison pill arrives or a limit is reached.
    public final void monitorLoop()
    {
        TestResult tr;

        Thread currentThread = Thread.currentThread();

        while (this.running && !currentThread.isInterrupted()) {
            try {
                // Limits are checked only after a full second with nothing queued, so a steady
                // stream of events delays those checks.
                Integer event = this.eventQueue.poll(1, TimeUnit.SECONDS);
                // Nothing queued within a second: check the limits
                if (event == null) {
                    // Wall-clock time since start, unlike getElapsedMs, which uses sample
                    // timestamps.
                    int elapsed = (int) (DeviceInfo.getEndTime() - this.startTime);

                    this.updateLimits();
                    if (this.limits.isLimitReached()){
                        tr = createResult(elapsed, limits);
                        this.results.add(tr);
                        this.finish();
                        break;
                    } else if (elapsed > this.timeLimitMs * 2) {
                        // Connections stopped early or are slow
                        tr = createResult(elapsed, limits);
                        this.results.add(tr);
                        this.finish();
                        break;
                    }
                }

                if (POISON_PILL.equals(event)) {
                    this.finish();
                    break;
                } else if (event != null) {
                    // Every other value, including progress values queued by updateLimits,
                    // triggers recordSample and is echoed as its first message field.
                    this.recordSample(event);
                }
            } catch (Exception ignore) {
            }
        }
        // Cleared on every exit so that the next start launches a new monitor.
        this.running = false;
    }


    /**
     * Picks the rate shown as the mode result from trimMode; minRate reaches averageRate only on
     * the trimmed paths.
     */
    public final int computeModeRate(int minRate)
    {
        switch (this.trimMode) {
            case SKIP_BEST10_WORST40:
                return this.getTrimmedRate(0.1, 0.4, minRate);
            case SKIP_BEST10_WORST30:
                return this.getTrimmedRate(0.1, 0.3, minRate);
            default:
                return this.getOverallRate();
        }
    }


    // discardThreshold is a lower bound for the total duration
    public static int averageRate(Sample[] samples, int fromIndex, int toIndex,
        int discardThreshold)
    {
        // a is the summed duration in ms and b the summed bytes.
        int a = 0, b = 0;
        // toIndex is inclusive and clamped to the last slot, and fromIndex below 0 becomes 0. With
        // sampleCount 20 and a start of 5, slots 5 to 20 are read, and slot 20 is null and
        // skipped.
        toIndex = Math.min(samples.length - 1, toIndex);
        fromIndex = Math.max(0, fromIndex);
        for (int i = fromIndex; i <= toIndex; i++) {
            if (samples[i] == null) {
                continue;
            }
            a += samples[i].durationMs;
            b += samples[i].bytes;
        }
        // The duration floor limits short windows. With 750, 50000 bytes in 200 ms give 533 kbit/s
        // instead of 2000.
        a = Math.max(a, discardThreshold);
        return a > 0? (int) (b * 8.0 / a) : 0;
    }


    /**
     * Prepares a new run: new 2048-slot buffers, cleared snapshots, samples and errors,
     * pendingThreads back to threadCount, and an empty event queue.
     */
    public final void reset()
    {
        for (int i = 0; i < this.threadCount; i++) {
            this.buffers[i] = new StreamBuffer(2048);
        }

        Arrays.fill(this.timestamps, 0);
        Arrays.fill(this.totalBytes, 0);
        Arrays.fill(this.mobileBytes, 0);

        Arrays.fill(this.samples, null);
        Arrays.fill(this.errorCodes, 0);
        Arrays.fill(this.errorMessages, null);

        this.timingCount = 0;
        this.sampleCount = 0;
        this.lastBytes = 0;
        this.pendingThreads = this.threadCount;
        this.peakProgress = 0;
        this.referenceTime = 0;
        this.cachedMinFirstTime = 0;

        this.eventQueue.clear();
    }


    /**
     * Earliest nonzero firstTime across buffers, or 0 if none. A zero result is not cached, so the
     * scan repeats until a sample exists.
     */
    public final long getFirstTimestamp()
    {
        if (this.cachedMinFirstTime > 0) {
            return this.cachedMinFirstTime;
        }
        long lowestTimestamp = 0;
        for (int i = 0; i < this.threadCount; i++) {
            if (this.buffers[i].firstTime > 0 && (lowestTimestamp == 0 || this.buffers[i].firstTime < lowestTimestamp)) {
                lowestTimestamp = this.buffers[i].firstTime;
            }
        }
        // Cache the result since the first sample won't change after it's recorded
        this.cachedMinFirstTime = lowestTimestamp;
        return lowestTimestamp;
    }


    /**
     * Merges new buffer entries into one window starting at referenceTime, stores it as a Sample
     * with a traffic snapshot, and posts the recent and mode rates.
     */
    public final void recordSample(int thread)
    {
        if (this.referenceTime == 0) {
            this.referenceTime = getFirstTimestamp();
        }

        // Per buffer, find the first end timestamp at least 100ms after referenceTime
        // and keep the latest of them
        long commonLastTimestamp = 0;
        // Each buffer offers its first unread end time at least 100 ms past referenceTime, and the
        // latest of these becomes the window end. For example, with referenceTime 1000, buffer A
        // ends at 1050 and 1120 and buffer B at 1180, so A offers 1120, B offers 1180, and the
        // window ends at 1180.
        for (int i = 0; i < this.threadCount; i++) {
            long threadLastTimestamp = 0;
            int endI = this.buffers[i].count;
            for (int j = this.buffers[i].readIndex; j < endI; j++) {
                if ((int) (this.buffers[i].endTimes[j] - this.referenceTime) >= 100) {
                    threadLastTimestamp = this.buffers[i].endTimes[j];
                    break;
                }
            }

            if (commonLastTimestamp == 0) {
                commonLastTimestamp = threadLastTimestamp;
            }
            if (threadLastTimestamp > commonLastTimestamp) {
                commonLastTimestamp = threadLastTimestamp;
            }
        }

        Sample sample = null;

        // Consumes each buffer's entries in order up to the window end; readIndex moves past them
        // so they are counted once.
        if (commonLastTimestamp > 0) {
            int totalBytes = 0;

            // Read everything up to commonLastTimestamp from all buffers in one pass
            for (int i = 0; i < this.threadCount; i++) {
                int endI = this.buffers[i].count;

                for (int j = this.buffers[i].readIndex; j < endI; j++) {
                    if (this.buffers[i].endTimes[j] <= commonLastTimestamp) {
                        totalBytes += this.buffers[i].sizes[j];
                        this.buffers[i].readIndex = j + 1;
                    } else {
                        break;
                    }
                }
            }

            int actualTime = (int) (commonLastTimestamp - this.referenceTime);
            sample = new Sample();

            // Upload reports the previous window's bytes with this window's duration, and keeps
            // this window's bytes for the next call.
            if (this.downlink) {
                sample.setSample(actualTime, totalBytes);
            } else {
                // Ul: set the previous sample and record current readings
                // The current reading is stored as "lastBytes" and will be paired with next window's time
                sample.setSample(actualTime, this.lastBytes);
                this.lastBytes = totalBytes;
            }

            // Advance reference only if we found actual data
            if (actualTime > 0) {
                this.referenceTime = commonLastTimestamp;
            }
        }

        if (sample == null) {
            return;
        }

        // Store a traffic snapshot at this sample boundary.
        if (this.timingCount >= 0 && this.timingCount < this.timestamps.length) {
            this.timestamps[this.timingCount] = DeviceInfo.getEndTime();
            if (this.downlink) {
                this.totalBytes[this.timingCount] = android.net.TrafficStats.getTotalRxBytes();
                this.mobileBytes[this.timingCount] = android.net.TrafficStats.getMobileRxBytes();
            } else {
                this.totalBytes[this.timingCount] = android.net.TrafficStats.getTotalTxBytes();
                this.mobileBytes[this.timingCount] = android.net.TrafficStats.getMobileTxBytes();
            }
            this.timingCount++;
        }

        if (this.sampleCount >= 0 && this.sampleCount < this.samples.length) {
            this.samples[this.sampleCount] = sample;
            this.sampleCount++;
        }

        // Rate over the last 15 samples
        int minRate = this.downlink? 0 : 750;
        this.recentRate = averageRate(this.samples, sampleCount - 15,
            sampleCount, minRate);

        int modeRate = computeModeRate(minRate);

        // Message 101 or 201 carries {event value, recent rate, mode rate}.
        int[] result = new int[] {thread,  this.recentRate, modeRate};
        int message = this.downlink? 101 : 201;
        this.uiHandler.obtainMessage(message, result).sendToTarget();
    }
}
