/*
 * Gathers details about the server behind a URL: the address its host resolves to, the values of a
 * fixed list of response headers, and the device's DNS server addresses. collectCdnHeaders runs
 * these three steps in order on an open URLConnection, while TimedHttpConnection fills the same
 * fields from its own parsed headers using the shared name list. toMap packs everything into a
 * PairList, with headers under hfields and DNS servers under dnsIps.
 */
package app.speedtest

import app.event.CoreMediator
import app.kv.PairList
import java.net.InetAddress
import java.net.URL
import java.net.URLConnection
import telephony.signal.CollectionUtils

class CdnInfo {

    companion object {
        /**
         * Shared by every instance; TimedHttpConnection.readResponse walks this same list.
         */
        val cdnHeaderNames = mutableListOf<String>()

        init {
            cdnHeaderNames.add("X-NP-ST-Peer")
            cdnHeaderNames.add("X-CDN-Pop")
            cdnHeaderNames.add("X-CDN-Pop-IP")
            cdnHeaderNames.add("X-CF1")
            cdnHeaderNames.add("x-amz-cf-pop")
            cdnHeaderNames.add("x-amz-cf-id")
            cdnHeaderNames.add("Server")
            cdnHeaderNames.add("Via")
        }
    }

    var ip: String? = null

    var headers = HashMap<String, String>()

    var dnsServers = mutableListOf<String>()

    fun resolveIp(url: URL) {
        var addr = ""
        try {
            val ip = InetAddress.getByName(url.host)
            if (ip != null)
                addr = ip.hostAddress
        } catch (ex: Exception) {
            CoreMediator.logError(ex)
        }
        // A failed lookup stores an empty string, so callers see "" rather than a stale value.
        this.ip = addr
    }

    fun collectCdnHeaders(url: URL, conn: URLConnection?) {
        if (conn == null) return
        this.resolveIp(url)
        try {
            val headers = conn.headerFields
            for (hName in cdnHeaderNames) {
                var hVal = ""
                val hVals = headers[hName]
                // the last value of a repeated header wins
                if (hVals != null)
                    hVal = hVals[hVals.size - 1]
                // Empty values are skipped, and a name absent from the response leaves no key.
                if (hVal.isNotEmpty())
                    this.headers[hName] = hVal
            }
        } catch (ex: Exception) {
            CoreMediator.logError(ex)
        }
        loadDnsServers()
    }

    fun toMap(): PairList {
        val hdrs = PairList()
        for (entry in headers) {
            hdrs.putString(entry.key, entry.value)
        }
        val map = PairList()
        map.putString("rmIp", ip)
        map.putMapped("dnsIps", dnsServers) {
            val item = PairList()
            item.putString("ip", it)
            item
        }
        map.putPairList("hfields", hdrs)
        return map
    }

    fun loadDnsServers() {
        for (ip in CollectionUtils.dnsServersCompat()) {
            dnsServers.add(ip.hostAddress)
        }
    }
}
