/*
 * Collects timed player events for one session and turns them into a compact brace-delimited
 * string. recordNow and recordValues stamp the current end time and hand off to recordEvent, which
 * appends one duration and one value list per call to two sparse arrays keyed by event code.
 * serialize then walks every EventType in declaration order and pairs the two lists by index, so
 * both must grow together.
 */
package net.dalvetix.probe.measure;

import android.util.SparseArray;
import app.network.DeviceInfo;
import app.time.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class ConnectionEventLog {

    /**
     * Reference point for every duration: each recorded event stores the absolute distance between
     * this and its end time.
     */
    public final long baseTime;
    /**
     * Written out as dtE by serialize; the constructor sets it to 0 and no method here changes it.
     */
    public long endTime;
    public SparseArray<List<List<String>>> values;
    public SparseArray<List<Long>> durations;
    public final long startTime;
 
    public enum EventType {
        OnInit(0, "ini"),
        OnPrepared(1, "pre"),
        OnVideoStarted(2, "sta"),
        OnCompletion(3, "com"),
        OnInfo(4, "inf"),
        OnError(5, "err"),
        OnTimeOut(6, "tim"),
        OnVideoSizeChanged(7, "siz"),
        OnCanceled(8, "can");

        public final int code;
        public final String label;

        EventType(int code, String label) {
            this.code = code;
            this.label = label;
        }
    }

    public final void recordEvent(EventType eventType, long endTime, ArrayList<String> eventValues) {
        List<List<String>> nextValues;
        SparseArray<List<Long>> sparseArray = this.durations;
        // If either map has been set to null, the event is dropped without error.
        if (!(sparseArray == null || this.values == null)) {
            List nextDurations = sparseArray.get(eventType.code);
            if (nextDurations == null) {
                nextDurations = new ArrayList();
            }
            // Absolute difference, so the order does not matter: baseTime 1000 with endTime 1250,
            // or 1250 with 1000, both give 250.
            nextDurations.add(Long.valueOf(Math.abs(this.baseTime - endTime)));
            this.durations.put(eventType.code, nextDurations);
            nextValues = this.values.get(eventType.code);
            if (nextValues == null) {
                nextValues = new ArrayList();
            }
            // A null list still adds an empty entry so the value list stays the same length as the
            // duration list.
            if (eventValues == null) {
                nextValues.add(new ArrayList());
            } else {
                nextValues.add(eventValues);
            }
            this.values.put(eventType.code, nextValues);
        }
    }

    /**
     * Format is v{1}dtS{start}dtE{end} followed, per event with durations, by
     * label{x{d{duration}v{a|b}}...}; for example one OnInfo event with duration 250 and values
     * 701 and 3 yields inf{x{d{250}v{701|3}}}.
     */
    public String serialize() {
        StringBuilder result = new StringBuilder(512);
        result.append("v{");
        result.append(1);
        result.append("}");
        result.append("dtS{");
        result.append(TimeUtils.describeTimestamp(this.startTime));
        result.append("}");
        result.append("dtE{");
        result.append(TimeUtils.describeTimestamp(this.endTime));
        result.append("}");
        for (EventType event : EventType.values()) {
            List<Long> nextDurations = this.durations.get(event.code);
            List<List<String>> nextValues = this.values.get(event.code);
            // Events never recorded are left out entirely; an event with durations but no value
            // lists prints as an empty label{}.
            if (nextDurations != null && !nextDurations.isEmpty()) {
                result.append(event.label);
                result.append("{");
                StringBuilder entries = new StringBuilder();
                if (nextValues != null && !nextValues.isEmpty()) {
                    int queueSize = nextValues.size();
                    for (int i = 0; i < queueSize; i++) {
                        Long duration = nextDurations.get(i);
                        List<String> values = nextValues.get(i);
                        entries.append("x{");
                        entries.append("d{");
                        entries.append(duration);
                        entries.append("}");
                        // An empty value list writes only the d{} part, which is what recordNow
                        // produces.
                        if (!(values == null || values.isEmpty())) {
                            entries.append("v{");
                            int valuesQueueSize = values.size();
                            if (valuesQueueSize > 0) {
                                for (int i2 = 0; i2 < valuesQueueSize; i2++) {
                                    entries.append(values.get(i2));
                                    if (i2 < valuesQueueSize - 1) {
                                        entries.append("|");
                                    }
                                }
                            }
                            entries.append("}");
                        }
                        entries.append("}");
                        entries.toString();
                    }
                }
                result.append(entries.toString());
                result.append("}");
            }
        }
        return result.toString();
    }

    public void recordNow(EventType eventType) {
        recordEvent(eventType, DeviceInfo.getEndTime(), null);
    }

    /**
     * Each int is turned into its decimal string before recording.
     */
    public void recordValues(EventType event, int[] values) {
        long endTime = DeviceInfo.getEndTime();
        ArrayList<String> eventValues = new ArrayList<>();
        for (int eventValue : values) {
            eventValues.add(Integer.toString(eventValue));
        }
        recordEvent(event, endTime, eventValues);
    }

    public ConnectionEventLog(long startTime, long baseTime) {
        this.startTime = startTime;
        this.baseTime = baseTime;
        this.endTime = 0;
        this.values = new SparseArray<>();
        this.durations = new SparseArray<>();
    }

}
