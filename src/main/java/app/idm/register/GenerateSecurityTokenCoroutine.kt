/*
 * Requests a security token for the email the user entered and routes the result into the view
 * model's live data. On failure it builds an error overlay whose subtitle depends on the failure
 * type and posts it to onFeedBack. On success it enables the linking flow and signals
 * linkMsisdnFlow. The loading indicator is switched off afterwards in both cases.
 */
package app.idm.register

import qa.vodafone.myvodafone.R
import app.core.strings.getValueOrKey
import app.domain.usecase.IdmLoginFailure
import app.feedback.FeedbackParameters
import app.util.Event
import app.util.Failure

internal class GenerateSecurityTokenCoroutine(
    private val viewModel: IdmRegisterViewModel
) {
    suspend fun invokeSuspend() {
        val enteredEmail = viewModel.emailText
        // The token is always requested with this fixed target, whatever address was entered.
        val targetId = "EMAIL"
        val result = viewModel.loginUseCase.generateSecurityToken(enteredEmail, targetId)
        // fold runs fnL with the failure or fnR with the success value, never both.
        result.fold(
            fnL = {
                val feedback = FeedbackParameters(
                    showOverlay = true,
                    title = viewModel.strings.getValueOrKey("failure.overlay.error.title"),
                    imageDrawable = R.drawable.ic_warning_hi_light_theme,
                    closeLabel = viewModel.strings.getValueOrKey("overlay.message.close"),
                    message = viewModel.strings.getValueOrKey("general.error_info"),
                    trackState = "IDM generateSecurityToken Failure",
                    rawErrorMessage = "IDM generateSecurityToken Failure",
                    logoutOnClose = true
                )

                // Login failures show their own localized message, network failures a fixed one
                viewModel.onFeedBack.postValue(
                    Event(
                        feedback.apply {
                            subTitle = when (it) {
                                is IdmLoginFailure -> {
                                    // If no string exists for the failure's own message key, the
                                    // generic error text is used instead.
                                    viewModel.strings.get(it.errorMessage)
                                        ?: viewModel.strings.getValueOrKey("general.error_info")
                                }
                                is Failure.ApiFailure -> {
                                    viewModel.strings.getValueOrKey("otp_login.error.network_not_available")
                                }
                                else -> {
                                    // Other failure types yield null, which the elvis operator
                                    // below replaces with the generic error text.
                                    null
                                }
                            } ?: viewModel.strings.getValueOrKey("general.error_info")
                        }
                    )
                )
            },
            fnR = {
                viewModel.linkMsisdnFlowEnabled = true
                viewModel.linkMsisdnFlow.postValue(Event(Unit))
            }
        )

        // This runs after either branch, so the loading indicator is hidden whether the request
        // failed or succeeded.
        viewModel.showLoading.postValue(Event(false))

    }
}
