package app.speedtest

class ProbeResult {
    var status = -1
    var attempts = -1
    var message = ""
}
