/*
 * Supplies one SharedPreferences instance, created lazily on the first read of prefs from the core
 * context and the configured file name.
 */
package app.prefs

import android.content.SharedPreferences
import app.event.CoreMediator as TMCoreMediator
import app.network.DeviceInfo
import telephony.signal.CollectionUtils

object PrefsHolder {
    private val prefsLazy = CollectionUtils.lazy(PrefsInitializer)

    val prefs: SharedPreferences
        get() = prefsLazy.value


    // Opens the configured preferences file and records its first-initialization time.
    private object PrefsInitializer : () -> SharedPreferences {

        override fun invoke(): SharedPreferences {
            val context = TMCoreMediator.core.context
            val config = TMCoreMediator.getTMConfiguration()
            // Mode 0 is Context.MODE_PRIVATE.
            val prefs = context.getSharedPreferences(config.localPrefsName, 0)

            // Stamps the current time only when the file lacks the key, so later opens keep the
            // first value.
            if (!prefs.contains("KEY_PREF_FILE_INIT_TS")) {
                prefs.edit().putLong("KEY_PREF_FILE_INIT_TS", DeviceInfo.getCurrentTime()).apply()
            }

            return prefs
        }
    }
}
