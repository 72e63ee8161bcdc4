/*
 * Adds TLS to TimedHttpConnection: createSocket2 returns an unconnected SSLSocket from the default
 * factory, onSocketConnected runs the handshake right after the TCP connect, and the default port
 * becomes 443.
 */
package app.speedtest

import app.network.DeviceInfo
import java.io.IOException
import java.net.Socket
import java.net.URL
import javax.net.ssl.SSLSocket
import javax.net.ssl.SSLSocketFactory

class TimedSslConnection : TimedHttpConnection {

    constructor(netUrl: URL): super(netUrl, 30000)

    constructor(netURL: URL, timeout: Int) : super(netURL, timeout)

    override fun onSocketConnected(sock: Socket) {
        try {
            (sock as SSLSocket).addHandshakeCompletedListener {
                timing.sslHandshakeStopTs = DeviceInfo.currentTime
            }
            timing.sslHandshakeStartTs = DeviceInfo.currentTime
            (sock as SSLSocket).startHandshake()
        } catch (ex: Exception) {
            // Any failure, including the casts, surfaces as IOException so connect tries the next
            // address.
            throw IOException("Can't establish connection")
        }
    }

    override fun createSocket2(): Socket {
        val sc = SSLSocketFactory.getDefault()
        return sc.createSocket() as SSLSocket
    }

    override val defaultPort: Int
        get() = 443
}
