package app.telephony.call.event

import android.annotation.TargetApi
import android.telephony.ims.ImsReasonInfo
import app.kv.Loggable
import app.kv.PairList

/**
 * Represents an IMS registration or deregistration event.
 */
@TargetApi(30)
class ImsRegistrationEvent(
    /**
     * Type of the IMS registration or deregistration event.
     */
    val eventType: EventType,
    /**
     * Timestamp of the event.
     */
    private val ts: Long,
    /**
     * IMS transport type of the event.
     */
    private val imsTransportType: Int,
    /**
     * Reason info reported with the event, if any.
     */
    private val reasonInfo: ImsReasonInfo?,
) : Loggable {

    /**
     * Type of the IMS registration or deregistration event.
     */
    enum class EventType constructor(val code: Int) {
        /**
         * Indicates transition to the **IMS REGISTERED** state.
         */
        ON_REGISTERED(0),

        /**
         * Indicates transition to the **IMS REGISTRATION IN PROGRESS** state.
         */
        ON_REGISTERING(1),

        /**
         * Indicates transition to the unregistered state.
         */
        ON_UNREGISTERED(2),

        /**
         * Indicates the change of the IMS connection technology failed.
         */
        ON_TECHNOLOGY_CHANGE_FAILED(3)
    }

    /**
     * The code, extraCode and extraMsg keys appear only when reason info was supplied.
     */
    override fun writeTo(message: PairList) {
        message.putTime("ts", ts)
        // Writes the numeric code, not the enum name, so existing code values must not be
        // renumbered.
        message["type"] = eventType.code
        message["transportType"] = imsTransportType

        reasonInfo?.also {
            message["code"] = it.code
            message["extraCode"] = it.extraCode
            message["extraMsg"] = it.extraMessage
        }
    }

    /**
     * All four fields take part; reasonInfo is compared through its own equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is ImsRegistrationEvent
                && eventType == other.eventType
                && ts == other.ts
                && imsTransportType == other.imsTransportType
                && reasonInfo == other.reasonInfo
    }

    /**
     * Hashes the same four fields as equals, with multiplier 31; the two must be changed together.
     */
    override fun hashCode(): Int {
        return ((eventType.hashCode() * 31 + ts.hashCode()) * 31 + imsTransportType.hashCode()) * 31 +
                (reasonInfo?.hashCode() ?: 0)
    }

    override fun toString(): String {
        return "ImsRegistrationEvent(eventType=" + eventType +
                ", ts=" + ts +
                ", imsTransportType=" + imsTransportType +
                ", imsReasonInfo=" + reasonInfo + ")"
    }

}
