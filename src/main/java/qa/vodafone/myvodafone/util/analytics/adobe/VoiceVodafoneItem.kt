/*
 * Holds one immutable item: title, description, position, positive and negative button texts and
 * colors, a positive action URL, tracking flags, campaign and origin page names.
 */
package qa.vodafone.myvodafone.util.analytics.adobe

import java.io.Serializable

/**
 * Being Serializable, any field added here must also be serializable; equality compares all
 * thirteen fields.
 */
data class VoiceVodafoneItem (
        val title:String,
        val description: String,
        val position: Int,
        val posButText: String,
        val posButColor: String,
        val posButActionUrl: String,
        val trackPosButtAction: Boolean,
        val negButText: String,
        val negButColor: String,
        val trackNegButtAction: Boolean,
        val shouldTrackView : Boolean,
        val campaignName: String,
        val originPageName: String) : Serializable
