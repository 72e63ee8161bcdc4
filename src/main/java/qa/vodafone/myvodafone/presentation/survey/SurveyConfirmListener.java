/*
 * Declares a callback that receives a survey confirmation's reason string.
 */
package qa.vodafone.myvodafone.presentation.survey;

public interface SurveyConfirmListener {
    void onSurveyConfirmAction(String reason);
}
