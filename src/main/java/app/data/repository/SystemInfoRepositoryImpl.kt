/*
 * Supplies device and app facts to a Routable consumer: OS release, fixed device type and version
 * values, screen width and the secure Android ID. One instance is created through getInstance or
 * from, and its init block stores the ID in a companion field that deviceId later reads.
 */
package app.data.repository

import android.app.Application
import android.graphics.Point
import android.os.Build
import android.provider.Settings
import android.view.WindowManager
import app.chatbot.domain.Routable

class SystemInfoRepositoryImpl private constructor(private val application: Application) : Routable
{
    override val osVersion: String
        get() = Build.VERSION.RELEASE

    override val deviceType: String
        get() = "phone"

    override val applicationVersion: String
        get() = 8103.toString()

    override val applicationVersionName: String
        get() = "10.4.7"

    fun getVersionCode(): String = applicationVersion

    override val screenDeviceWidth: Int
        get() {
            // The width is computed again on every read from the default display's current size,
            // with x in pixels.
            val defaultDisplay = (application.getSystemService("window") as WindowManager).defaultDisplay
            val size = Point()
            defaultDisplay.getSize(size)
            return size.x
        }

    init
    {
        // This runs once per instance, so the companion field is set before any instance can
        // expose deviceId.
        SystemInfoRepositoryImpl.deviceId =
            Settings.Secure.getString(application.contentResolver, "android_id")
    }

    override val os: String
        get() = "Android"

    companion object
    {

        private lateinit var deviceId: String
        @Volatile
        private var instance: SystemInfoRepositoryImpl? = null

        fun getInstance(application: Application): SystemInfoRepositoryImpl {
            // Double-checked locking so only one instance is ever created
            return instance ?: synchronized(this) {
                // After the first creation, later calls return the stored instance and ignore
                // their application argument.
                instance ?: SystemInfoRepositoryImpl(application).also { instance = it }
            }
        }

        fun from(application: Application): SystemInfoRepositoryImpl = getInstance(application)
    }

    override val deviceId: String
        get() = SystemInfoRepositoryImpl.deviceId
}
