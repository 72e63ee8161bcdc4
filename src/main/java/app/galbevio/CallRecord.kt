/*
 * Tracks one call's byte counters, status, session id and handover channels, and writes them out
 * as a start record and an end record. Each end counter and the end status begin equal to their
 * start values from the constructor, so ending a call before any update writes end values
 * identical to the start ones. The optional start and end extra lists are merged after the fixed
 * keys.
 */
package app.galbevio

import app.kv.Loggable
import app.kv.PairList
import app.time.TimeUtils

abstract class CallRecord(rxBytes: Long, txBytes: Long, baseHandoverInfo: Channel?,
                          startStatus: Int, windowSize: Int, sessionId: Int
) : Loggable {
    var mrab = false
    protected var startExtra: PairList? = null
    protected var endExtra: PairList? = null

    var txBytesStart = txBytes
    var txBytesEnd = txBytes

    var rxBytesStart = rxBytes
    var rxBytesEnd = rxBytes

    /**
     * Stays -1 unless a caller assigns it; both write methods pass the value through unchanged.
     */
    var startTime: Long = -1
    var endTime: Long = -1

    var startStatus = startStatus
    var endStatus = startStatus

    var sessionId: Int = sessionId
    val windowSize: Int = windowSize
    protected val channels: MutableList<Channel> = mutableListOf()

    val cctList: MutableList<Long> = mutableListOf()

    init {
        // The handover channel given at construction, if any, becomes the first list entry.
        if (baseHandoverInfo != null) {
            addChannel(baseHandoverInfo)
        }
    }

    fun addChannel(ch: Channel) {
        // The equality check keeps duplicates out, so adding the same channel twice leaves one
        // entry, at the cost of a linear scan per add.
        if (!channels.contains(ch)) {
            channels.add(ch)
        }
    }

    /** Writes the start-of-call values into [message]. */
    fun writeStart(message: PairList) {
        message["sid"] = sessionId
        message.putTime("Ts", startTime)
        message["RBs"] = rxBytesStart
        message["TBs"] = txBytesStart
        message["STs"] = startStatus
        message["WS"] = windowSize
        message["MRAB"] = mrab
        message.putObjects("H", channels)

        // CCT is written only when at least one timestamp exists, each described by TimeUtils and
        // joined with "|".
        if (!cctList.isEmpty()) {
            message.addList("CCT", "|", cctList.map { TimeUtils.describeTimestamp(it) })
        }

        if (startExtra != null) {
            message.merge(startExtra!!)
        }
    }

    /** Writes the end-of-call values into [message]. */
    fun writeEnd(message: PairList) {
        message["sid"] = sessionId
        message.putTime("Te", endTime)
        message["RBe"] = rxBytesEnd
        message["TBe"] = txBytesEnd
        message["STe"] = endStatus
        if (endExtra != null) {
            message.merge(endExtra!!)
        }
    }

}
