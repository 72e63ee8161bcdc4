package app.network3

import okhttp3.Request
import okio.Buffer
import okio.ByteString.Companion.encodeUtf8

/**
 * Signs the app's requests when the session asks for it: the installation's id and key and the session's token
 * go in headers, with an HMAC-SHA256 (keyed with [appKey]) over the method, the URL, the timestamp and the body.
 */
object RequestSigner {

    var appId: String = ""
    var appKey: String = ""
    var token: String = ""

    // each header's name, and what it carries
    val appIdHeader: Pair<String, String> = Pair("VFQA-App-Id", "appId")
    val appKeyHeader: Pair<String, String> = Pair("VFQA-App-Key", "appKey")
    val timestampHeader: Pair<String, String> = Pair("VFQA-Timestamp", "timestamp")
    val signatureHeader: Pair<String, String> = Pair("VFQA-Signature", "signature")
    val tokenHeader: Pair<String, String> = Pair("VFQA-Token", "token")

    fun createSignature(request: Request, timestamp: String): String? {
        if (appKey.isEmpty()) return null
        val body = Buffer()
        request.body?.writeTo(body)
        val content = request.method + "\n" + request.url + "\n" + timestamp + "\n" + body.readUtf8()
        return content.encodeUtf8().hmacSha256(appKey.encodeUtf8()).base64()
    }
}
