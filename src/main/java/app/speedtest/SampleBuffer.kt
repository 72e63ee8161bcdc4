/*
 * Holds two equal-length long arrays, starts and ends, with a shared index.
 */
package app.speedtest

class SampleBuffer(size: Int) {
    val starts: LongArray
    val ends: LongArray
    var index: Int = 0

    init {
        starts = LongArray(size)
        ends = LongArray(size)
    }
}
