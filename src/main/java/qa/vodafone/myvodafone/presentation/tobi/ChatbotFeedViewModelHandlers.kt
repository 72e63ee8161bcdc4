package qa.vodafone.myvodafone.presentation.tobi

import kotlinx.coroutines.CoroutineScope

/*
 * The names under which the payment pieces of [ChatbotFeedViewModel] reach each other: the pay-bill call's
 * continuation and its two handlers, the saved card's callback, and the replace-card call's handlers.
 */
typealias ChatbotFeedViewModelOnPayBillAction1 = PayBillActionContinuation
typealias PayBillActionSuccessHandler = ChatbotFeedViewModelOnPayBillAction13
typealias PayBillActionFailureHandler = ChatbotFeedViewModelOnPayBillAction12

/** The view model a card-storing call reports to. */
internal class StoreCreditCardCallback(val viewModel: ChatbotFeedViewModel)

/** The view model a card-replacing call reports to. */
internal class ChatbotFeedViewModelOnReplaceClickLambda(val parent: ChatbotFeedViewModel)

internal fun OnReplaceCardSuccess(viewModel: ChatbotFeedViewModel, scope: CoroutineScope) =
    ReplaceClickSaveCardResponseHandler(ChatbotFeedViewModelOnReplaceClickLambda(viewModel), scope)

internal fun OnReplaceCardFailure(viewModel: ChatbotFeedViewModel, scope: CoroutineScope) =
    ReplaceClickFailureHandler(ChatbotFeedViewModelOnReplaceClickLambda(viewModel), scope)
