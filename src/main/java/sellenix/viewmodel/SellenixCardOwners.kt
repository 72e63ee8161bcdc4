package sellenix.viewmodel

/** What the card coroutines read: the view model, and the card number the user entered. */
class RegisterCardSuccessOwner(val viewModel: SellenixCardViewModel, val cardName: String)

class RegisterCardFailureOwner(val viewModel: SellenixCardViewModel)

class UpdateCardSuccessOwner(val viewModel: SellenixCardViewModel, val cardName: String)

class UpdateCardFailureOwner(val viewModel: SellenixCardViewModel)
