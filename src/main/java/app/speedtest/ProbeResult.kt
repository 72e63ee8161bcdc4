/*
 * Holds a probe's status, attempt count and message; counters start at -1.
 */
package app.speedtest

class ProbeResult {
    @JvmField var status = -1
    @JvmField var attempts = -1
    var message = ""
}
