package app.traffic2;

import android.net.TrafficStats;
import android.util.Base64;

import net.elvenia.CellRecord;
import net.elvenia.ServiceDomain;
import app.device.OperatorInfo;
import app.event.CoreMediator;
import app.event.SampleReason;
import app.executor.Cancellable;
import app.executor.Threads;
import app.format.Sanitizer;
import app.kv.PairList;
import app.meter.ChangeListener;
import app.network.DeviceInfo;
import app.network.NetworkUtils;
import app.process.network.ByteUtils;
import app.process.network.GTable;
import app.time.TimeUtils;
import telephony.signal.CellSignal;
import telephony.signal.CollectionUtils;
import app.telephony.PackageInfoProvider;
import app.telephony.ServiceLocator;
import app.telephony.TelephonyInfo;
import app.tasks.types.TaskQuery;
import core.reason.NetworkStateReason;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

/**
 * Samples device-wide network traffic over short windows and, when a window shows
 * heavy traffic, records a compact text report of it.
 *
 * <p>Each report holds the sample count cut-off, the metadata of the first and last
 * samples, a binary-encoded time series of RX/TX deltas (as {@link GTable} columns)
 * and the app with the largest traffic change during the window.
 */
public class TrafficMonitor implements ChangeListener {

    /**
     * Monitoring lifecycle states.
     */
    public enum State {
        UNKNOWN(0),
        IDLE(1),
        STARTING(2),
        RUNNING(3),
        WAITING_FOR_LAST_SAMPLE(4);

        State(int code) {}
    }

    /**
     * Pending scheduled sampling step.
     */
    public Cancellable pending;

    /**
     * Current operational state of the monitor.
     */
    public State state = State.IDLE;

    /**
     * Collected traffic samples during the current window.
     */
    public final List<TrafficSample> samples = new ArrayList<>();

    /**
     * Buffered textual reports generated during the session.
     */
    public final List<String> reports = new ArrayList<>();

    /**
     * Reference time compared against when a window starts.
     */
    public long lastTime = 0L;

    /**
     * Map tracking report counts per hour bucket.
     */
    public HashMap<Long, Integer> countsByKey = new HashMap<>(1);

    /**
     * Most recent end-of-window sample.
     */
    public TrafficSample currentSample = new TrafficSample();

    /**
     * Handler collecting per-UID traffic statistics.
     */
    public ProcessTrafficCollector clock = new ProcessTrafficCollector();

    /**
     * Last cell signal configuration received.
     */
    public CellSignal config = CollectionUtils.latest();

    /**
     * Flag copied into each sample's foreground field.
     */
    public boolean inForeground = false;

    /**
     * Last known mobile cell network information.
     */
    public CellRecord networkInfo = ((TelephonyInfo) ServiceLocator.telephony()).currentCell();

    /**
     * Initializes the monitor and registers it for change callbacks.
     */
    public TrafficMonitor() {
        CoreMediator.instance.monitors.changeSource.addListener(this);
    }

    public final TrafficSample newSample(SampleReason reason) {
        TrafficSample u = snapshot();
        u.uidTraffic = clock.collectSamples();
        u.idle = NetworkUtils.isMobileNetworkType(false);
        u.networkInfo = networkInfo;
        OperatorInfo operator = networkInfo.operator;
        u.carrierName = operator != null
                ? operator.getMccMnc()
                : "";
        u.foreground = inForeground;
        CellSignal config = this.config;
        u.deviceConfig = config != null
                ? config.toReport()
                : new PairList();
        u.networkType = networkInfo.networkType.code;
        u.metadata = NetworkStateReason.forReason(reason);
        return u;
    }

    public final void appendBiggestDelta(StringBuilder b) {
        if (samples.isEmpty()) return;

        // Step 1: Collect valid samples with UID data
        TreeMap<Long, TrafficSample> validSamples = new TreeMap<>();
        for (TrafficSample s : samples) {
            if (s.uidTraffic != null && !s.uidTraffic.isEmpty()) {
                validSamples.put(s.timestamp, s);
            }
        }

        if (validSamples.size() <= 1) return;

        // Step 2: Find UID with largest data usage between first and last sample
        TrafficSample first = validSamples.firstEntry().getValue();
        TrafficSample last = validSamples.lastEntry().getValue();

        Integer maxUid = null;
        long maxDelta = 0;
        for (Map.Entry<Integer, UidSample> entry : last.uidTraffic.entrySet()) {
            if (first.uidTraffic.containsKey(entry.getKey())) {
                UidSample s0 = first.uidTraffic.get(entry.getKey());
                long rx = entry.getValue().rxBytes - s0.rxBytes;
                long tx = entry.getValue().txBytes - s0.txBytes;
                long total = rx + tx;

                if (total > maxDelta) {
                    maxDelta = total;
                    maxUid = entry.getKey();
                }
            }
        }

        if (maxUid != null) {
            appendAppDetails(b, first, maxUid);
            appendAppDetails(b, last, maxUid);
        }
    }

    public final void startWindow() {
        // Start a new monitoring window
        state = State.RUNNING;

        // Add a traffic snapshot to the window samples
        samples.add(samples.isEmpty() ? newSample(SampleReason.PRE) : snapshot());

        // Check if the time since the reference time is too long
        if (Math.abs(DeviceInfo.getEndTime() - lastTime) > 10000L) {
            finishWindow(false);
        } else {
            scheduleCheck();
        }
    }

    /**
     * Ends the current sampling window.
     *
     * @param cancelled Whether the window ends without building a report.
     */
    public final void finishWindow(boolean cancelled) {
        // If window is not already running, ignore
        if (state != State.RUNNING) return;
        Cancellable pending = this.pending;
        if (pending != null) pending.cancel();
        if (!cancelled) {
            // Take the closing sample of the window
            currentSample = newSample(SampleReason.POST);
            samples.add(currentSample);

            boolean shouldReport = !samples.isEmpty();
            if (shouldReport) {
                int count = samples.size();
                TrafficSample first = samples.get(0);
                TrafficSample last = samples.get(count - 1);

                long duration = last.timestamp - first.timestamp;
                long consumptionRate = (
                        (last.rxBytes + last.txBytes)
                                - (first.rxBytes + first.txBytes)
                );
                shouldReport = duration >= 2000L && consumptionRate >= 3000000L;
            }

            if (shouldReport) {
                long currentHour = TimeUtils.getStartOfHour(DeviceInfo.getCurrentTime());

                if (!countsByKey.containsKey(currentHour)) {
                    countsByKey.clear();
                    countsByKey.put(currentHour, 0);
                }
                int count = countsByKey.get(currentHour);
                countsByKey.put(currentHour, count + 1);

                int minCutoff = 0;
                int N = samples.size();

                if (N > 4) {
                    // Split the window into four steps and sum the traffic of each
                    int K = 4;
                    int[] steps = new int[K + 1];
                    steps[0] = 0;
                    steps[K] = N - 1;
                    int step = N / K;
                    for (int i = 1; i < K; i++) {
                        steps[i] = i * step;
                    }

                    long[] stepValues = new long[K];
                    for (int i = 0; i < K; i++) {
                        stepValues[i] += samples.get(steps[i + 1]).rxBytes - samples.get(steps[i]).rxBytes;
                        stepValues[i] += samples.get(steps[i + 1]).txBytes - samples.get(steps[i]).txBytes;

                    }
                    final long THRESHOLD_BYTES = 750000L;
                    if (stepValues[0] >= THRESHOLD_BYTES) {
                        // Cut at the first step with less than half of the first step's traffic
                        minCutoff = steps[K] + 1;
                        for (int i = 1; i < K; i++) {
                            if (stepValues[0] > 2 * stepValues[i]) {
                                minCutoff = steps[i];
                                break;
                            }
                        }
                    }
                }

                StringBuilder builder = new StringBuilder("e{");
                try {
                    builder.append("n{").append(minCutoff).append("}");
                    appendEdgeStates(builder);
                    appendTimeSeries(builder, minCutoff);
                    appendBiggestDelta(builder);
                } catch (Exception exception) {
                    CoreMediator.reportException(exception);
                } finally {
                    builder.append("}");
                }

                reports.add(builder.toString());
            }
        }
        samples.clear();
        state = State.IDLE;
    }

    /**
     * Appends the metadata of the first and last samples to the builder.
     */
    public final void appendEdgeStates(StringBuilder builder) {
        if (samples.isEmpty()) return;

        // Step 1: Collect valid samples sorted by timestamp
        TreeMap<Long, TrafficSample> validSamples = new TreeMap<>();
        for (TrafficSample s : samples) {
            if (s.networkInfo != null && s.carrierName != null && s.metadata != null) {
                validSamples.put(s.timestamp, s);
            }
        }

        if (validSamples.isEmpty()) return;

        // Step 2: Append first sample metadata
        Map.Entry<Long, TrafficSample> firstEntry = validSamples.firstEntry();
        if (firstEntry != null) {
            builder.append(firstEntry.getValue().metadata.toString());
        }

        // Step 3: Append last sample metadata
        Map.Entry<Long, TrafficSample> lastEntry = validSamples.lastEntry();
        if (lastEntry != null) {
            builder.append(lastEntry.getValue().metadata.toString());
        }
    }

    /**
     * Schedules the next sampling step.
     */
    public final void scheduleCheck() {
        pending = Threads.event().schedule(
                200L,
                TimeUnit.MILLISECONDS,
                this::startWindow
        );
    }

    /**
     * Called when network info is updated.
     */
    @Override
    public void onNetworkInfo(CellRecord data, int subscription) {
        if (data.has(ServiceDomain.DATA)) this.networkInfo = data;
        inForeground = NetworkUtils.isRoamingNow();
    }

    /**
     * Called when settings are updated.
     */
    @Override
    public void onSettings(CellSignal settings, int subscription) {
        if (settings.has(ServiceDomain.DATA))
            this.config = settings;
    }

    /**
     * Appends a binary-encoded time series report of traffic data to the builder.
     */
    public final void appendTimeSeries(StringBuilder builder, int startIndex) {
        if (samples.isEmpty()) return;

        ByteArrayOutputStream tss = null;
        ByteArrayOutputStream tsRx = null;
        ByteArrayOutputStream tsTx = null;
        DataOutputStream tssWriter = null;
        DataOutputStream tsRxWriter = null;
        DataOutputStream tsTxWriter = null;

        try {
            builder.append("dt{");
            builder.append(TimeUtils.describeTimestamp(samples.get(0).timestamp));
            builder.append("}");
            tss = new ByteArrayOutputStream(startIndex * 2);
            tsRx = new ByteArrayOutputStream(startIndex * 4);
            tsTx = new ByteArrayOutputStream(startIndex * 4);

            tssWriter = new DataOutputStream(tss);
            tsRxWriter = new DataOutputStream(tsRx);
            tsTxWriter = new DataOutputStream(tsTx);

            for (int i = 1; i < startIndex; i++) {
                long timestamp = samples.get(i).timestamp - samples.get(i - 1).timestamp;
                long rxBytes = samples.get(i).rxBytes - samples.get(i - 1).rxBytes;
                long txBytes = samples.get(i).txBytes - samples.get(i - 1).txBytes;
                tssWriter.writeShort((int) timestamp);
                tsRxWriter.writeInt((int) rxBytes);
                tsTxWriter.writeInt((int) txBytes);
            }

            tssWriter.flush();
            tsRxWriter.flush();
            tsTxWriter.flush();

            GTable table = new GTable("DetailedBGT", Math.max(0, startIndex - 1), 0, 0);
            table.addColumn("Timestamp", "ms", "ui16", Base64.encodeToString(tss.toByteArray(), Base64.NO_WRAP));
            table.addColumn("Rx", "bytes", "i32", Base64.encodeToString(tsRx.toByteArray(), Base64.NO_WRAP));
            table.addColumn("Tx", "bytes", "i32", Base64.encodeToString(tsTx.toByteArray(), Base64.NO_WRAP));
            table.appendTo(builder);
        } catch (Exception ex) {
            CoreMediator.reportException(ex);
        } finally {
            // Close all streams safely
            ByteUtils.closeQuietly(tss);
            ByteUtils.closeQuietly(tsRx);
            ByteUtils.closeQuietly(tsTx);
            ByteUtils.closeQuietly(tssWriter);
            ByteUtils.closeQuietly(tsRxWriter);
            ByteUtils.closeQuietly(tsTxWriter);
        }
    }

    /**
     * Appends per-app traffic data report to the builder.
     */
    public final void appendAppDetails(StringBuilder builder, TrafficSample sample, int targetUid) {
        if (samples.isEmpty()) return;

        TaskQuery taskQuery = ServiceLocator.taskQuery();
        if (taskQuery == null) return;

        builder.append("app{");

        ByteArrayOutputStream appNames = null;
        ByteArrayOutputStream appRx = null;
        ByteArrayOutputStream appTx = null;
        DataOutputStream appNamesWriter = null;
        DataOutputStream appRxWriter = null;
        DataOutputStream appTxWriter = null;

        try {
            int requiredSize = samples.size();
            appNames = new ByteArrayOutputStream();
            appRx = new ByteArrayOutputStream(requiredSize * 4);
            appTx = new ByteArrayOutputStream(requiredSize * 4);

            appNamesWriter = new DataOutputStream(appNames);
            appRxWriter = new DataOutputStream(appRx);
            appTxWriter = new DataOutputStream(appTx);

            builder.append("dt{");
            builder.append(TimeUtils.describeTimestamp(sample.timestamp));
            builder.append("}");

            int count = sample.uidTraffic != null && sample.uidTraffic.containsKey(targetUid) ? 1 : 0;
            if (sample.uidTraffic != null && sample.uidTraffic.containsKey(targetUid)) {
                UidSample uidSample = sample.uidTraffic.get(targetUid);
                String appName = ((PackageInfoProvider) taskQuery).nameForUid(uidSample.uid);
                appNamesWriter.writeUTF(Sanitizer.escapeBraces(appName));
                appRxWriter.writeInt((int) uidSample.rxBytes);
                appTxWriter.writeInt((int) uidSample.txBytes);
            }

            appNamesWriter.flush();
            appRxWriter.flush();
            appTxWriter.flush();

            if (count > 0) {
                GTable table = new GTable("DetailedBGT_Apps", count, 0, 0);
                table.addColumn("PackageName", "", "utf8", Base64.encodeToString(appNames.toByteArray(), Base64.NO_WRAP));
                table.addColumn("Rx", "bytes", "i32", Base64.encodeToString(appRx.toByteArray(), Base64.NO_WRAP));
                table.addColumn("Tx", "bytes", "i32", Base64.encodeToString(appTx.toByteArray(), Base64.NO_WRAP));
                table.appendTo(builder);
            }
        } catch (Exception ex) {
            CoreMediator.reportException(ex);
        } finally {
            builder.append("}");
            ByteUtils.closeQuietly(appNames);
            ByteUtils.closeQuietly(appRx);
            ByteUtils.closeQuietly(appTx);
            ByteUtils.closeQuietly(appNamesWriter);
            ByteUtils.closeQuietly(appRxWriter);
            ByteUtils.closeQuietly(appTxWriter);
        }
    }

    /**
     * Captures the current time and the device's total RX/TX byte counts.
     */
    public final TrafficSample snapshot() {
        TrafficSample s = new TrafficSample();
        s.timestamp = DeviceInfo.getCurrentTime();
        s.rxBytes = TrafficStats.getTotalRxBytes();
        s.txBytes = TrafficStats.getTotalTxBytes();
        return s;
    }
}
