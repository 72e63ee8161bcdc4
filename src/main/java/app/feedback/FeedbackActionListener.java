package app.feedback;

/**
 * A listener notified by {@link FeedBackOverlayFragment} about a feedback action,
 * using the information provided by the {@link FeedbackResponse} class
 */
public interface FeedbackActionListener {
    /**
     * This function is called by the {@link FeedBackOverlayFragment} once its overlay
     * animation has ended
     *
     * @param response An instance of
     *                 {@link FeedbackResponse} containing the
     *                 tag and the actual {@link qa.vodafone.myvodafone.domain.entity.Deeplink}
     */
    void onFeedbackAction(FeedbackResponse response);
}
