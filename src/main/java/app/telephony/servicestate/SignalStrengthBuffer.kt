/*
 * Stores up to 120 CellSignal samples in a circular list, at most one per second, and serializes a
 * thinned set of at most 30 of them, oldest first. The wrapped flag tells serialize whether slots
 * after index hold older data worth walking into. Each serialized sample is written as its
 * timestamp, its operator's mccMnc and the signal's own report text.
 */
package app.telephony.servicestate

import telephony.signal.CellSignal
import app.telephony.util.time.describeTimestamp

class SignalStrengthBuffer {

    private val entries = ArrayList<StrengthSample>()
    private var index = 0
    /**
     * Becomes true the first time index wraps and is never reset.
     */
    private var wrapped = false
    private val capacity = 120
    private val maxCount = 30

    fun serialize(): String {

        // Walk back from the newest sample: the first 10 are always kept,
        // older ones only when at least 5 s before the last kept one
        val displayIndices = ArrayList<Int>(maxCount)
        // Timestamp of the most recently kept sample, which is newer than the one being checked.
        // Its initial 0 is never compared, because the first 10 samples are kept unconditionally.
        var laterSample: Long = 0
        var position = index
        for (i in 0 until capacity) {
            // Before wrapping, reaching slot 0 ends the walk. After wrapping, the walk jumps to
            // capacity so the decrement lands on slot 119; for example, with index 3 it visits 2,
            // 1, 0, 119, 118 and so on.
            if (position <= 0) {
                if (!wrapped) {
                    break
                }
                position = capacity
            }
            position--

            if (i < 10 || laterSample - entries[position].timestamp >= 5000) {
                displayIndices.add(position)
                laterSample = entries[position].timestamp
            }
            if (displayIndices.size == maxCount) {
                break
            }
        }

        val builder = StringBuilder("v{1}")
        // displayIndices holds samples newest first, so iterating it backwards writes them oldest
        // first.
        for (j in displayIndices.size downTo 1) {
            val sample = entries[displayIndices[j - 1]]
            val signalStrength = sample.signalStrength
            builder.append("i{")
            builder.append(sample.timestamp.describeTimestamp())
            builder.append("}")
            builder.append("nwop{")
            builder.append(sample.signalStrength.networkOperatorInfo.mccMnc)
            builder.append("}")
            builder.append(signalStrength.toReport())
        }
        return builder.toString()
    }

    fun add(signal: CellSignal?) {
        // Null signals are ignored and do not affect the one-second spacing check.
        if (signal == null) {
            return
        }
        val timestamp = signal.timestamp
        if (index > 0) {
            if (timestamp - entries[index - 1].timestamp < 1000) {
                return
            }
        }
        // Once the buffer has wrapped, the oldest slot is overwritten
        if (index < entries.size) {
            entries[index] = StrengthSample(timestamp, signal)
        } else {
            entries.add(index, StrengthSample(timestamp, signal))
        }
        index++

        if (index == capacity) {
            index = 0
            wrapped = true
        }
    }

    private class StrengthSample(val timestamp: Long, val signalStrength: CellSignal)
}
