/*
 * Keeps up to 100 timestamp/value samples in a fixed-size circular list and renders them as a
 * tagged text string. add appends until the list holds 100 entries, then overwrites from slot 0
 * onward. serialize writes entries in storage order, so after wrapping the output does not run
 * oldest to newest.
 */
package app.telephony.servicestate

import app.telephony.util.formatId

class SignalRingBuffer {

    private val entries = ArrayList<Sample>()
    /**
     * Slot for the next write. While index > 0, entries[index - 1] is the last stored sample.
     */
    private var index = 0
    private val capacity = 100

    fun serialize(): String {
        val builder = StringBuilder("v{1}")
        for (entry in entries) {
            builder.append("ss{")
            builder.append(entry.timestamp.formatId(false))
            builder.append("|")
            builder.append(entry.value)
            builder.append("}")
        }
        return builder.toString()
    }

    fun add(timestamp: Long, value: Int) {
        // Samples less than a second after the previous one are dropped
        if (index > 0) {
            if (timestamp - entries[index - 1].timestamp < 1000) {
                return
            }
        }
        // Once the buffer has wrapped, the oldest slot is overwritten
        if (index < entries.size) {
            entries[index] = Sample(timestamp, value)
        } else {
            // Before the first wrap, index equals entries.size here, so this appends to the end.
            entries.add(index, Sample(timestamp, value))
        }
        index++

        if (index == capacity) {
            index = 0
        }
    }

    private class Sample(val timestamp: Long, val value: Int)
}
