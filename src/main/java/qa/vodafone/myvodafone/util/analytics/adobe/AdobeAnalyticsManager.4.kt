package qa.vodafone.myvodafone.util.analytics.adobe

import com.adobe.mobile.Analytics

class AdobeAnalyticsManager internal constructor() {

    companion object {

        @JvmField
        val trackActionData: Map<String, Any> =
            mapOf(
                    Pair("vfapp.id", BuildConfig.VERSION_NAME),
                    Pair("vfapp.platform", "android"),
                    Pair("vfapp.lob", when (AppConfig.getCustomerType()) {
                        Utilities.Companion.CUSTOMERTYPE.PREPAID -> "prepaid"
                        Utilities.Companion.CUSTOMERTYPE.POSTPAID -> "postpaid"
                    }),
                    Pair("vfapptransaction.ProductArea",
                            "BigOffers_AccOverview_${when (AppConfig.getCustomerType()) {
                                Utilities.Companion.CUSTOMERTYPE.PREPAID -> "PrepayApp"
                                Utilities.Companion.CUSTOMERTYPE.POSTPAID -> "PostpayApp"
                            }}"
                    ),
                    Pair("vfapptransaction.Type", "BigOffers"),
                    Pair("vfapptransaction.TransactionStartEvent", "1")
            )
    }

    interface TargetUICallback {
        fun addAdobeVoiceOfVodafone(items: List<VoiceVodafoneItem>?)
        fun showAlertDialog(data: AdobeTargetData)
        fun showSurveyPopup(data: AdobeTargetData)
    }

    fun offersForYouList() {
        trackView("Your Happy Offer", "Offers for you")
    }

    fun offersForYouNoMoreOffers() {
        trackView("Your Happy Offer - No More Offers", "Offers for you")
    }

    fun offersForYouPostpayAccepted() {
        trackView("Postpaid NBA - Activation Success", "Postpaid_NBA")
    }

    fun offersForYouPostpayActivationError() {
        trackView("Postpaid NBA - Activation Error", "Postpaid_NBA")
    }

    fun offersForYouPostpayDeclined() {
        trackView("Postpaid NBA - Declined", "Postpaid_NBA")
    }

    fun offersForYouPostpayList() {
        trackView("Postpaid NBA", "Postpaid_NBA")
    }

    fun offersForYouPostpayNoMoreOffers() {
        trackView("Postpaid NBA - No More Offers", "Postpaid_NBA")
    }

    fun otpBlockPage() {
        trackView("OTP block page", "OTP block page")
    }

    fun  permissionsScreen(){
        trackView("Permissions","Permissions")
    }

    fun permissionsPrivacyPolicy() {
        trackView("Permissions - Privacy Policy", "Privacy Policy")
    }


    fun permissionsTermsAndConditions() {
        trackView("Permissions - Terms & Conditions","Terms & Conditions")
    }

    internal fun selleNixAddClick() {
        trackView("Sellenix - Add new card - on click button", "Sellenix")
    }

    internal fun selleNixAddFail() {
        trackView("Sellenix - Add new card - Failure", "Sellenix")
    }

    internal fun selleNixAddSuccess() {
        trackView("Sellenix - Add new card - Success", "Sellenix")
    }

    internal fun selleNixDeleteClick() {
        trackView("Sellenix - Delete new card - on click button", "Sellenix")
    }

    internal fun selleNixDeleteFail() {
        trackView("Sellenix - Delete new card - Failure", "Sellenix")
    }

    internal fun selleNixDeleteSuccess() {
        trackView("Sellenix - Delete new card - Success", "Sellenix")
    }

    internal fun selleNixEditClick() {
        trackView("Sellenix - Edit new card - on click button", "Sellenix")
    }

    internal fun selleNixEditFail() {
        trackView("Sellenix - Edit new card - Failure", "Sellenix")
    }

    internal fun selleNixEditSuccess() {
        trackView("Sellenix - Edit new card - Success", "Sellenix")
    }

    internal fun selleNixView() {
        trackView("Sellenix", "Sellenix")
    }

    fun quickPay() {
        trackView("Quick Bill Pay", "Billing")
    }

    fun quickPayConfirmation() {
        val actionData = HashMap<String, Any>()
        actionData["vfappcontent.JourneyStartEvent"] = "1"
        actionData["vfapptask.JourneyType"] = "transaction"
        actionData["vfapptask.JourneyName"] = "Quick Pay Bill"
        actionData["vfapppayments.Type"] = "Quick Pay Bill"
        trackView("Quick Bill Pay - Payment confirmation", "Billing", actionData)
        Analytics.trackAction("vfappcontent.JourneyStartEvent", trackActionData)
    }

    fun rechargeConfirmation() {
        val actionData = HashMap<String, Any>()
        actionData["vfappcontent.JourneyStartEvent"] = "1"
        actionData["vfapptask.JourneyType"] = "transaction"
        actionData["vfapptask.JourneyName"] = "Top Up"
        actionData["vfapppayments.Type"] = "Top Up"
        trackView("RechargeV2 - Payment confirmation", "Recharge", actionData)
        Analytics.trackAction("vfappcontent.JourneyStartEvent", trackActionData)
    }

    fun rechargeFailure() {
        val actionData = HashMap<String, Any>()
        actionData["vfapptask.JourneyFinishEvent"] = "1"
        trackView("RechargeV2 - Payment Failure", "Recharge", actionData)
        Analytics.trackAction("vfapptransaction.TransactionComplete", trackActionData)
        Analytics.trackAction("vfappcontent.JourneyFinishEvent", trackActionData)
    }

    fun rechargeFromBalanceFailed() {
        val actionData = HashMap<String, Any>()
        actionData["vfapptask.JourneyFinishEvent"] = "1"
        trackView("RechargeV2 - Charge to balance - Failed", "Recharge", actionData)
    }

    fun rechargeFromBalanceNSF() {
        val actionData = HashMap<String, Any>()
        actionData["vfapptask.JourneyFinishEvent"] = "1"
        trackView("RechargeV2 - Charge to balance - NSF", "Recharge", actionData)
    }

    fun rechargeFromBalancePreConfirm() {
        trackView("RechargeV2 - Charge to balance - Pre-confirm", "Recharge")
    }

    fun rechargeFromBalanceSuccess() {
        val actionData = HashMap<String, Any>()
        actionData["vfapptask.JourneyFinishEvent"] = "1"
        trackView("RechargeV2 - Charge to balance - Success", "Recharge", actionData)
    }

    fun rechargeScreen(callback: TargetUICallback) {
        callTarget("RechargeV2", callback)
        trackView("RechargeV2", "Recharge")
    }

    fun rechargeSuccess() {
        val actionData = HashMap<String, Any>()
        actionData["vfapptransaction.TransactionComplete"] = "1"
        actionData["vfapptask.JourneyFinishEvent"] = "1"
        trackView("RechargeV2 - Payment Success", "Recharge", actionData)
        Analytics.trackAction("vfapptransaction.TransactionComplete", trackActionData)
        Analytics.trackAction("vfappcontent.JourneyFinishEvent", trackActionData)
    }

    fun retrieveBillConfirmation() {
        val actionData = HashMap<String, Any>()
        actionData["vfapptask.JourneyType"] = "transaction"
        actionData["vfapptask.JourneyName"] = "Retrieve Bill"
        actionData["vfapppayments.Type"] = "Retrieve Bill"
        actionData["vfapptask.JourneyStartEvent"] = "1"
        trackView("Retrieve other bill - Payment Confirmation", "Billing", actionData)
        Analytics.trackAction("vfappcontent.JourneyStartEvent", trackActionData)
    }

    fun retrieveBillControllerSuccess() {
        val actionData = HashMap<String, Any>()
        actionData["vfapptask.JourneyType"] = "transaction"
        actionData["vfapptask.JourneyName"] = "Retrieve Bill"
        actionData["vfapppayments.Type"] = "Retrieve Bill"
        actionData["vfapptask.JourneyFinishEvent"] = "1"
        trackView("Retrieve other bill - Payment Success", "Billing", actionData)
        Analytics.trackAction("vfapptransaction.TransactionComplete", trackActionData)
        Analytics.trackAction("vfappcontent.JourneyFinishEvent", trackActionData)
    }

    fun retrieveBillFailure() {
        val actionData = HashMap<String, Any>()
        actionData["vfapptask.JourneyType"] = "transaction"
        actionData["vfapptask.JourneyName"] = "Retrieve Bill"
        actionData["vfapppayments.Type"] = "Retrieve Bill"
        actionData["vfapptask.JourneyFinishEvent"] = "1"
        trackView("Retrieve other bill - Payment Failure", "Billing", actionData)
        Analytics.trackAction("vfapptransaction.TransactionComplete", trackActionData)
        Analytics.trackAction("vfappcontent.JourneyFinishEvent", trackActionData)
    }

    fun retrieveBillScreen() {
        trackView("Retrieve other bill - Bill Info", "Billing")
    }

    fun retrieveOtherBill() {
        trackView("Retrieve other bill", "Billing")
    }

    fun settingsList() {
        trackView("Settings", "Settings")
    }

    fun settingsPrivacyPolicy(){
        trackView("Settings - Privacy policy", "Privacy Policy")
    }

    fun settingsChangeLanguage(){
        trackView("Settings - Change language", "Settings")
    }

    fun settingsMyProfile(){
        trackView("Settings Screen - My Profile", "My Profile")
    }

    fun search(place: String) {
        trackView("Search - $place", "Search")
    }

    fun payMyBillScreen(){
        trackView("Pay my bill - Bill Info","Billing")
    }
    fun payMyBillFailure(){
        val actionData = HashMap<String, Any>()
        actionData["vfapptask.JourneyFinishEvent"] = "1"
        trackView("Pay my bill - Payment Failure","Billing",actionData)
        Analytics.trackAction("vfapptransaction.TransactionComplete", trackActionData)
        Analytics.trackAction("vfappcontent.JourneyFinishEvent", trackActionData)
    }
}
