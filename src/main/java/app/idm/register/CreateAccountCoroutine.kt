/*
 * Publishes the feedback parameters held in the shared reference to the view model's onFeedBack,
 * wrapped in an Event.
 */
package app.idm.register

import app.feedback.FeedbackParameters
import app.util.Event
import kotlin.jvm.internal.Ref

internal class CreateAccountCoroutine(
    private val viewModel: IdmRegisterViewModel,
    private val feedback: Ref.ObjectRef<FeedbackParameters>
) {
    suspend fun invokeSuspend() {
        viewModel.onFeedBack.value = Event(feedback.element)
    }
}
