package app.trigger

enum class TriggerMode(@JvmField val id: Int, @JvmField val configValue: String) {
    USER_INITIATED(0, "manual"),
    AUTOMATIC(1, "automatic");

    companion object {

        /**
         * Case-sensitive; any unknown or empty value falls back to USER_INITIATED.
         */
        fun fromConfigValue(configValue: String): TriggerMode {
            for (mode in values()) {
                if (mode.configValue == configValue) {
                    return mode
                }
            }
            return USER_INITIATED
        }
    }
}
