/*
 * Mutable record of one HTTP connection measurement: status, sizes, target host, port and raw
 * address, error details, parsed response headers, CDN information and the phase timestamps held
 * in an HttpDurations. toJson assembles these into a PairList tree with a version number, a values
 * block, an optional error block, a delays block and the CDN pairs merged at the top level. equals
 * and hashCode cover the same fourteen fields, and the setters reject null.
 */
package net.dalvetix.probe.measure;

import app.kv.PairList;
import app.speedtest.CdnInfo;
import app.speedtest.HttpHeaders;
import common.text.Strings;
import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;

import java.net.InetAddress;
import java.util.Arrays;

public final class HttpConnectionResult {
    /**
     * InetAddress.getByAddress accepts only 4- or 16-byte arrays, so while this stays empty toJson
     * leaves out addressRaw.
     */
    public byte[] addressRaw = new byte[0];
    public int headerLength = -1;
    public int port = -1;
    public String errorMessage = "";
    public int addressLength = 0;
    public int httpStatusCode = -1;
    public String host = "";
    public int addressIdx = 0;
    /**
     * toJson reports the Content-Length from responseHeaders instead; this field appears only in
     * toString, equals and hashCode.
     */
    public int contentLength = -1;
    public int byteCount = -1;
    /**
     * toJson adds the error block only when this is above zero, so 0 and negative codes produce no
     * error entry.
     */
    public int errorCode = 0;

    public CdnInfo connectionLogger = new CdnInfo();
    public HttpDurations durations = new HttpDurations();
    public HttpHeaders responseHeaders = new HttpHeaders();
    
    public HttpConnectionResult() {
    }
    
    /**
     * Finish minus start timestamp narrowed to int, e.g. startTestTs 1000 and finishTestTs 3500
     * give 2500; a difference beyond the int range wraps.
     */
    public final int getDuration() {
        return (int) (this.durations.finishTestTs - this.durations.startTestTs);
    }
    
    public final String toJson() {
        PairList root = new PairList();
        // The top-level v entry is fixed at 3 for this layout.
        root.putInt("v", 3);
        PairList values = new PairList();
        values.putInt("httpStatusCode", this.httpStatusCode);
        values.putLong("contentLength", this.responseHeaders.getContentLength());
        values.putString("contentType", this.responseHeaders.getHeader("Content-Type"));
        values.putInt("headerLength", this.headerLength);
        values.putInt("bytCount", this.byteCount);
        values.putInt("addressLength", this.addressLength);
        values.putInt("addressIdx", this.addressIdx);
        values.putString("host", this.host);
        values.putInt("port", this.port);
        // An address of the wrong length makes getByAddress throw; the exception is swallowed and
        // the addressRaw entry is simply left out.
        try {
            InetAddress address = InetAddress.getByAddress(this.addressRaw);
            Intrinsics.checkNotNullExpressionValue(address, "InetAddress.getByAddress(addressRaw)");
            values.putString("addressRaw", address.getHostAddress());
        } catch (Exception unused) {
        }
        root.putPairList("values", values);
        if (this.errorCode > 0) {
            PairList error = new PairList();
            error.putInt("code", this.errorCode);
            // Both curly braces are stripped from the message, so 'read {timeout}' is stored as
            // 'read timeout'.
            error.putString("msg", StringsKt.replace(StringsKt.replace(this.errorMessage, "{", "", false), "}", "", false));
            root.putPairList("error", error);
        }
        // Adds the delays block computed from the phase timestamps.
        this.durations.writeTo(root);
        PairList connection = this.connectionLogger.toMap();
        Intrinsics.checkNotNullExpressionValue(connection, "connectionLogger.message");
        // The CDN pairs are merged into the root itself, not nested under a key.
        root.merge(connection);
        return root.toString();
    }
    
    /**
     * This and the other setters throw through the Kotlin null check when given null, so these
     * fields never become null through a setter.
     */
    public final void setAddressRaw(byte[] bArr) {
        Intrinsics.checkNotNullParameter(bArr, "<set-?>");
        this.addressRaw = bArr;
    }
    
    public final void setConnectionLogger(CdnInfo cdnInfo) {
        Intrinsics.checkNotNullParameter(cdnInfo, "<set-?>");
        this.connectionLogger = cdnInfo;
    }
    
    public final void setDurations(HttpDurations httpDurations) {
        Intrinsics.checkNotNullParameter(httpDurations, "<set-?>");
        this.durations = httpDurations;
    }
    
    public final void setErrorMessage(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.errorMessage = str;
    }
    
    public final void setHost(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.host = str;
    }
    
    public final void setResponseHeaders(HttpHeaders httpHeaders) {
        Intrinsics.checkNotNullParameter(httpHeaders, "<set-?>");
        this.responseHeaders = httpHeaders;
    }
    
    /**
     * Folds the same fields as equals with multiplier 31; addressRaw is hashed by its contents and
     * port is added last.
     */
    public int hashCode() {
        int result = ((((((Integer.hashCode(this.httpStatusCode) * 31 + Integer.hashCode(this.contentLength)) * 31
                + Integer.hashCode(this.headerLength)) * 31 + Integer.hashCode(this.byteCount)) * 31
                + Integer.hashCode(this.errorCode)) * 31 + Integer.hashCode(this.addressLength)) * 31
                + Integer.hashCode(this.addressIdx)) * 31;
        String str = this.errorMessage;
        result = (result + (str != null ? str.hashCode() : 0)) * 31;
        String str2 = this.host;
        result = (result + (str2 != null ? str2.hashCode() : 0)) * 31;
        result = (result + (this.addressRaw != null ? Arrays.hashCode(this.addressRaw) : 0)) * 31;
        result = (result + (this.responseHeaders != null ? this.responseHeaders.hashCode() : 0)) * 31;
        result = (result + (this.connectionLogger != null ? this.connectionLogger.hashCode() : 0)) * 31;
        return (result + (this.durations != null ? this.durations.hashCode() : 0)) * 31 + Integer.hashCode(this.port);
    }

    /**
     * Produces a one-line debug string listing all fields, with addressRaw printed as its byte
     * values and port last.
     */
    public String toString() {
        StringBuilder m = Strings.builder("STHttpConnectionResult(httpCode=");
        m.append(this.httpStatusCode);
        m.append(", contentLength=");
        m.append(this.contentLength);
        m.append(", headerLength=");
        m.append(this.headerLength);
        m.append(", byteCount=");
        m.append(this.byteCount);
        m.append(", errorCode=");
        m.append(this.errorCode);
        m.append(", addressLength=");
        m.append(this.addressLength);
        m.append(", addressIdx=");
        m.append(this.addressIdx);
        m.append(", errorMessage=");
        m.append(this.errorMessage);
        m.append(", host=");
        m.append(this.host);
        m.append(", addressRaw=");
        m.append(Arrays.toString(this.addressRaw));
        m.append(", responseHeaders=");
        m.append(this.responseHeaders);
        m.append(", connectionLogger=");
        m.append(this.connectionLogger);
        m.append(", durations=");
        m.append(this.durations);
        m.append(", port=");
        return Strings.join(m, String.valueOf(this.port), ")");
    }

    /**
     * Identity shortcut first; otherwise every one of the fourteen fields must match, with object
     * fields compared through the null-tolerant Intrinsics.areEqual.
     */
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof HttpConnectionResult) {
                HttpConnectionResult httpConnectionResult = (HttpConnectionResult) other;
                if (this.httpStatusCode == httpConnectionResult.httpStatusCode
                        && this.contentLength == httpConnectionResult.contentLength
                        && this.headerLength == httpConnectionResult.headerLength
                        && this.byteCount == httpConnectionResult.byteCount
                        && this.errorCode == httpConnectionResult.errorCode
                        && this.addressLength == httpConnectionResult.addressLength
                        && this.addressIdx == httpConnectionResult.addressIdx
                        && Intrinsics.areEqual((Object) this.errorMessage, (Object) httpConnectionResult.errorMessage)
                        && Intrinsics.areEqual((Object) this.host, (Object) httpConnectionResult.host)
                        && Intrinsics.areEqual(this.addressRaw, httpConnectionResult.addressRaw)
                        && Intrinsics.areEqual(this.responseHeaders, httpConnectionResult.responseHeaders)
                        && Intrinsics.areEqual(this.connectionLogger, httpConnectionResult.connectionLogger)
                        && Intrinsics.areEqual(this.durations, httpConnectionResult.durations)
                        && this.port == httpConnectionResult.port) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }
}
