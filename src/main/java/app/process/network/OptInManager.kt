/*
 * Keeps the user's opt-in choice and reports opt-in and opt-out events to CoreMediator.
 * OptInHelper reads the choice through AppPrefs.getOptInOut as a nullable Boolean and maps it to
 * OptState, while the writes go to Prefs under KEY_OPT_INOUT. KEY_OPT_IN_TS holds the time of the
 * last submitted opt-in record and is reset to -1 on opt-out, so recordOptInTime submits only once
 * between opt-outs. The companion shares one helper with the instance methods.
 */
package app.process.network

import app.event.CoreMediator
import app.event.VersionListener
import app.kv.PairList
import app.network.DeviceInfo
import app.prefs.AppPrefs
import app.prefs.Prefs
import app.sync.SyncListener
import app.time.TimeUtils
import telephony.signal.CollectionUtils

class OptInManager : VersionListener {
    enum class OptState(val value: Int) {
        OPT_IN(1),
        OPT_OUT(0),
        UNKNOWN(-1)
    }

    class OptInHelper {
        /**
         * A null preference means no choice was stored, so it maps to UNKNOWN, not to OPT_OUT.
         */
        fun currentOptState(): OptState {
            val prefOpted = AppPrefs.getOptInOut()
            return when {
                prefOpted == null -> {
                    OptState.UNKNOWN
                }
                prefOpted -> {
                    OptState.OPT_IN
                }
                else -> {
                    OptState.OPT_OUT
                }
            }
        }

        /**
         * UNKNOWN counts as not opted in, so only an explicit true returns true.
         */
        fun isOptedInFlag(): Boolean {
            val prefVal = AppPrefs.getOptInOut()
            return if (prefVal == null) {
                false
            } else prefVal
        }

        /**
         * Callers pass 0 for the time that does not apply, for example optInTime 0 in an opt-out
         * record. The list holds the state's value first, then both described timestamps.
         */
        fun buildOptInRecord(optState: OptState, optInTime: Long, optOutTime: Long): PairList {
            val optInPairList = PairList()
            optInPairList.addList(
                "OptInOut",
                "|",
                CollectionUtils.toList(
                    optState.value,
                    TimeUtils.describeTimestamp(optInTime),
                    TimeUtils.describeTimestamp(optOutTime)
                )
            )
            return optInPairList
        }
    }

    override fun onVersionChanged(currVersion: Int, prevVersion: Int) {
        // Installs upgrading from a version below 724 get KEY_OPT_IN_TS preset to now, so
        // recordOptInTime then sees a non-negative stamp and submits no opt-in record.
        if (currVersion < 724) {
            Prefs.put("KEY_OPT_IN_TS", DeviceInfo.getCurrentTime())
        }
    }

    companion object {
        private val helper = OptInHelper()

        @JvmField
        val INSTANCE = OptInManager()

        @JvmStatic
        fun isOptedIn(): Boolean = helper.isOptedInFlag()
    }

    fun getOptIn(): Boolean = helper.isOptedInFlag()

    /** Opt-in dependent settings apply only while the SDK is opted in. */
    fun isEnabled(): Boolean = helper.isOptedInFlag()

    fun autoOptIn() {
        // The flag defaults to false, and only a missing choice is auto-filled, so a stored
        // opt-out is never overridden.
        if (helper.currentOptState() == OptState.UNKNOWN && CoreMediator.getTMConfiguration().getBoolean("core.flag.optin.auto", false)) {
            optIn()
        }
    }

    fun optIn() {
        // The write is skipped only when already opted in, so both UNKNOWN and OPT_OUT become 1.
        if (!helper.isOptedInFlag()) {
            Prefs.put("KEY_OPT_INOUT", OptState.OPT_IN.value)
        }
    }

    fun optOut() {
        // Both OPT_IN and UNKNOWN are turned into 0 here.
        if (helper.currentOptState() != OptState.OPT_OUT) {
            Prefs.put("KEY_OPT_INOUT", OptState.OPT_OUT.value)
        }
    }

    fun recordOptInTime() {
        val optInTs = Prefs.getLong2("KEY_OPT_IN_TS", -1)
        // A missing stamp (-1) means no opt-in record has been sent since the last opt-out.
        // Storing the time afterwards makes repeated calls do nothing.
        if (optInTs < 0) {
            val optInOutTs = DeviceInfo.getCurrentTime()
            CoreMediator.instance.submitRecord(helper.buildOptInRecord(OptState.OPT_IN, optInOutTs, 0))
            Prefs.put("KEY_OPT_IN_TS", optInOutTs)
        }
    }

    fun optOutWithCallback(optOutListener: SyncListener?) {
        val optInOutTs = DeviceInfo.getCurrentTime()
        // The record is submitted whatever the current state. Resetting the stamp to -1 lets the
        // next recordOptInTime report again.
        CoreMediator.instance.submitRecordWithListener(helper.buildOptInRecord(OptState.OPT_OUT, 0, optInOutTs), optOutListener)
        Prefs.put("KEY_OPT_IN_TS", -1L)
    }
}
