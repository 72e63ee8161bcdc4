package app.syrerex

import app.feedback.FeedbackParameters

/** The host of [SyreRexFragment]: shows the overlays the flex allocation asks for (confirmation, result). */
interface SyreRexNavigator {
    fun onFeedbackAsked(feedbackParameters: FeedbackParameters)
}
