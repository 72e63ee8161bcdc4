package config

import org.json.JSONObject

/**
 * Decides whether a stored remote configuration applies on top of the one from the app's assets.
 */
class ConfigMerger {
    companion object {
        /** A remote configuration applies when it is for Android and newer (higher config id) than the current one. */
        fun mergeRemote(remote: JSONObject, current: CoreConfig): Boolean {
            val os = remote.optString("header.os", "android").trim()
            if (!os.equals("android", ignoreCase = true)) {
                return false
            }
            return remote.optLong("core.config.id", 0L) > current.configId
        }
    }
}
