/*
 * Chooses byte caps for downloads and uploads from the current connection: the Wi-Fi setting when
 * Wi-Fi is connected, the 2G/3G setting for those cell classes, and the 4G/5G setting for every
 * other class. Each cap is built through CollectionUtils.lazyValue.
 */
package app.speedtest

import app.network.NetworkUtils
import g.k.radio.NetworkTypes
import telephony.signal.CollectionUtils

class NetworkLimits(val configuration: SpeedTestSettings) {

    // limits are configured in megabytes and returned in bytes
    val downloadLimit = CollectionUtils.lazyValue {
        val mb = when {
            NetworkUtils.isWifiConnected() -> configuration.dlMbMaxWifi
            else -> when (NetworkUtils.getCellInfo().networkClass) {
                NetworkTypes.NetworkClass.CLASS_2G, NetworkTypes.NetworkClass.CLASS_3G -> configuration.dlMbMaxCell2g3g
                else -> configuration.dlMbMaxCell4g5g
            }
        }
        // For example 20 MB gives 20 × 1048576 = 20971520 bytes, computed as Long.
        mb * 1048576L
    }
    val uploadLimit = CollectionUtils.lazyValue {
        val mb = when {
            NetworkUtils.isWifiConnected() -> configuration.ulMbMaxWifi
            else -> when (NetworkUtils.getCellInfo().networkClass) {
                NetworkTypes.NetworkClass.CLASS_2G, NetworkTypes.NetworkClass.CLASS_3G -> configuration.ulMbMaxCell2g3g
                else -> configuration.ulMbMaxCell4g5g
            }
        }
        mb * 1048576L
    }
}
