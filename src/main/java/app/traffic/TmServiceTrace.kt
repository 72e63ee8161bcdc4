/*
 * Writes service lifecycle events as traces and keeps a persisted last-seen time for the service.
 * Construction registers the object as a trace sink and as a service-intent listener. It then logs
 * the previous stored time, if there is one, logs its own initialization and stores the current
 * time. Each later service intent refreshes the stored time at most once per five minutes, so
 * after a stop the value trails the last intent by under five minutes. Events are emitted only
 * while enabled.
 */
package app.traffic

import android.content.Intent
import app.event.CoreMediator
import app.event.LogSink
import app.kv.PairList
import app.meter.ServiceIntentListener
import app.network.DeviceInfo
import app.prefs.Prefs
import app.time.TimeUtils

class TmServiceTrace(
    var enabled: Boolean,
    private val tmCoreMediator: CoreMediator
) : ServiceIntentListener, LogSink {
    /**
     * This initializer runs before the init block below, which overwrites it, so the -1 is never
     * seen by onServiceIntent.
     */
    private var lastEventTime: Long = -1

    fun logEvent(eventType: EventType, extra: String) {
        if (enabled) {
            // The EventMessage is nested under "e", and the string form is traced under the tag
            // TMS.
            tmCoreMediator.addTrace(
                tag, PairList().apply {
                    val eventMsg = EventMessage(
                        eventType,
                        DeviceInfo.getCurrentTime(),
                        DeviceInfo.getEndTime(),
                        CoreMediator.getCurrentVersion(),
                        extra
                    )
                    putObject("e", eventMsg)
                }.toString()
            )
        }
    }

    /**
     * Unlike onServiceIntent, this stores the time without any threshold.
     */
    fun setLastEventTime(time: Long) {
        lastEventTime = time
        Prefs.put("KEY_TIMESTAMP_TM_SERVICE_OFF", lastEventTime)
    }

    init {
        tmCoreMediator.traceManager.register(this)
        tmCoreMediator.serviceManager.intentListeners.add(this)
        val currentTime = DeviceInfo.getCurrentTime()
        val lastOffTime = Prefs.getLong2("KEY_TIMESTAMP_TM_SERVICE_OFF", -1)
        // The default -1 skips this event on a first run, when nothing has been stored yet.
        if (lastOffTime > 0) {
            logEvent(
                EventType.LastKnownServiceTraceTime,
                TimeUtils.describeTimestamp(lastOffTime)
            )
        }
        logEvent(
            EventType.OnInitializeTMServiceTrace,
            TimeUtils.describeTimestamp(currentTime)
        )
        setLastEventTime(currentTime)
    }

    override fun onServiceIntent(intent: Intent) {
        val currentTime = DeviceInfo.getCurrentTime()
        // Persist the timestamp only when it moved by more than five minutes
        if (Math.abs(lastEventTime - currentTime) > 300000L) {
            lastEventTime = currentTime
            Prefs.put("KEY_TIMESTAMP_TM_SERVICE_OFF", lastEventTime)
        }
    }

    /**
     * Each call returns a new, empty builder.
     */
    object ExtraFactory : LogSink.TraceExtraBuilderFactory {
        override fun createBuilder(): StringBuilder {
            return StringBuilder()
        }
    }

    override fun getTag(): String {
        return "TMS"
    }

    override fun getVersion(): String {
        return "v{2}"
    }

    override fun getExtraFactory(): LogSink.TraceExtraBuilderFactory = ExtraFactory

    /**
     * The codes are not contiguous (1 to 9 are unused), so an entry's code differs from its
     * ordinal.
     */
    enum class EventType(@JvmField val code: Int) {
        OnStartFromRebootIntent(0),
        OnCreate(10),
        OnStartCommand(11),
        OnLowMemory(12),
        OnTrimMemory(13),
        OnTaskRemoved(14),
        OnDestroy(15),
        OnNewMessagePeriod(16),
        OnInitializeTMServiceTrace(17),
        OnStartFromScheduler(18),
        OnStartScheduledAfterReboot(19),
        LastKnownServiceTraceTime(20)
    }
}
