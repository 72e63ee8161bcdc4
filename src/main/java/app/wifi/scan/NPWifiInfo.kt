/*
 * Copies the fields of an Android WifiInfo into a plain data class. The maximum link speeds and
 * the Wi-Fi standard exist only from API level R. They are read only on R or later, inside
 * try/catch, and fall back to -1 for the speeds and 0 for the standard when unavailable or
 * failing.
 */
package app.wifi.scan

import android.annotation.SuppressLint
import android.net.wifi.WifiInfo
import android.os.Build
import app.event.CoreMediator
import telephony.signal.CollectionUtils

data class NPWifiInfo(
    val SSID: String,
    val BSSID: String,
    val linkSpeed: Int,
    val networkId: Int,
    val rssi: Int,
    val maxSupportedRxLinkSpeedMbps: Int,
    val maxSupportedTxLinkSpeedMbps: Int,
    val wifiStandard: Int,
    val macAddress: String
) {
    companion object WifiInfoFactory {
        @SuppressLint("NewApi", "HardwareIds")
        fun fromWifiInfo(wifiInfo: WifiInfo): NPWifiInfo {
            val ssid = wifiInfo.getSSID()
            // A null BSSID becomes an empty string, while the SSID is kept exactly as the platform
            // returns it.
            val bssid = wifiInfo.getBSSID() ?: ""
            val linkSpeed: Int = wifiInfo.linkSpeed
            val networkId: Int = wifiInfo.networkId
            val rssi: Int = wifiInfo.rssi
            val maxRxLinkSpeedMbps =
                if (CollectionUtils.isSdkAtLeast(Build.VERSION_CODES.R)) {
                    try {
                        wifiInfo.maxSupportedRxLinkSpeedMbps
                    } catch (t: Throwable) {
                        // The throwable is logged and construction continues with the fallback
                        // instead of failing.
                        CoreMediator.logThrowable(t)
                        -1
                    }
                } else {
                    -1
                }
            val maxTxLinkSpeedMbps =
                if (CollectionUtils.isSdkAtLeast(Build.VERSION_CODES.R)) {
                    try {
                        wifiInfo.maxSupportedTxLinkSpeedMbps
                    } catch (t: Throwable) {
                        CoreMediator.logThrowable(t)
                        -1
                    }
                } else {
                    -1
                }
            val wifiStandard: Int =
                if (CollectionUtils.isSdkAtLeast(Build.VERSION_CODES.R)) {
                    try {
                        wifiInfo.wifiStandard
                    } catch (t: Throwable) {
                        CoreMediator.logThrowable(t)
                        // The fallback here is 0, not the -1 used for the link speeds.
                        0
                    }
                } else {
                    0
                }

            // The MAC address is read on every API level, with no version check.
            val macAddress: String = wifiInfo.macAddress

            return NPWifiInfo(ssid,
                bssid,
                linkSpeed,
                networkId,
                rssi,
                maxRxLinkSpeedMbps,
                maxTxLinkSpeedMbps,
                wifiStandard,
                macAddress)
        }
    }
}
