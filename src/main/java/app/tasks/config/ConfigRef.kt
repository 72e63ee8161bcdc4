package app.tasks.config

import org.json.JSONObject

class ConfigRef(var configId: Long) {

    companion object {
        fun fromJson(jsonObject: JSONObject): ConfigRef {
            var cfgId: Long = -1
            if (jsonObject.has("configId")) {
                cfgId = jsonObject.optLong("configId", 0)
            }
            if (cfgId <= 0) {
                cfgId = -1
            }
            return ConfigRef(cfgId)
        }
    }
}
