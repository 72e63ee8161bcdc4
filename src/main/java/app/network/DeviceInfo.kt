package app.network

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Process
import android.os.SystemClock
import androidx.core.content.ContextCompat
import java.util.Date
import app.event.CoreMediator
import app.telephony.AlarmHolder
import app.telephony.ServiceLocator

/**
 * The device's clocks, the app's uid and debuggable flag, permission checks and alarms.
 */
object DeviceInfo {

    /** Wall-clock time in milliseconds. */
    @JvmStatic
    fun getCurrentTime(): Long = System.currentTimeMillis()

    /** The same wall-clock time, in the property form the speed-test classes read. */
    val currentTime: Long
        @JvmName("currentTimeValue") get() = getCurrentTime()

    /** The present as a date: the end of the period the usage statistics cover. */
    @JvmStatic
    fun getLastDate(): Date = Date(getCurrentTime())

    /** Milliseconds since boot (monotonic): the SDK's end and duration time base. */
    @JvmStatic
    fun getEndTime(): Long = SystemClock.elapsedRealtime()

    /** Milliseconds awake since boot (stops in deep sleep): the SDK's start time base. */
    @JvmStatic
    fun getStartTime(): Long = SystemClock.uptimeMillis()

    @JvmStatic
    fun getUid(): Int = try {
        Process.myUid()
    } catch (e: Exception) {
        -1
    }

    @JvmStatic
    fun isDebuggable(context: Context): Boolean =
        (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0

    @JvmStatic
    fun hasPermission(permission: String): Boolean =
        ContextCompat.checkSelfPermission(CoreMediator.getContext(), permission) == PackageManager.PERMISSION_GRANTED

    /** Sets a wake-up alarm that fires the intent after the delay. */
    @JvmStatic
    fun scheduleAlarm(intent: PendingIntent, delayMs: Long) {
        val alarms = (ServiceLocator.getTaskFilter() as AlarmHolder).alarmManager ?: return
        alarms.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + delayMs, intent)
    }
}
