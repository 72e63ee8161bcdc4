package config

import android.content.Context
import app.process.network.FileStoreFacade

/**
 * The stored remote configuration (file ro_core_rem.cfg) and when it was last fetched.
 */
class ConfigStorage {
    companion object {
        const val FILE_NAME = "ro_core_rem.cfg"

        @JvmStatic
        @Volatile
        var lastFetchTs: Long = 0L

        /** A new fetcher starts without a fetch time, so the next chance fetches. */
        fun init() {
            lastFetchTs = 0L
        }

        fun save(context: Context, payload: ByteArray) {
            FileStoreFacade.store.writeFile(context, payload, FILE_NAME, Context.MODE_PRIVATE)
        }
    }
}
