/*
 * Turns telephony service state changes into log tickets and stored trace records.
 * ServiceStateMonitor compares each new state with the previous one and logs a full service loss,
 * limited service or full service ticket, some of them after a 10 second delay. RecordTrace builds
 * records per subscription and drops near duplicates. It hands each kept record to
 * ServiceStateTicketLogger, which applies the same transition table keyed by subscription. Every
 * four minutes, or when a trace is dumped, the pending records are logged and inserted into the
 * NetworkServiceStates table. RecordTrace.create picks ModernRecordTrace on SDK 30 and up, which
 * reads the cell from registration info, and LegacyRecordTrace below that, which waits for cell
 * location callbacks.
 */
package app.telephony.servicestate

import android.annotation.TargetApi
import android.os.Build
import android.telephony.ServiceState
import android.telephony.TelephonyManager
import net.elvenia.CellRecord
import cell.CellIdentityRecord
import app.time.TimeUtils
import app.event.CoreMediator
import app.event.LogSink
import app.event.SampleReason
import app.executor.Threads
import app.kv.Loggable
import app.kv.PairList
import app.meter.ChangeListener
import app.core.meter.MeterSink
import app.network.DeviceInfo
import app.personalization.FeatureFlags
import telephony.signal.CellSignal
import app.prefs.Prefs
import app.telephony.ServiceLocator
import common.environment.NetworkEnvironment
import java.util.concurrent.TimeUnit
import kotlin.math.abs

/**
 * Follows the service state of the default subscription and logs service loss,
 * limited service and recovered service tickets.
 */
class ServiceStateMonitor(private val tmCoreMediator: CoreMediator) : LogSink {

    /**
     * End time of the latest move from in service to out of service or emergency only. The
     * recovery branch logs only when more than 15000 ms have passed since this time.
     */
    private var lastServiceLossTime: Long = 0
    private val telephonyManager = ServiceLocator.getTelephonyManager()
    /**
     * Starts from the stored preference, or -1 when there is none. The value -1 matches no
     * ServiceState constant, so no transition branch fires until a real state has been recorded.
     */
    private var lastServiceState: Int = Prefs.getInt("KEY_LAST_SERVICE_STATE", -1)

    /**
     * A stored state that differs from the current one is handled at construction; the monitor
     * then registers itself as a log sink.
     */
    init {
        val currentState = telephonyManager.serviceState2
        if (lastServiceState != currentState.state) {
            onServiceStateChanged(currentState.serviceState)
        }
        tmCoreMediator.logSinks.add(this)
    }

    /**
     * Nests the event time under "dt", together with a NetworkEnvironment snapshot taken at the
     * current time, under a key equal to the event's code.
     */
    fun buildTicket(event: ServiceLevel, time: Long): PairList {
        val message = PairList()
        val tag = event.code
        val details = PairList()
        details.putTime("dt", time)
        details.merge(NetworkEnvironment.getParams(SampleReason.INIT, DeviceInfo.getCurrentTime()))
        message.putPairList(tag, details)
        return message
    }

    fun onServiceStateChanged(serviceState: ServiceState) {
        try {
            // Without a ready SIM the previous state is reset to -1, so the first state seen after
            // the SIM becomes ready matches no transition.
            if (telephonyManager.simState != TelephonyManager.SIM_STATE_READY) {
                lastServiceState = -1
                return
            }
            val state = serviceState.state
            // Transitions from previous to new state work as follows. In to out and in to
            // emergency set the loss time. Out to out and emergency to out log a full loss.
            // Emergency to emergency and in to emergency log limited service. Out to emergency
            // logs limited service after 10 s. Out or emergency back to in logs full service after
            // 10 s. Any other pair logs nothing but still updates the state.
            when {
                state == ServiceState.STATE_OUT_OF_SERVICE && lastServiceState == ServiceState.STATE_IN_SERVICE -> {
                    lastServiceLossTime = DeviceInfo.getEndTime()
                    log(ServiceLevel.FULL_SERVICE_LOSS)
                }
                state == ServiceState.STATE_EMERGENCY_ONLY && lastServiceState == ServiceState.STATE_OUT_OF_SERVICE -> {
                    val event = ServiceLevel.LIMITED_NO_SERVICE
                    val time = DeviceInfo.getCurrentTime()
                    // The ticket keeps the time of the change and only its logging is delayed; the
                    // environment params are read when the runnable builds the ticket.
                    Threads.event().postDelayed(10, TimeUnit.SECONDS, Runnable {
                        logMessage(buildTicket(event, time))
                    })
                }
                state == ServiceState.STATE_OUT_OF_SERVICE && lastServiceState == ServiceState.STATE_EMERGENCY_ONLY -> {
                    log(ServiceLevel.FULL_SERVICE_LOSS)
                }
                state == ServiceState.STATE_EMERGENCY_ONLY && lastServiceState == ServiceState.STATE_IN_SERVICE -> {
                    log(ServiceLevel.LIMITED_NO_SERVICE)
                    lastServiceLossTime = DeviceInfo.getEndTime()
                }
                state == ServiceState.STATE_EMERGENCY_ONLY && lastServiceState == ServiceState.STATE_EMERGENCY_ONLY -> {
                    log(ServiceLevel.LIMITED_NO_SERVICE)
                }
                state == ServiceState.STATE_OUT_OF_SERVICE && lastServiceState == ServiceState.STATE_OUT_OF_SERVICE -> {
                    log(ServiceLevel.FULL_SERVICE_LOSS)
                }
                // For example, a loss at end time 100000 and a recovery at 110000 give 10000,
                // which is not over 15000, so no ticket is logged; the state still becomes in
                // service, so this recovery is never retried.
                state == ServiceState.STATE_IN_SERVICE
                        && (lastServiceState == ServiceState.STATE_OUT_OF_SERVICE
                        || lastServiceState == ServiceState.STATE_EMERGENCY_ONLY)
                        && DeviceInfo.getEndTime() - lastServiceLossTime > 15000L -> {
                    val event = ServiceLevel.FULL_SERVICE
                    val time = DeviceInfo.getCurrentTime()
                    Threads.event().postDelayed(10, TimeUnit.SECONDS, Runnable {
                        logMessage(buildTicket(event, time))
                    })
                    // The configured task runs only when a context exists and the task id from
                    // FeatureFlags is non-zero.
                    if (CoreMediator.getContext() != null && FeatureFlags.fullServiceTaskId != 0) {
                        tmCoreMediator.runTask(FeatureFlags.fullServiceTaskId)
                    }
                }
            }
            // Recorded after every handled state, including states that produce no ticket. It is
            // skipped when an exception is thrown above, because the catch sits outside this line.
            lastServiceState = state
        } catch (e: Exception) {
            CoreMediator.logError(e)
        }
    }

    /**
     * Logs at once under tag "Ser" with the current time as "dt".
     */
    fun log(event: ServiceLevel) {
        val message = buildTicket(event, DeviceInfo.getCurrentTime())
        tmCoreMediator.log("Ser", message.toString())
    }

    /**
     * Used by the delayed runnables, which pass a ticket built when they run.
     */
    fun logMessage(message: PairList) {
        tmCoreMediator.log("Ser", message.toString())
    }

    override fun getTag() = "Ser"
    override fun getVersion() = "v{2}"
    /**
     * When the log sink asks for trace extras, the current service state is re-read and fed
     * through the transition logic. No text is added, hence the null.
     */
    override fun getExtraFactory(): LogSink.TraceExtraBuilderFactory
        = object : LogSink.TraceExtraBuilderFactory {
            override fun createBuilder(): StringBuilder? {
                onServiceStateChanged(telephonyManager.serviceState2.serviceState)
                return null
            }
        }

    /**
     * Writes a ticket to the log for each service state transition of a subscription.
     */
    internal class ServiceStateTicketLogger : LogSink {

        /**
         * Extra factory that adds nothing to traces.
         */
        internal object EmptyDumper : LogSink.TraceExtraBuilderFactory {
            override fun createBuilder() = null
        }

        /**
         * Ticket type derived from the previous and the current service state.
         */
        internal enum class TicketType(val tag: String) {
            FULL_SERVICE_LOSS("FSL"),
            LIMITED_NO_SERVICE("LNS"),
            FULL_SERVICE("FS"),
            UNKNOWN("UNKNOWN");

            companion object {
                /**
                 * serviceState1 is the previous state and serviceState2 the new one, as logTicket
                 * passes them. The table matches the monitor's but has no delays. For example,
                 * (EMERGENCY_ONLY, OUT_OF_SERVICE) gives FULL_SERVICE_LOSS and (OUT_OF_SERVICE,
                 * IN_SERVICE) gives FULL_SERVICE. Any pair that involves POWER_OFF or -1, and in
                 * to in, gives UNKNOWN.
                 */
                fun fromStates(serviceState1: Int, serviceState2: Int): TicketType {
                    if (serviceState2 == ServiceState.STATE_OUT_OF_SERVICE && serviceState1 == ServiceState.STATE_IN_SERVICE
                            || serviceState2 == ServiceState.STATE_OUT_OF_SERVICE && serviceState1 == ServiceState.STATE_EMERGENCY_ONLY
                            || serviceState2 == ServiceState.STATE_OUT_OF_SERVICE && serviceState1 == ServiceState.STATE_OUT_OF_SERVICE) {
                        return FULL_SERVICE_LOSS
                    }

                    if (serviceState2 == ServiceState.STATE_EMERGENCY_ONLY && serviceState1 == ServiceState.STATE_OUT_OF_SERVICE
                            || serviceState2 == ServiceState.STATE_EMERGENCY_ONLY && serviceState1 == ServiceState.STATE_IN_SERVICE
                            || serviceState2 == ServiceState.STATE_EMERGENCY_ONLY && serviceState1 == ServiceState.STATE_EMERGENCY_ONLY) {
                        return LIMITED_NO_SERVICE
                    }

                    if (serviceState2 == ServiceState.STATE_IN_SERVICE
                            && (serviceState1 == ServiceState.STATE_OUT_OF_SERVICE
                                    || serviceState1 == ServiceState.STATE_EMERGENCY_ONLY)) {
                        return FULL_SERVICE
                    }
                    return UNKNOWN
                }
            }
        }

        /**
         * Each logger registers itself with the shared CoreMediator on construction.
         */
        init {
            CoreMediator.instance.logSinks.add(this)
        }

        /**
         * Skips UNKNOWN pairs, and FULL_SERVICE within 15000 ms of lastChangeTime. For example, a
         * change time of 50000 and an end time of 60000 give 10000, so that recovery is not
         * logged. Kept tickets are logged at once, with the subscription id beside dt.
         */
        fun logTicket(lastTimestamp: Long,
                      subscriptionId: Int,
                      currentServiceState: ServiceStateInfo,
                      lastKnownServiceState: ServiceStateInfo,
                      lastChangeTime: Long) {
            val ticketType = TicketType.fromStates(lastKnownServiceState.state, currentServiceState.state)
            val incidenceNameIsNotIdentified = ticketType == TicketType.FULL_SERVICE
                    && (DeviceInfo.getEndTime() - lastChangeTime) < 15000L
            if (ticketType != TicketType.UNKNOWN && !incidenceNameIsNotIdentified) {
                val message = PairList()
                val details = PairList()
                details.putTime("dt", lastTimestamp)
                details.putInt("subId", subscriptionId)
                details.merge(NetworkEnvironment.getParams(SampleReason.INIT, DeviceInfo.getCurrentTime()))
                message.putPairList(ticketType.tag, details)
                CoreMediator.instance.log("ServiceStateTickets", message.toString())
            }
        }

        override fun getTag() = "ServiceStateTickets"
        override fun getVersion() = "v{1}"
        override fun getExtraFactory() = EmptyDumper
    }

    /**
     * Keeps service state records per subscription and periodically stores them
     * in the log and in the database.
     */
    internal abstract class RecordTrace : MeterSink, LogSink, LogSink.TraceExtraBuilderFactory {
        /**
         * Records not yet stored; storeRecords empties the list.
         */
        protected val records = mutableListOf<ServiceRecord>()
        /**
         * Each trace owns one ticket logger, which registers as its own log sink.
         */
        private val ticketLogger = ServiceStateTicketLogger()
        /**
         * The last kept state per subscription id, used as the previous state for tickets.
         */
        protected val lastStates = mutableMapOf<Int, ServiceStateInfo>()
        /**
         * The end time of the last move from in service to out of service or emergency per
         * subscription.
         */
        private val lastChangeTimes = mutableMapOf<Int, Long>()

        /**
         * Registers as a log sink and stores pending records every four minutes on the event
         * thread.
         */
        init {
            CoreMediator.instance.logSinks.add(this)
            Threads.event().postRepeating(4, TimeUnit.MINUTES, Runnable {
                storeRecords()
            })
        }

        /**
         * Flat values that storeRecords binds into the insert statement.
         */
        internal open class BaseRecord(
                open val timestamp: Long,
                open val subscriptionId: Int,
                val serviceState: Int,
                val dataState: Int,
                val cellBand: Int,
                val rat: Int)

        /**
         * Combines the [ServiceStateInfo] and [CellIdentityRecord] information.
         */
        internal data class ServiceRecord(override val timestamp: Long,
                                          override val subscriptionId: Int,
                                          val serviceStateRecord: ServiceStateInfo,
                                          var cellIdentity: CellIdentityRecord)
            : BaseRecord(timestamp, subscriptionId, serviceStateRecord.state,
                cellIdentity.mcc, cellIdentity.mnc, cellIdentity.networkInfo.typeId), Loggable {
            /**
             * Writes the state and cell identity as nested objects next to the time and
             * subscription id.
             */
            override fun writeTo(message: PairList) {
                message.putTime("ts", timestamp)
                message.putObject("ss", serviceStateRecord)
                        .putObject("ci", cellIdentity)
                        .putInt("subId", subscriptionId)
            }

            override fun toString(): String =
                    "Record(ts=$timestamp, subscriptionId=$subscriptionId, serviceState=$serviceStateRecord, cellIdentity=$cellIdentity)"
        }

        /**
         * A record counts as a duplicate when a pending record of the same subscription matches
         * every listed state field and the cell identity, with timestamps at most 120000 ms apart.
         * Duplicates are dropped without updating lastStates or logging a ticket. Only unstored
         * records are compared, because storeRecords clears the list.
         */
        protected fun addRecord(record: ServiceRecord) {
            val candidates = records.filter { oldRecord ->
                oldRecord.subscriptionId == record.subscriptionId
            }
            val duplicate = candidates.any { oldRecord ->
                val ssr1 = oldRecord.serviceStateRecord
                val ssr2 = record.serviceStateRecord

                ssr1.state == ssr2.state
                        && ssr1.hasServiceState() == ssr2.hasServiceState()
                        && ssr1.operatorCode == ssr2.operatorCode
                        && ssr1.operatorName == ssr2.operatorName
                        && ssr1.isManualSelection == ssr2.isManualSelection
                        && ssr1.isRoaming == ssr2.isRoaming
                        && ssr1.nrState == ssr2.nrState
                        && oldRecord.cellIdentity == record.cellIdentity
                        && abs(oldRecord.timestamp - record.timestamp) <= 2 * 60 * 1000L
            }

            if (!duplicate) {
                records.add(record)
                // A subscription seen for the first time is compared against an empty
                // ServiceStateInfo.
                val lastStateRecord = lastStates.getOrElse(record.subscriptionId) {
                    ServiceStateInfo.createEmpty()
                }
                lastStates[record.subscriptionId] = record.serviceStateRecord

                // This is read before the update below, so the ticket uses the earlier loss time.
                // With no loss recorded it defaults to now, which makes the elapsed time near 0
                // and suppresses a FULL_SERVICE ticket.
                val lastChangeTime = lastChangeTimes.getOrElse(record.subscriptionId) {
                    DeviceInfo.getEndTime()
                }

                // remember when the service was lost after being in service
                if (record.serviceStateRecord.state == ServiceState.STATE_OUT_OF_SERVICE &&
                        lastStateRecord.state == ServiceState.STATE_IN_SERVICE ||
                        record.serviceStateRecord.state == ServiceState.STATE_EMERGENCY_ONLY &&
                        lastStateRecord.state == ServiceState.STATE_IN_SERVICE) {
                    lastChangeTimes[record.subscriptionId] = DeviceInfo.getEndTime()
                }

                // The previous state goes first and the new state second, matching the parameter
                // order of fromStates.
                ticketLogger.logTicket(record.timestamp, record.subscriptionId,
                        record.serviceStateRecord, lastStateRecord, lastChangeTime)
            }
        }

        /**
         * With multiple modems it reads the secondary and tertiary managers, each under its own
         * subscription id; otherwise it reads the primary one. Each state goes through
         * onServiceState, so whether it is added at once or after a delay depends on the subclass.
         */
        fun collectCurrentState() {
            val telephonyManager = ServiceLocator.getTelephonyManager()
            if (telephonyManager.hasMultipleModems()) {
                val secondary = ServiceLocator.getSecondaryTelephonyManager()
                val secondaryState = secondary.serviceState2
                onServiceState(secondaryState, secondary.subscriptionId)
                val tertiary = ServiceLocator.getTertiaryTelephonyManager()
                val thirdState = tertiary.serviceState2
                onServiceState(thirdState, tertiary.subscriptionId)
            } else {
                val primaryState = telephonyManager.serviceState2
                onServiceState(primaryState, telephonyManager.subscriptionId)
            }
        }

        /**
         * Copies the pending records into the trace text before storeRecords clears them. It then
         * collects the current state so that fresh records start the next batch.
         */
        override fun createBuilder(): StringBuilder {
            val copyOfHistory = records.toList()
            val message = PairList()
            message.putNestedObjects("records", "record", copyOfHistory)
            storeRecords()

            // flush current values
            collectCurrentState()
            return StringBuilder(message.toString())
        }

        /**
         * Takes and clears the pending records, then logs them. In separate transactions it
         * deletes old rows and inserts the batch; an exception in either is logged and only ends
         * that transaction.
         */
        protected fun storeRecords() {
            if (records.isNotEmpty()) {
                val filteredRecords = records.toList()
                records.clear()

                val fileLog = buildMessage(filteredRecords).toString()
                CoreMediator.instance.log("ServiceStateTrace", fileLog)

                val database = CoreMediator.instance.usageDatabase
                if (database != null) {
                    try {
                        database.database.beginTransaction()
                        // The cutoff is the start of today minus 40 days, which is 40 * 86400000 =
                        // 3456000000 ms, passed as a string bind argument.
                        val yesterday = TimeUtils.getStartOfDay(DeviceInfo.getCurrentTime()) -
                                40 * 24 * 60 * 60 * 1000L
                        database.database.delete("NetworkServiceStates", "ts <= ?", arrayOf(yesterday.toString()))
                        database.database.setTransactionSuccessful()
                    } catch (e: Exception) {
                        CoreMediator.logError(e)
                    } finally {
                        database.database.endTransaction()
                    }

                    if (filteredRecords.isNotEmpty()) {
                        try {
                            database.database.beginTransaction()
                            try {
                                filteredRecords.forEach { record ->
                                    database.insertNetworkServiceState.bindLong(1, record.timestamp)
                                    // Columns 4 to 6 take dataState, cellBand and rat, which the
                                    // ServiceRecord constructor fills from the cell identity's
                                    // mcc, mnc and network type id.
                                    database.insertNetworkServiceState.bindLong(2, record.serviceState.toLong())
                                    database.insertNetworkServiceState.bindLong(3, record.subscriptionId.toLong())
                                    database.insertNetworkServiceState.bindLong(4, record.dataState.toLong())
                                    database.insertNetworkServiceState.bindLong(5, record.cellBand.toLong())
                                    database.insertNetworkServiceState.bindLong(6, record.rat.toLong())
                                    database.insertNetworkServiceState.execute()
                                }
                                database.database.setTransactionSuccessful()
                            } catch (e: Exception) {
                                CoreMediator.logError(e)
                            } finally {
                                database.database.endTransaction()
                            }
                        } catch (e: Exception) {
                            CoreMediator.logError(e)
                        }
                    }
                }
            }
        }

        /**
         * Wraps each record as a nested "record" object inside "records".
         */
        fun buildMessage(filteredRecords: List<ServiceRecord>): PairList {
            val message = PairList()
            message.putNestedObjects("records", "record", filteredRecords)
            return message
        }

        override fun getTag() = "ServiceStateTrace"
        override fun getVersion() = "v{1}"
        override fun getExtraFactory() = this

        /**
         * Decides when the built record reaches addRecord.
         */
        abstract fun flushRecordsOf(currentRecord: ServiceRecord)
        abstract fun createRecord(state: ServiceStateInfo, subscriptionId: Int): ServiceRecord

        /**
         * Builds a record for the state and lets the subclass decide when to add it.
         */
        override fun onServiceState(state: ServiceStateInfo, subscriptionId: Int) {
            val lastRecord = createRecord(state, subscriptionId)
            flushRecordsOf(lastRecord)
        }

        companion object {
            /**
             * Picks the subclass by SDK level: 30 and up reads registration info.
             */
            fun create(): RecordTrace = if (ServiceLocator.getSdkVersion() >= 30) ModernRecordTrace()
            else LegacyRecordTrace()
        }
    }

    /**
     * Android 10 or lower stores the cell identity changes on [ChangeListener.onCellLocation].
     */
    internal class LegacyRecordTrace : RecordTrace(), ChangeListener {
        /**
         * The latest cell identity per subscription, filled only by onCellLocation.
         */
        private val cellIdentities = mutableMapOf<Int, CellIdentityRecord>()

        /**
         * Registers for cell location and signal callbacks; the signal callback does nothing.
         */
        init {
            val observers = CoreMediator.instance.roObserver
            observers.cellLocationObservers.register(this)
            observers.signalObservers.register(this)
        }

        override fun onCellLocation(cellLocation: CellRecord, subscriptionId: Int) {
            cellIdentities[subscriptionId] = CellIdentityRecord.fromCellLocation(cellLocation.location)
        }

        /**
         * Replaces the cell identity with the latest known one if it changed after createRecord,
         * keeping the original timestamp, and then adds the record.
         */
        private fun updateRecordCell(record: RecordTrace.ServiceRecord) {
            val cellIdentity = getCellIdentity(record.subscriptionId)
            var current = record
            if (cellIdentity != record.cellIdentity) {
                current = record.copy(cellIdentity = cellIdentity)
            }
            addRecord(current)
        }

        /**
         * Returns the unknown identity until a cell location has arrived for the subscription.
         */
        private fun getCellIdentity(subscriptionId: Int): CellIdentityRecord {
            return if (cellIdentities.contains(subscriptionId)) {
                cellIdentities[subscriptionId]!!
            } else CellIdentityRecord.unknown()
        }

        /**
         * The duplicate check and the ticket happen only when the delayed runnable runs on the
         * event thread.
         */
        override fun flushRecordsOf(currentRecord: RecordTrace.ServiceRecord) {
            // the record takes the latest known cell identity once the delay has passed
            Threads.event().postDelayed(5, TimeUnit.SECONDS, Runnable {
                updateRecordCell(currentRecord)
            })
        }

        override fun onSignalStrength(signalStrength: CellSignal, subscriptionId: Int) {
            // no signal strength analysis. only the service state is important to the trace.
        }

        /**
         * The cell identity taken here may be replaced by updateRecordCell 5 seconds later.
         */
        override fun createRecord(state: ServiceStateInfo, subscriptionId: Int): RecordTrace.ServiceRecord {
            return RecordTrace.ServiceRecord(DeviceInfo.getCurrentTime(),
                    subscriptionId, state, getCellIdentity(subscriptionId))
        }
    }

    /**
     * Differs from [LegacyRecordTrace] only in how the cell identity is obtained:
     * it is read from the network registration info of the service state.
     */
    @TargetApi(Build.VERSION_CODES.R)
    internal class ModernRecordTrace : RecordTrace() {

        /**
         * Registers only signal observers, since the cell comes from the service state itself.
         */
        init {
            val observers = CoreMediator.instance.roObserver
            observers.signalObservers.register(this)
        }

        /**
         * Every registration entry is scanned and the last registered one wins. For example, with
         * registered entries A then B the record gets B's identity; with none registered it stays
         * unknown.
         */
        override fun createRecord(state: ServiceStateInfo, subscriptionId: Int): RecordTrace.ServiceRecord {
            val dataCellIdentity: CellIdentityRecord
            var cellIdentity = CellIdentityRecord.unknown()

            // the last registered network gives the cell identity
            val cellInfos = state.serviceState.networkRegistrationInfoList
            for (cellInfo in cellInfos) {
                if (cellInfo.isRegistered) {
                    cellIdentity = CellIdentityRecord.fromIdentity(cellInfo.cellIdentity)
                }
            }
            dataCellIdentity = cellIdentity
            return RecordTrace.ServiceRecord(DeviceInfo.getCurrentTime(),
                    subscriptionId, state, dataCellIdentity)
        }

        /**
         * Adds the record at once, without the legacy delay.
         */
        override fun flushRecordsOf(currentRecord: RecordTrace.ServiceRecord) {
            addRecord(currentRecord)
        }
    }
}
