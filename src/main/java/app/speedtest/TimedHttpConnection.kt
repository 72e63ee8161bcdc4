/*
 * Performs one HTTP GET over a plain socket and records timestamps around each phase in
 * HttpDurations. The constructor prebuilds the request; connect must run before readResponse,
 * which sends it, reads up to the header terminator, parses status and headers and fills
 * serverInfo. readBody then counts the remaining body bytes without keeping them, and close
 * releases streams and socket. buildResult copies counters, headers, CDN details and timings into
 * one HttpConnectionResult, also after a failure. Subclasses change the transport through
 * createSocket2, onSocketConnected and defaultPort.
 */
package app.speedtest

import app.network.DeviceInfo
import app.process.network.ByteUtils
import app.process.network.NewlineBytes
import net.dalvetix.probe.measure.HttpConnectionResult
import net.dalvetix.probe.measure.HttpDurations
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.io.StringReader
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Socket
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

open class TimedHttpConnection(val url: URL, val timeoutMillis: Int) {

    companion object {
        val gmtZone: TimeZone = TimeZone.getTimeZone("GMT")

        // index of the first occurrence of what within s[start, end), or -1
        fun indexOf(s: ByteArray, start: Int, end: Int, what: ByteArray): Int {
            if (start < 0 || start > s.size) throw IndexOutOfBoundsException()
            if (end < 0 || end > s.size) throw IndexOutOfBoundsException()

            var idx = -1
            // Last start index where what still fits: for end 10 and a 4-byte pattern i runs 0..6;
            // when l is below start the range is empty and -1 is returned.
            val l = end - what.size
            for (i in start..l) if (idx < 0) {
                var found = true
                for (j in what.indices) {
                    if (what[j] != s[i + j]) {
                        found = false
                        break
                    }
                }
                if (found) idx = i
            }
            return idx
        }
    }

    var socket: Socket? = null

    var inputStream: InputStream? = null

    var outputStream: OutputStream? = null

    /**
     * Total bytes received so far, headers included, across readResponse and readBody.
     */
    var bytesRead = 0

    /**
     * Offset in the buffer where the header terminator starts, which is the header length without
     * it.
     */
    var headerEnd = 0

    var contentLength = 0

    var addressCount = 0

    var connectedIndex = 0

    var statusCode = 0

    var remoteAddress: ByteArray = ByteArray(0)

    var serverInfo: CdnInfo = CdnInfo()

    val result = HttpConnectionResult()

    val timing = HttpDurations()

    var ifModifiedSince: String? = null

    var requestBytes = "".toByteArray()

    var buffer = ByteArray(8192)

    var headers = HttpHeaders()

    init {
        try {
            val sdf = SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US)
            sdf.timeZone = gmtZone
            // Two days back: 1000 × 60 × 60 × 24 × 2 = 172800000 ms; a formatting failure leaves
            // ifModifiedSince null and the header is then omitted.
            val time = Date(DeviceInfo.currentTime - (1000 * 60 * 60 * 24 * 2).toLong())
            ifModifiedSince = sdf.format(time)
        } catch (ex: Exception) {
        }
        val ims = ifModifiedSince
        val host = url.host
        // url.file keeps the query, so a URL with path /a and query b=1 requests /a?b=1; an empty
        // path becomes /.
        val path = url.file.ifEmpty { "/" }
        // raw HTTP/1.1 request, written as is to the socket
        val sb = StringBuilder()
        sb.append("GET ")
        sb.append(path)
        sb.append(" HTTP/1.1")
        sb.append("\r\n")
        sb.append("Accept-Encoding")
        // Connection: close lets the server end the stream after one response, which readBody also
        // treats as the end.
        sb.append(":").append("gzip,deflate").append("\r\n").append("Connection")
        sb.append(":").append("close").append("\r\n").append("Accept")
        sb.append(":").append("*/*").append("\r\n").append("Host")
        sb.append(":").append(host).append("\r\n")
        if (ims != null) {
            sb.append("If-Modified-Since").append(":").append(ims).append("\r\n")
        }
        sb.append("\r\n")
        requestBytes = sb.toString().toByteArray()
        buffer = ByteArray(8192)
        headers = HttpHeaders()
    }

    @Throws(IOException::class)
    fun readTimed(stream: InputStream, buf: ByteArray, offset: Int, len: Int): Int {
        // Both timestamps are overwritten on every call, so they describe only the most recent
        // read.
        timing.readStreamStartTs = DeviceInfo.currentTime
        val n = stream.read(buf, offset, len)
        timing.readStreamStopTs = DeviceInfo.currentTime
        return n
    }

    @Throws(IOException::class)
    open fun readResponse() {
        timing.sendRequestStartTs = DeviceInfo.currentTime
        outputStream!!.write(requestBytes)
        outputStream!!.flush()

        timing.sendRequestStopTs = DeviceInfo.currentTime
        timing.readResponseHeaderStartTs = DeviceInfo.currentTime

        var offset = 0
        var len = buffer.size
        var n = readTimed(inputStream!!, buffer, 0, len)
        var end = -1
        // Each read appends at a growing offset and the whole received prefix is searched again;
        // the loop also ends at end of stream or once the 8192-byte buffer is full, since a read
        // of length 0 returns 0.
        while (n > 0) {
            bytesRead += n
            end = indexOf(buffer, 0, bytesRead, NewlineBytes.crlfCrlf)
            if (end >= 0) {
                break
            }
            offset += n
            len -= n
            n = readTimed(inputStream!!, buffer, offset, len)
        }
        if (end < 0) {
            // Without a blank line the first CRLF is taken as the header end; with no CRLF at all
            // the response is rejected.
            end = indexOf(buffer, 0, bytesRead, NewlineBytes.crlf)
            if (end < 0) {
                throw IOException("Invalid response headers")
            }
        }

        headerEnd = end
        timing.readResponseHeaderStopTs = DeviceInfo.currentTime
        timing.parseResponseHeaderStartTs = DeviceInfo.currentTime

        var status = -1
        val headers = HttpHeaders()
        // Decodes the whole buffer, body bytes and unused zeros included; parsing stops at the
        // first empty line so those bytes are not read as headers.
        val data = String(buffer)
        val reader = BufferedReader(StringReader(data))
        val str = reader.readLine()
        try {
            val tmp = str.split(" ")
            // From "HTTP/1.1 200 OK" the second word gives 200; a malformed status line leaves -1.
            status = tmp[1].toInt()
        } catch (ex: Exception) {
        }
        // the rest of headers
        var s: String?
        while (true) {
            s = reader.readLine()
            if (s == null || s.isEmpty()) break
            val idx = s.indexOf(":")
            if (idx != -1) {
                // Split at the first colon, so "Host: a:8080" keeps "a:8080"; a repeated header
                // keeps its last value, and any line without a colon aborts with IOException.
                headers.putHeader(s.substring(0, idx).trim(), s.substring(idx + 1).trim())
            } else {
                throw IOException("Invalid Header Parameter: $s")
            }
        }
        statusCode = status
        this.headers = headers

        timing.parseResponseHeaderStopTs = DeviceInfo.currentTime

        // read server info
        val serverInfo = this.serverInfo
        serverInfo.resolveIp(url)
        val headers2 = this.headers.headers
        for (hName in CdnInfo.cdnHeaderNames) {
            val hVal = headers2[hName]
            if (hVal != null && hVal.isNotEmpty()) {
                serverInfo.headers[hName] = hVal
            }
        }
        serverInfo.loadDnsServers()
    }

    @Throws(IOException::class)
    open fun readBody() {
        timing.readContentStartTs = DeviceInfo.currentTime
        // For example headerEnd 200 and Content-Length 1000 expect 200 plus the terminator length
        // plus 1000 bytes; with no Content-Length only the header part is expected and the loop
        // may not run.
        contentLength += headerEnd + NewlineBytes.crlfCrlf.size + headers.contentLength
        while (bytesRead < contentLength) {
            // Body data overwrites the buffer from 0 and is only counted, so the header bytes
            // stored there are gone afterwards.
            val n = readTimed(inputStream!!, buffer, 0, buffer.size)
            if (n <= 0) {
                break
            }
            bytesRead += n
        }
        timing.readContentStopTs = DeviceInfo.currentTime
    }

    open fun close() {
        timing.finishTestTs = DeviceInfo.currentTime
        ByteUtils.closeQuietly(inputStream)
        ByteUtils.closeQuietly(outputStream)
        socket?.apply {
            try {
                close()
            } catch (ex: IOException) {
            } finally {
                socket = null
            }
        }
    }

    open fun buildResult(code: Int, msg: String?): HttpConnectionResult {
        // Returns the same result object on every call, refilled from the current state; a null
        // message becomes empty.
        val message = msg ?: ""
        result.contentLength = headers.contentLength
        result.httpStatusCode = statusCode
        result.headerLength = headerEnd
        result.byteCount = bytesRead
        result.errorCode = code
        result.setErrorMessage(message)
        result.addressLength = addressCount
        result.addressIdx = connectedIndex
        result.setAddressRaw(remoteAddress)
        result.setResponseHeaders(headers)
        result.setConnectionLogger(serverInfo)
        result.setDurations(timing)
        return result
    }

    @Throws(IOException::class)
    open fun connect() {
        val host = url.host
        val hostPort = url.port
        val port = if (hostPort > 0) hostPort else defaultPort
        result.setHost(host)
        result.port = port
        var tsCurr = DeviceInfo.currentTime
        timing.startTestTs = tsCurr
        val addresses = InetAddress.getAllByName(host)
        var tsDnsLookupStart = DeviceInfo.currentTime
        timing.connectStartTs = tsCurr
        // DNS start and connect start both take the time before getAllByName, and the time after
        // it ends the lookup.
        timing.dnsLookupStartTs = tsCurr
        timing.dnsLookupStopTs = tsDnsLookupStart

        var hsStart = tsCurr
        var hsEnd = tsDnsLookupStart
        var conn: Socket? = null
        val count = addresses.size
        addressCount = count
        // try the resolved addresses in order, failing only on the last one
        for (i in 0 until count) {
            conn = createSocket2()
            val address = addresses[i]
            try {
                hsStart = DeviceInfo.currentTime
                conn.connect(InetSocketAddress(address, port), timeoutMillis)
                hsEnd = DeviceInfo.currentTime
                onSocketConnected(conn)
                connectedIndex = i
                this.remoteAddress = address.address ?: ByteArray(0)
                break
            } catch (ex: IOException) {
                if (i == count - 1) {
                    throw ex
                }
            }
        }
        if (conn == null) {
                throw IOException("Can't establish connection")
        }

        this.socket = conn
        conn.receiveBufferSize = 8192
        conn.keepAlive = false
        this.inputStream = conn.inputStream
        this.outputStream = conn.outputStream
        timing.tcpHandshakeStartTs = hsStart
        timing.tcpHandshakeStopTs = hsEnd
        timing.connectStopTs = DeviceInfo.currentTime
    }

    @Throws(IOException::class)
    open fun onSocketConnected(sock: Socket) {}

    open val defaultPort: Int
        get() = 80

    @Throws(IOException::class)
    open fun createSocket2(): Socket {
        return Socket()
    }
}
