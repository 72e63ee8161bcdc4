package qa.vodafone.myvodafone.data.models.chatbot.paymentredirection

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/** The texts the bot sends with a payment card (PAYMENTREDIRECTION_TEMPLATE), as [PaymentMessagesJsonAdapter] reads them. */
@JsonClass(generateAdapter = true)
data class PaymentMessages(
    @Json(name = "PaymentButtonNo")
    var paymentButtonNo: String = "",
    @Json(name = "PaymentButtonYes")
    var paymentButtonYes: String = "",
    @Json(name = "PaymentErrorTitle")
    var paymentErrorTitle: String = "",
    @Json(name = "PaymentReceiptSentTo")
    var paymentReceiptSentTo: String = "",
    @Json(name = "PaymentCardsTitle")
    var paymentCardsTitle: String = "",
    @Json(name = "PaymentReceiptTitle")
    var paymentReceiptTitle: String = "",
    @Json(name = "PaymentRedirectionTitle")
    var paymentRedirectionTitle: String = "",
    @Json(name = "PaymentRemaining")
    var paymentRemaining: String = "",
    @Json(name = "PaymentRemainingDate")
    var paymentRemainingDate: String = "",
    @Json(name = "PaymentThankYouSubTitle")
    var paymentThankYouSubTitle: String = "",
    @Json(name = "PaymentThankYouTitle")
    var paymentThankYouTitle: String = "",
    @Json(name = "PaymentDoneTitle")
    var paymentDoneTitle: String = "",
    @Json(name = "PaymentDoneSubTitle")
    var paymentDoneSubTitle: String = "",
    @Json(name = "PaymentWantToSaveTheCard")
    var paymentWantToSaveTheCard: String = "",
    @Json(name = "OnPaymentDoneFlag")
    var onPaymentDoneFlag: String = "",
    @Json(name = "PaymentReceiptYesButton")
    var paymentReceiptYesButton: String = "",
    @Json(name = "PaymentReceiptNoButton")
    var paymentReceiptNoButton: String = "",
    @Json(name = "PaymentSendReceiptFailed")
    var paymentSendReceiptFailed: String = "",
    @Json(name = "PaymentSendReceiptAbort")
    var paymentSendReceiptAbort: String = "",
    @Json(name = "PaymentSaveCardNoButton")
    var paymentSaveCardNoButton: String = "",
    @Json(name = "PaymentSaveCardYesButton")
    var paymentSaveCardYesButton: String = "",
    @Json(name = "PaymentEmailFormat")
    var paymentEmailFormat: String = "",
    @Json(name = "PaymentWrongEmailFormatMessage")
    var paymentWrongEmailFormatMessage: String = "",
    @Json(name = "PaymentSaveNewCardTitle")
    var paymentSaveNewCardTitle: String = "",
    @Json(name = "PaymentNewCardTitle")
    var paymentNewCardTitle: String = "",
    @Json(name = "PaymentSavedCardsTitle")
    var paymentSavedCardsTitle: String = "",
    @Json(name = "PaymentSaveCardLimitReached")
    var paymentSaveCardLimitReached: String = "",
    @Json(name = "PaymentDeleteCardForReplace")
    var paymentDeleteCardForReplace: String = "",
    @Json(name = "PaymentReplaceCardButton")
    var paymentReplaceCardButton: String = "",
    @Json(name = "PaymentCancelButton")
    var paymentCancelButton: String = "",
    @Json(name = "PaymentTipTitle")
    var paymentTipTitle: String = "",
    @Json(name = "PaymentTipMessageEmailReceiptSent")
    var paymentTipMessageEmailReceiptSent: String = "",
    @Json(name = "PaymentTipMessageSaveCardRejected")
    var paymentTipMessageSaveCardRejected: String = "",
    @Json(name = "PaymentTipMessageEmailReceiptChange")
    var paymentTipMessageEmailReceiptChange: String = "",
    @Json(name = "PaymentFinalTipMessage")
    var paymentFinalTipMessage: String = "",
    @Json(name = "PaymentReplaceCardSuccessful")
    var paymentReplaceCardSuccessful: String = "",
    @Json(name = "PaymentSaveCardReplaceFailed")
    var paymentSaveCardReplaceFailed: String = "",
    @Json(name = "PaymentSaveCardFailed")
    var paymentSaveCardFailed: String = "",
    @Json(name = "PaymentSaveCardSuccessful")
    var paymentSaveCardSuccessful: String = ""
)
