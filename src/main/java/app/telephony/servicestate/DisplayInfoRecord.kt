/*
 * Holds one snapshot of telephony display info and writes it as key/value pairs into a log
 * message. The snapshot is the time it was taken plus the network type and the override network
 * type.
 */
package app.telephony.servicestate

import android.telephony.TelephonyDisplayInfo
import app.kv.Loggable
import app.kv.PairList
import app.network.DeviceInfo

/**
 * Both type fields default to -1 when unset. The timestamp defaults to the current time at
 * construction.
 */
data class DisplayInfoRecord(
        val timestamp: Long = DeviceInfo.getCurrentTime(),
        val networkType: Int = -1,
        val overrideNetworkType: Int = -1)
: Loggable {

    override fun writeTo(message: PairList) {
        message.putTime("ts", timestamp)
        message.putInt("networkType", networkType)
        message.putInt("overridingNetworkType", overrideNetworkType)
    }

    override fun toString(): String =
            "NPTelephonyDisplayInfo(ts=$timestamp, networkType=$networkType, overridingNetworkType=$overrideNetworkType)"

    companion object {
        /**
         * Copies only the two type fields, so the timestamp is the moment this record is built
         * rather than a time read from the display info.
         */
        fun fromDisplayInfo(displayInfo: TelephonyDisplayInfo): DisplayInfoRecord {
            return DisplayInfoRecord(
                    networkType = displayInfo.networkType,
                    overrideNetworkType = displayInfo.overrideNetworkType)
        }
    }
}
