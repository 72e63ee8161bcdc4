/*
 * Holds an LTE reading whose level is the RSRP in dBm, parsed from the text form of a per-cell
 * CellSignalStrengthLte or a whole SignalStrength, with 99 meaning no usable value. The
 * SignalStrength path shares a token position with every other instance through the static
 * SignalParser.defaultValue. Once a scan finds a matching position, later parses read that
 * position directly.
 */
package telephony.signal;

import android.annotation.TargetApi;
import android.telephony.CellSignalStrengthLte;
import android.telephony.SignalStrength;

import app.kv.PairList;
import app.network.NetworkUtils;
import g.k.radio.NetworkTypeInfo;
import signal.history.SignalParser;

public class LteSignal extends CellSignal {
    public int rsrp = 99;
    public int timingAdvance = -1;

    @TargetApi(17)
    public LteSignal(CellSignalStrengthLte signalLte) {
        super(NetworkUtils.getCellInfo(), signalLte != null ? signalLte.toString() : "");
        int val = 99;
        if (signalLte != null) {
            String source = signalLte.toString();
            // Looks for the first space-separated token containing rsrp that splits on '=' into
            // exactly two parts. For example, rsrp=-95 gives -95, and a positive number is
            // negated, so rsrp=95 also gives -95.
            if (source != null && source.contains("rsrp")) {
                String[] set = source.split(" ");
                if (set != null) {
                    Integer sig = 99;
                    for (String sample : set) {
                        if (sample != null) {
                            if (sample.contains("rsrp")) {
                                String[] pair = sample.split("=");
                                if (pair != null && pair.length == 2) {
                                    sig = Integer.parseInt(pair[1]);
                                    if (sig.intValue() > 0) {
                                        sig = Integer.valueOf(sig.intValue() * -1);
                                    }
                                    break;
                                }
                            }
                        }
                    }
                    // Values with a magnitude from 31 to 199 are accepted; anything else,
                    // including no rsrp token, leaves 99.
                    int absSig = Math.abs(sig.intValue());
                    if (absSig > 30 && absSig < 200) {
                        val = sig;
                    }
                }
            }
            this.rsrp = val;
            // Timing advance is copied as reported; toRecord writes it only when it is zero or
            // more.
            this.timingAdvance = signalLte.getTimingAdvance();
        }
    }

    public LteSignal(SignalStrength strength, NetworkTypeInfo type) {
        super(type, strength != null ? strength.toString() : "");
        int cal = 99;
        if (strength != null) {
            String report = strength.toString();
            if (report != null && !report.isEmpty()) {
                // Commas and semicolons become spaces so list-style text splits into single
                // tokens. Empty tokens from repeated separators fail to parse and are skipped by
                // the scan below.
                String[] tokens = report.replace(',', ' ').replace(';', ' ').split(" ");
                boolean signalFound = false;
                int defaultValue = SignalParser.defaultValue;
                // Tries the cached token index first and accepts its value only if it lies in -140
                // to -40 dBm; a cached -1 goes straight to the scan.
                if (defaultValue >= 0) {
                    cal = SignalParser.parseTokenAt(tokens, defaultValue);
                    if (-140 <= cal && cal <= -40) {
                        signalFound = true;
                    }
                }
                if (!signalFound) {
                    // Find the first run of four tokens whose values fit the expected LTE ranges and cache its index.
                    int index = -1;
                    if (tokens != null) {
                        int i = 3;
                        while (true) {
                            // Stops three short of the end so that tokens[i + 3] exists. The scan
                            // starts at index 3, so the first three tokens are never candidates.
                            if (i >= tokens.length - 3) {
                                break;
                            }
                            try {
                                int val = Integer.parseInt(tokens[i]);
                                // A matching run is a value in -140..-40, then -20..-3, then
                                // -200..300, then 0..15. The last three also accept
                                // Integer.MAX_VALUE, and the third and fourth accept -1; for
                                // example, -95 -10 12 8 matches at the -95.
                                if (-140 <= val && val <= -40) {
                                    int val2 = Integer.parseInt(tokens[i + 1]);
                                    if (-20 <= val2 && val2 <= -3 || val2 == Integer.MAX_VALUE) {
                                        int val3 = Integer.parseInt(tokens[i + 2]);
                                        if (-200 <= val3 && val3 <= 300 || val3 == -1 || val3 == Integer.MAX_VALUE) {
                                            int val4 = Integer.parseInt(tokens[i + 3]);
                                            if ((0 <= val4 && val4 <= 15 || val4 == -1 || val4 == Integer.MAX_VALUE) == true) {
                                                index = i;
                                                break;
                                            }
                                        }
                                    }
                                }
                            } catch (Exception e) {
                            }
                            i++;
                        }
                    }
                    // The scan result, or -1 when nothing matched, replaces the shared cache for
                    // every later instance.
                    SignalParser.defaultValue = index;
                    cal = SignalParser.parseTokenAt(tokens, SignalParser.defaultValue);
                }
            }
            this.rsrp = cal;
        }
    }

    @Override
    public boolean isInvalid() {
        return this.rsrp == 99;
    }

    @Override
    public int getLevel() {
        return this.rsrp;
    }

    @Override
    public PairList toRecord() {
        PairList payload = super.toRecord();
        payload.putString(RadioType.LTE.code, this.description);
        if (this.timingAdvance > -1) {
            payload.putInt("ta", this.timingAdvance);
        }
        return payload;
    }
}
