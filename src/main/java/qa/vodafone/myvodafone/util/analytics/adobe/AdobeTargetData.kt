package qa.vodafone.myvodafone.util.analytics.adobe

import java.io.Serializable

// An Adobe Target nudge or native popup, read from Target's JSON by AdobeAnalyticsManager.handleAdobeJson: its texts,
// its two buttons (text, colour, the first one's link, whether a tap is tracked), the delay before it shows, whether
// its view is tracked, and the campaign and page it came from.
data class AdobeTargetData(
    val title: String,
    val message: String,
    val posButText: String,
    val posButColor: String,
    val posButActionUrl: String,
    val trackPosButtAction: Boolean,
    val negButText: String,
    val negButColor: String,
    val trackNegButtAction: Boolean,
    val delay: String,
    val shouldTrackView: Boolean,
    val campaignName: String,
    val originPageName: String
) : Serializable {

    // The page its view is tracked as: the page and campaign, as for a track-only campaign
    val trackName: String
        get() = "$originPageName-$campaignName"
}
