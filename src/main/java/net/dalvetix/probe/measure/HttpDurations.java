/*
 * Holds start and stop timestamps for each phase of one HTTP test, from DNS lookup through reading
 * the stream, plus the overall test start and finish. writeTo, the Loggable hook that
 * HttpConnectionResult.toJson calls, turns each start/stop pair into a difference under a delays
 * key. The long constructor applies a bit mask that picks which arguments are replaced by
 * defaults, and the no-argument constructor sets every bit so all fields start at their defaults.
 */
package net.dalvetix.probe.measure;

import app.kv.Loggable;
import app.kv.PairList;
import kotlin.jvm.internal.Intrinsics;

public final class HttpDurations implements Loggable {
    /**
     * The connect pair is reported separately from the tcpHandshake pair, so the two appear as
     * distinct entries.
     */
    public long connectStartTs;
    public long connectStopTs;
    public long dnsLookupStartTs;
    public long dnsLookupStopTs;
    /**
     * Together with startTestTs this gives the total entry in writeTo and
     * HttpConnectionResult.getDuration.
     */
    public long finishTestTs;
    public long parseResponseHeaderStartTs;
    public long parseResponseHeaderStopTs;
    public long readContentStartTs;
    public long readContentStopTs;
    public long readResponseHeaderStartTs;
    public long readResponseHeaderStopTs;
    public long readStreamStartTs;
    public long readStreamStopTs;
    public long sendRequestStartTs;
    public long sendRequestStopTs;
    /**
     * Defaults to -1 rather than 0, and writeTo reports the handshake only when both SSL
     * timestamps are above zero.
     */
    public long sslHandshakeStartTs;
    public long sslHandshakeStopTs;
    public long startTestTs;
    public long tcpHandshakeStartTs;
    public long tcpHandshakeStopTs;
    
    public HttpDurations() {
        // 1048575 is 2^20 - 1, the twenty low bits set, one per field, so every field takes its
        // default: 0 for all except the two SSL timestamps, which become -1.
        this(0, 0, 0, 0, 0, 0,
                0, 0, 0, 0,
                0, 0, 0, 0,
                0, 0, 0, 0,
                0, 0, 1048575);
    }
    
    @Override
    public void writeTo(PairList message) {
        Intrinsics.checkNotNullParameter(message, "message");
        PairList pairs = new PairList();
        pairs.putLong("connect", this.connectStopTs - this.connectStartTs);
        pairs.putLong("dnsLookup", this.dnsLookupStopTs - this.dnsLookupStartTs);
        pairs.putLong("tcpHandshake", this.tcpHandshakeStopTs - this.tcpHandshakeStartTs);
        pairs.putLong("sendRequest", this.sendRequestStopTs - this.sendRequestStartTs);
        // The readResponse and parseResponse keys come from the response header timestamps.
        pairs.putLong("readResponse", this.readResponseHeaderStopTs - this.readResponseHeaderStartTs);
        pairs.putLong("parseResponse", this.parseResponseHeaderStopTs - this.parseResponseHeaderStartTs);
        pairs.putLong("readContent", this.readContentStopTs - this.readContentStartTs);
        pairs.putLong("readStream", this.readStreamStopTs - this.readStreamStartTs);
        // total spans the whole test, e.g. startTestTs 1000 and finishTestTs 3500 give 2500; it is
        // computed directly and not as the sum of the phase entries.
        pairs.putLong("total", this.finishTestTs - this.startTestTs);
        // With the -1 defaults, or with only one side set, no sslHandshake entry is written at
        // all.
        if (this.sslHandshakeStartTs > 0 && this.sslHandshakeStopTs > 0) {
            pairs.putLong("sslHandshake", this.sslHandshakeStopTs - this.sslHandshakeStartTs);
        }
        // All differences are nested under the delays key of the caller's list.
        message.putPairList("delays", pairs);
    }
    
    // each set bit in the mask replaces the matching argument with its default value
    public HttpDurations(long startTestTs, long finishTestTs, long connectStartTs, long connectStopTs, long dnsLookupStartTs, long dnsLookupStopTs, long tcpHandshakeStartTs, long tcpHandshakeStopTs, long sendRequestStartTs, long sendRequestStopTs, long readResponseHeaderStartTs, long readResponseHeaderStopTs, long parseResponseHeaderStartTs, long parseResponseHeaderStopTs, long readContentStartTs, long readContentStopTs, long readStreamStartTs, long readStreamStopTs, long sslHandshakeStartTs, long sslHandshakeStopTs, int defaultsMask) {
        // Bits follow parameter order: bit 0 (value 1) is startTestTs, bit 1 (2) finishTestTs, and
        // so on up to bit 19 (524288) for sslHandshakeStopTs. Mask 3 therefore resets only the
        // start and finish timestamps, and mask 0 keeps every argument as passed.
        int mask = defaultsMask;
        // Each check tests one bit, so several defaults can be requested at once, e.g. mask 6 (2 +
        // 4) resets finishTestTs and connectStartTs.
        if ((mask & 1) != 0) {
            startTestTs = 0L;
        }
        if ((mask & 2) != 0) {
            finishTestTs = 0L;
        }
        if ((mask & 4) != 0) {
            connectStartTs = 0L;
        }
        if ((mask & 8) != 0) {
            connectStopTs = 0L;
        }
        if ((mask & 16) != 0) {
            dnsLookupStartTs = 0L;
        }
        if ((mask & 32) != 0) {
            dnsLookupStopTs = 0L;
        }
        if ((mask & 64) != 0) {
            tcpHandshakeStartTs = 0L;
        }
        if ((mask & 128) != 0) {
            tcpHandshakeStopTs = 0L;
        }
        if ((mask & 256) != 0) {
            sendRequestStartTs = 0L;
        }
        if ((mask & 512) != 0) {
            sendRequestStopTs = 0L;
        }
        if ((mask & 1024) != 0) {
            readResponseHeaderStartTs = 0L;
        }
        if ((mask & 2048) != 0) {
            readResponseHeaderStopTs = 0L;
        }
        if ((mask & 4096) != 0) {
            parseResponseHeaderStartTs = 0L;
        }
        if ((mask & 8192) != 0) {
            parseResponseHeaderStopTs = 0L;
        }
        if ((mask & 16384) != 0) {
            readContentStartTs = 0L;
        }
        if ((mask & 32768) != 0) {
            readContentStopTs = 0L;
        }
        if ((mask & 65536) != 0) {
            readStreamStartTs = 0L;
        }
        if ((mask & 131072) != 0) {
            readStreamStopTs = 0L;
        }
        // The SSL pair is the only one whose default is -1, which keeps it out of writeTo's output
        // until real values are set.
        if ((mask & 262144) != 0) {
            sslHandshakeStartTs = -1;
        }
        if ((mask & 524288) != 0) {
            sslHandshakeStopTs = -1;
        }
        // Assignments happen after all mask checks, so every field gets either its argument or its
        // default.
        this.startTestTs = startTestTs;
        this.finishTestTs = finishTestTs;
        this.connectStartTs = connectStartTs;
        this.connectStopTs = connectStopTs;
        this.dnsLookupStartTs = dnsLookupStartTs;
        this.dnsLookupStopTs = dnsLookupStopTs;
        this.tcpHandshakeStartTs = tcpHandshakeStartTs;
        this.tcpHandshakeStopTs = tcpHandshakeStopTs;
        this.sendRequestStartTs = sendRequestStartTs;
        this.sendRequestStopTs = sendRequestStopTs;
        this.readResponseHeaderStartTs = readResponseHeaderStartTs;
        this.readResponseHeaderStopTs = readResponseHeaderStopTs;
        this.parseResponseHeaderStartTs = parseResponseHeaderStartTs;
        this.parseResponseHeaderStopTs = parseResponseHeaderStopTs;
        this.readContentStartTs = readContentStartTs;
        this.readContentStopTs = readContentStopTs;
        this.readStreamStartTs = readStreamStartTs;
        this.readStreamStopTs = readStreamStopTs;
        this.sslHandshakeStartTs = sslHandshakeStartTs;
        this.sslHandshakeStopTs = sslHandshakeStopTs;
    }
    
    /**
     * Folds all twenty timestamps with multiplier 31 in constructor-parameter order, covering the
     * same fields that equals compares.
     */
    public int hashCode() {
        return (((((((((((((((((((((((((((((((((((((Long.hashCode(this.startTestTs) * 31) + Long.hashCode(this.finishTestTs)) * 31) + Long.hashCode(this.connectStartTs)) * 31) + Long.hashCode(this.connectStopTs)) * 31) + Long.hashCode(this.dnsLookupStartTs)) * 31) + Long.hashCode(this.dnsLookupStopTs)) * 31) + Long.hashCode(this.tcpHandshakeStartTs)) * 31) + Long.hashCode(this.tcpHandshakeStopTs)) * 31) + Long.hashCode(this.sendRequestStartTs)) * 31) + Long.hashCode(this.sendRequestStopTs)) * 31) + Long.hashCode(this.readResponseHeaderStartTs)) * 31) + Long.hashCode(this.readResponseHeaderStopTs)) * 31) + Long.hashCode(this.parseResponseHeaderStartTs)) * 31) + Long.hashCode(this.parseResponseHeaderStopTs)) * 31) + Long.hashCode(this.readContentStartTs)) * 31) + Long.hashCode(this.readContentStopTs)) * 31) + Long.hashCode(this.readStreamStartTs)) * 31) + Long.hashCode(this.readStreamStopTs)) * 31) + Long.hashCode(this.sslHandshakeStartTs)) * 31) + Long.hashCode(this.sslHandshakeStopTs);
    }
    
    /**
     * Lists the raw timestamps, not the differences that writeTo reports.
     */
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("STHttpConnectionDurations(startTestTs=");
        sb.append(this.startTestTs);
        sb.append(", finishTestTs=");
        sb.append(this.finishTestTs);
        sb.append(", connectStartTs=");
        sb.append(this.connectStartTs);
        sb.append(", connectStopTs=");
        sb.append(this.connectStopTs);
        sb.append(", dnsLookupStartTs=");
        sb.append(this.dnsLookupStartTs);
        sb.append(", dnsLookupStopTs=");
        sb.append(this.dnsLookupStopTs);
        sb.append(", tcpHandshakeStartTs=");
        sb.append(this.tcpHandshakeStartTs);
        sb.append(", tcpHandshakeStopTs=");
        sb.append(this.tcpHandshakeStopTs);
        sb.append(", sendRequestStartTs=");
        sb.append(this.sendRequestStartTs);
        sb.append(", sendRequestStopTs=");
        sb.append(this.sendRequestStopTs);
        sb.append(", readResponseHeaderStartTs=");
        sb.append(this.readResponseHeaderStartTs);
        sb.append(", readResponseHeaderStopTs=");
        sb.append(this.readResponseHeaderStopTs);
        sb.append(", parseResponseHeaderStartTs=");
        sb.append(this.parseResponseHeaderStartTs);
        sb.append(", parseResponseHeaderStopTs=");
        sb.append(this.parseResponseHeaderStopTs);
        sb.append(", readContentStartTs=");
        sb.append(this.readContentStartTs);
        sb.append(", readContentStopTs=");
        sb.append(this.readContentStopTs);
        sb.append(", readStreamStartTs=");
        sb.append(this.readStreamStartTs);
        sb.append(", readStreamStopTs=");
        sb.append(this.readStreamStopTs);
        sb.append(", sslHandshakeStartTs=");
        sb.append(this.sslHandshakeStartTs);
        sb.append(", sslHandshakeStopTs=");
        sb.append(this.sslHandshakeStopTs);
        sb.append(")");
        return sb.toString();
    }
    
    /**
     * Equal only when every one of the twenty timestamps matches exactly.
     */
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof HttpDurations) {
                HttpDurations httpDurations = (HttpDurations) other;
                if (this.startTestTs == httpDurations.startTestTs
                        && this.finishTestTs == httpDurations.finishTestTs
                        && this.connectStartTs == httpDurations.connectStartTs
                        && this.connectStopTs == httpDurations.connectStopTs
                        && this.dnsLookupStartTs == httpDurations.dnsLookupStartTs
                        && this.dnsLookupStopTs == httpDurations.dnsLookupStopTs
                        && this.tcpHandshakeStartTs == httpDurations.tcpHandshakeStartTs
                        && this.tcpHandshakeStopTs == httpDurations.tcpHandshakeStopTs
                        && this.sendRequestStartTs == httpDurations.sendRequestStartTs
                        && this.sendRequestStopTs == httpDurations.sendRequestStopTs
                        && this.readResponseHeaderStartTs == httpDurations.readResponseHeaderStartTs
                        && this.readResponseHeaderStopTs == httpDurations.readResponseHeaderStopTs
                        && this.parseResponseHeaderStartTs == httpDurations.parseResponseHeaderStartTs
                        && this.parseResponseHeaderStopTs == httpDurations.parseResponseHeaderStopTs
                        && this.readContentStartTs == httpDurations.readContentStartTs
                        && this.readContentStopTs == httpDurations.readContentStopTs
                        && this.readStreamStartTs == httpDurations.readStreamStartTs
                        && this.readStreamStopTs == httpDurations.readStreamStopTs
                        && this.sslHandshakeStartTs == httpDurations.sslHandshakeStartTs
                        && this.sslHandshakeStopTs == httpDurations.sslHandshakeStopTs) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }
}
