package app.speedtest

import app.process.network.ByteUtils
import java.security.SecureRandom

class RequestIdGenerator {
    companion object {
        // four random bytes in hex followed by the time in seconds in hex
        fun generate(ts: Long): String {
            val rnd = SecureRandom()
            val bytes = ByteArray(4)
            rnd.nextBytes(bytes)
            // ts is in milliseconds. Example: ts 1000000 is 1000 seconds, which appends "3e8" in
            // lowercase without padding.
            return ByteUtils.toHexString(bytes) + java.lang.Long.toHexString(ts / 1000)
        }
    }
}
