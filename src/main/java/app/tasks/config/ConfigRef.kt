package app.tasks.config

import org.json.JSONObject

class ConfigRef(var configId: Long) {

    /** The server's time (ms) as its answer states it, or an operator's code in its place; -1 when absent. */
    @JvmField
    var serverTime: Long = -1

    companion object {
        fun fromJson(jsonObject: JSONObject): ConfigRef {
            var cfgId: Long = -1
            if (jsonObject.has("configId")) {
                cfgId = jsonObject.optLong("configId", 0)
            }
            // Zero, negative, missing or non-numeric ids all become -1, so configId 0 gives -1.
            if (cfgId <= 0) {
                cfgId = -1
            }
            return ConfigRef(cfgId).apply { serverTime = jsonObject.optLong("serverTime", -1) }
        }
    }
}
