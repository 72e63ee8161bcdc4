package app.base.ui;

import app.feedback.FeedbackParameters;

/**
 * Base contract for a single view.
 */
public interface BaseView extends BaseContract {

    /**
     * To show UI based loading, it's up to view to decide how a loading UI represents.
     */
    void onLoading(boolean isLoading);

    /**
     * To ask user about feedback.
     */
    void onFeedbackAsked(FeedbackParameters feedbackParameters);

    /**
     * To cancel page navigation.
     */
    void onNavigationCancel();
}
