/*
 * Keeps the reading treated as current, plus two SignalSourceTrackers: servingTracker and
 * neighborTracker. processCellInfo turns each CellInfo into a CellSignal subclass and passes it
 * through recordSignal with the neighbour tracker. It replaces currentSignal only when the serving
 * tracker is not valid for the current network class and the neighbour tracker is. recordSignal
 * builds a time-weighted level histogram per network type and, after a run of ten qualifying
 * updates, judges whether that source is valid. It stores the verdict in the tracker and in Prefs.
 */
package telephony.signal;

import android.os.Build;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoNr;
import android.telephony.CellInfoTdscdma;
import android.telephony.CellInfoWcdma;
import android.telephony.CellSignalStrengthNr;

import net.elvenia.CellEventType;
import net.elvenia.CellRecord;
import cell.CellIdentityRecord;
import app.network.DeviceInfo;
import app.network.NetworkUtils;
import g.k.radio.NetworkTypeInfo;
import signal.history.SignalHistogram;
import signal.history.SignalSourceTracker;
import app.prefs.Prefs;
import app.telephony.ServiceLocator;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class CellSignalCollector {
    /**
     * Starts as ConvertUtil's default reading, so it holds a value before any update arrives.
     */
    public CellSignal currentSignal = ConvertUtil.createDefault();
    public SignalSourceTracker servingTracker = new SignalSourceTracker(true, "SSC");
    public SignalSourceTracker neighborTracker = new SignalSourceTracker(false, "CIC");

    /**
     * Each call credits the tracker's previous level with the seconds since the tracker's last
     * time, not the level passed in; the new level reaches recordLevel only at the end.
     */
    public final void recordSignal(CellSignal signal, SignalSourceTracker tracker) {
        if (tracker != null) {
            int level;
            int level2 = signal.getLevel();
            if (tracker.lastLevel == null || tracker.lastTime == null) {
                level = 0;
            } else {
                // Elapsed seconds, rounded: 2,600 ms gives 3. With no previous level or time, the
                // value stays 0 and no histogram update happens.
                level = (int) Math.round(((double) (DeviceInfo.getEndTime() - tracker.lastTime.longValue())) / 1000.0d);
            }
            // Gaps under one second or over 300 seconds are dropped, so a long pause cannot pile
            // hours onto one level.
            if (level >= 1 && level <= 300) {
                SignalHistogram histogram;
                if (tracker.histograms.containsKey(tracker.networkTypeOrdinal)) {
                    histogram = tracker.histograms.get(tracker.networkTypeOrdinal);
                } else {
                    histogram = new SignalHistogram();
                }
                // Histograms are kept per tracker.networkTypeOrdinal, so readings on different
                // network types do not mix; the new or updated histogram is put back into the map.
                histogram.addCount(tracker.lastLevel.intValue(), level, DeviceInfo.getCurrentTime());
                tracker.histograms.put(tracker.networkTypeOrdinal, histogram);

                Long timeSpanBucket = null;
                if (tracker.timeSpans.containsKey(tracker.networkTypeOrdinal)) {
                    timeSpanBucket = tracker.timeSpans.get(tracker.networkTypeOrdinal);
                }
                // The counter advances only when a timeSpans entry for this network type already
                // exists and is below ten; with no entry, nothing is counted or evaluated.
                if (timeSpanBucket != null && timeSpanBucket.longValue() < ((long) 10)) {
                    // Evaluate the level histogram once the counter reaches ten.
                    if (timeSpanBucket.longValue() + 1 >= ((long) 10)) {
                        boolean check = false;
                        if (tracker.histograms.containsKey(tracker.networkTypeOrdinal)) {
                            int validity = 0;
                            HashMap<Integer, Integer> measurements = tracker.histograms.get(tracker.networkTypeOrdinal).levelCounts;
                            // Validity codes: 2 when there is no count map, and 3 when fewer than
                            // 300 seconds are recorded in total. The code is 1 when no single
                            // level holds more than 95% of the time; otherwise it is 5 if the
                            // total exceeds 1,800 seconds and 0 if not.
                            if (measurements == null) {
                                validity = 2;
                            } else {
                                Collection<Integer> values = measurements.values();
                                double total = 0.0d;
                                for (Integer num : values) {
                                    total += (double) num.intValue();
                                }
                                if (total < 300.0d) {
                                    validity = 3;
                                } else {
                                    boolean anomalyDetected = false;
                                    Iterator<Integer> it = values.iterator();
                                    while (true) {
                                        if (!it.hasNext()) {
                                            break;
                                        } else if (total > 0.0d && ((double) it.next().intValue()) * 100.0d / total > 95.0d) {
                                            anomalyDetected = true;
                                            break;
                                        }
                                    }
                                    if (anomalyDetected) {
                                        validity = total > 1800.0d ? 5 : 0;
                                    } else {
                                        validity = 1;
                                    }
                                }
                            }
                            // Codes 1 and 5 count as settled; codes 0, 2 and 3 lead to a counter
                            // reset below.
                            check = validity == 1 || validity == 5;
                            // Only codes 0, 1 and 5 are written to tracker.validity, and only 1 is
                            // stored as true. Code 5 therefore settles the counter but marks the
                            // source invalid for this network type.
                            if (validity < 2 || validity == 5) {
                                tracker.validity.put(tracker.networkTypeOrdinal, Boolean.valueOf(validity == 1));
                                if (tracker.validity != null) {
                                    // The whole validity map is saved as key,flag pairs, each
                                    // ended by '#', in the map's iteration order. For example, 13
                                    // true and 20 false gives 13,1#20,0#, stored under a key
                                    // ending in the tracker's suffix.
                                    StringBuilder sb = new StringBuilder();
                                    for (int key : tracker.validity.keySet()) {
                                        String toString = tracker.validity.get(Integer.valueOf(key)).booleanValue() ? "1" : "0";
                                        sb.append(key);
                                        sb.append(",");
                                        sb.append(toString);
                                        sb.append("#");
                                    }
                                    String keySuffix = tracker.keySuffix;
                                    String sb2 = sb.toString();
                                    Prefs.put("KEY_SIGNAL_LEVEL_SOURCE_RAT_VALIDITY_" + keySuffix, sb2);
                                }
                            }
                        }
                        // A failed evaluation sets the counter to 0, so the increment below makes
                        // it 1 and a new run of ten begins. A settled one reaches 10, which fails
                        // the below-ten check on later calls.
                        if (!check) {
                            timeSpanBucket = 0L;
                        }
                    }
                    long j = timeSpanBucket.longValue() + 1L;
                    if (tracker.timeSpans.containsKey(tracker.networkTypeOrdinal)) {
                        tracker.timeSpans.put(tracker.networkTypeOrdinal, Long.valueOf(j));
                    }
                }
            }
            // Runs after the histogram step, which has already used the tracker's earlier
            // lastLevel and lastTime.
            tracker.recordLevel(level2);
        }
    }

    public final void setCurrentSignal(CellSignal signal) {
        this.currentSignal = signal;
    }

    /**
     * A null list does nothing. Cells are handled in list order and each qualifying one replaces
     * currentSignal, so the last qualifying cell in the list wins.
     */
    public void processCellInfo(List<CellInfo> cellInfoList) {
        if (cellInfoList != null) {
            DeviceInfo.getCurrentTime();
            for (CellInfo cellInfo : cellInfoList) {
                CellEventType eventType = CellEventType.SIGNAL_STRENGTH;
                CellIdentityRecord.fromCellInfo(cellInfo);
                CellRecord cellRecord = CellRecord.fromCellInfo(cellInfo);
                CellSignal signal = null;
                // A null entry, or a platform below API 18, falls back to a reading built from the
                // current network type alone.
                if (cellInfo == null || ServiceLocator.getSdkInt() < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    signal = ConvertUtil.fromNetworkType(NetworkUtils.getCellInfo());
                } else if (cellInfo instanceof CellInfoGsm) {
                    signal = new GsmSignal(((CellInfoGsm) cellInfo).getCellSignalStrength());
                } else if (cellInfo instanceof CellInfoWcdma) {
                    signal = new WcdmaSignal(((CellInfoWcdma) cellInfo).getCellSignalStrength());
                } else if (cellInfo instanceof CellInfoLte) {
                    signal = new LteSignal(((CellInfoLte) cellInfo).getCellSignalStrength());
                } else if (cellInfo instanceof CellInfoCdma) {
                    signal = new CdmaSignal(((CellInfoCdma) cellInfo).getCellSignalStrength());
                } else if (ServiceLocator.getSdkInt() >= 29 && (cellInfo instanceof CellInfoNr)) {
                    CellInfoNr cellInfoNr = (CellInfoNr) cellInfo;
                    if (((CellInfoNr) cellInfo).getCellSignalStrength() instanceof CellSignalStrengthNr) {
                        signal = new NrSignal((CellSignalStrengthNr) cellInfoNr.getCellSignalStrength());
                    } else {
                        signal = (NrSignal) ConvertUtil.createDefault();
                    }
                } else if (ServiceLocator.getSdkInt() < 29 || !(cellInfo instanceof CellInfoTdscdma)) {
                    signal = ConvertUtil.fromCellInfo(NetworkUtils.getCellInfo(), cellInfo, null);
                } else {
                    CellInfoTdscdma cellInfoTdscdma = (CellInfoTdscdma) cellInfo;
                    if (cellInfoTdscdma.getCellSignalStrength() != null) {
                        signal = new TdscdmaSignal(cellInfoTdscdma.getCellSignalStrength());
                    } else {
                        signal = (TdscdmaSignal) ConvertUtil.createDefault();
                    }
                }
                // The reading's location comes from the cell's own record, replacing the operator
                // read in the CellSignal constructor.
                signal.setLocation(cellRecord.operator);
                if (ServiceLocator.getSdkInt() >= Build.VERSION_CODES.P) {
                    cellInfo.getCellConnectionStatus();
                }
                NetworkTypeInfo cell = NetworkUtils.getCellInfo();
                if (signal != null) {
                    recordSignal(signal, this.neighborTracker);
                    // Switches to this neighbour reading only while the serving source is not
                    // judged valid for the current network class and the neighbour source is.
                    if (!this.servingTracker.isValidFor(cell.networkClass) && this.neighborTracker.isValidFor(cell.networkClass)) {
                        setCurrentSignal(signal);
                    }
                }
            }
        }
    }
}
