package qa.vodafone.myvodafone.util.analytics.adobe

import com.adobe.mobile.Analytics
import java.util.HashMap

class AdobeAnalyticsManager {
    private val TERMS_AND_CONDITIONS = "Terms & Conditions"
    private val SETTINGS_TERMS_AND_CONDITIONS = "Settings - Terms & Conditions"
    private val IDM_LOGINPage = "IDM Login Page"
    private val SHAKE_AND_WIN = "Shake & Win"
    private val SHAKE_AND_WIN_ENTRY = "Shake & Win Entry"

    private val IDM_DONT_HAVE_AN_ACCOUNT = "IDM I don't have an account"
    private val IDM_FORGOT_PASSWORD = "IDM forgot password"
    private val IDM_LOGIN = "IDM Login page"
    private val IDM_LOGIN_FAILURE = "IDM Login failure"
    private val IDM_LOGIN_NOW = "IDM Login now"
    private val IDM_LOGIN_SUCCESS = "IDM Login success"

    private val ADVANCED_CREDIT_ENTER = "Advanced credit \u2013 Advance credit page"
    private val ADVANCED_CREDIT_ENTER_HISTORY_TAB = "Advanced credit \u2013 Advance credit page \u2013 History page"


    val PAYMENT_SUCCESS = "Payment success"

    private val CLOUD_TRANSFER_SUCCESS = "Cloud Transfer Success"
    private val CLOUD_TRANSFER_FAILURE = "Cloud Transfer Failure"
    private val CLOUD_TRANSFER_CANCELLED = "Cloud Transfer Cancelled"
    val CLOUD_TRANSFER = "Cloud Transfer"
    val CLOUD_PAGE = "Cloud page"
    val CLOUD_HISTORY = "Cloud Transfer History"

    private val CLOUD2_MEMBERS = "Cloud2 - members"
    private val CLOUD2_MEMBERS_DETAILS = "Cloud2 - members - details"
    val CLOUD2_HISTORY = "Cloud2 - history"
    val CLOUD2 = "Cloud2"


    val EXTRAS_PAGE = "Manage your Extras"
    private val EXTRA_ADOONS_PAGE = "Manage your Extras - Addons"
    private val EXTRA_BILL_LIMIT_PAGE = "Manage your Extras - bill limit"
    private val EXTRA_ACTIVATION_REQUEST_PAGE = "Manage your extras - bill limit - activation request"
    private val EXTRA_BILL_LIMIT_KNOW_MORE_PAGE = "Manage your Extras - bill limit - know more"
    private val EXTRA_BILL_LIMIT_CONFIRMATION_ACTIVATION_PAGE = "Manage your extras - bill limit - activation request - confirmation"
    private val EXTRA_BILL_LIMIT_SUCCESS_ACTIVATION_PAGE = "Manage your extras - bill limit - activation request - confirmation - success"
    private val EXTRA_CREDIT_LIMIT_PAGE = "Manage your extras - credit limit"


    private val FLEX_ALLOCATION_MAIN_PAGE = "Flex2 - main page"
    private val FLEX_ALLOCATION_MAXIMUN_ALLOCATION = "Flex2 - main page - max out"
    private val FLEX_ALLOCATION_PENDING_ORDER = "Flex2 - main page - pending order"
    private val FLEX_ALLOCATION_CONFIRM_ALLOCATION = "Flex2 - confirm allocation"
    private val FLEX_ALLOCATION_ALLOCATION_SUCCESS = "Flex2 - allocation success"
    private val FLEX_ALLOCATION_HISTORY = "Flex2 - history"


    fun settingsTermsAndConditions() {
        trackView(SETTINGS_TERMS_AND_CONDITIONS, TERMS_AND_CONDITIONS)
    }

    fun shakeAndWin() {
        trackView(SHAKE_AND_WIN, SHAKE_AND_WIN)
    }

    fun shakeAndWinEntry() {
        trackView(SHAKE_AND_WIN_ENTRY, SHAKE_AND_WIN)
    }

    fun trackAddonsTabSelected() {
        trackView(EXTRA_ADOONS_PAGE, EXTRAS_PAGE)

    }

    fun trackAdobeTargetScreen(pageName: String) {
        trackView(pageName, pageName)
    }

    fun trackAdvancedCreditEnter() {
        trackView(ADVANCED_CREDIT_ENTER, "Advanced credit")
    }

    fun trackAdvancedCreditHistoryTab() {
        trackView(ADVANCED_CREDIT_ENTER_HISTORY_TAB, "Advanced credit")
    }

    fun trackBillLimitActivationConfirmationPopUp() {
        trackView(EXTRA_BILL_LIMIT_CONFIRMATION_ACTIVATION_PAGE, "Manage your extras")
    }

    fun trackBillLimitActivationConfirmationSuccessPopUp() {
        trackView(EXTRA_BILL_LIMIT_SUCCESS_ACTIVATION_PAGE, "Manage your extras")
    }

    fun trackBillLimitActivationPopUp() {
        trackView(EXTRA_ACTIVATION_REQUEST_PAGE, "Manage your extras")
    }

    fun trackBillLimitPage() {
        trackView(EXTRA_BILL_LIMIT_PAGE, EXTRAS_PAGE)
    }

    fun trackBillLimitPopUp() {
        trackView(EXTRA_BILL_LIMIT_KNOW_MORE_PAGE, EXTRAS_PAGE)
    }

    fun trackChatBotEvent(eventname: String, pageType: String, eventdata: HashMap<String, Any>) {
        if (eventname.isEmpty()) return
        trackView(eventname, pageType, eventdata)
    }

    fun trackChatBotView(screenName: String, pageType: String, data: HashMap<String, Any>) {
        if (pageType.isEmpty()) return
        trackView(screenName, pageType, data)
    }

    fun trackClickOnRejecSaveCreditCard(journey: String) {
        trackView(journey + " - " + PAYMENT_SUCCESS + " - Save card cancel", PAYMENT_SUCCESS)
        Analytics.trackAction("vfapptransaction.TransactionComplete", trackActionData)
        Analytics.trackAction("vfappcontent.JourneyFinishEvent", trackActionData)
    }

    fun trackClickOnSaveCreditCard(journey: String) {
        trackView(journey + " - " + PAYMENT_SUCCESS + " - Save card yes", PAYMENT_SUCCESS)
        Analytics.trackAction("vfappcontent.JourneyStartEvent", trackActionData)
    }

    fun trackClickOnSaveCreditCardFailure(pageName: String) {
        trackView(pageName + " - " + PAYMENT_SUCCESS + " - Save card Failure", PAYMENT_SUCCESS)
        Analytics.trackAction("vfapptransaction.TransactionComplete", trackActionData)
        Analytics.trackAction("vfappcontent.JourneyFinishEvent", trackActionData)
    }

    fun trackClickOnSaveCreditCardSuccess(journey: String) {
        trackView(journey + " - " + PAYMENT_SUCCESS + " - Save card success", PAYMENT_SUCCESS)
        Analytics.trackAction("vfapptransaction.TransactionComplete", trackActionData)
        Analytics.trackAction("vfappcontent.JourneyFinishEvent", trackActionData)
    }

    fun trackCloud2(memberType: String) {
        val data = HashMap<String, Any>()
        data["vfapptask.JourneyType"] = "transfer"
        data["vfapptask.JourneyName"] = "Cloud2"
        data["vfapppayments.Type"] = "Cloud2"
        data["vfapptask.JourneyStartEvent"] = "1"
        trackView("Cloud2 - $memberType - transfer", CLOUD2)
        Analytics.trackAction("vfappcontent.JourneyStartEvent", trackActionData)
    }

    fun trackCloud2History() {
        trackView(CLOUD2_HISTORY, CLOUD2)
    }

    fun trackCloud2MemberDetails() {
        trackView(CLOUD2_MEMBERS_DETAILS, CLOUD2)
    }

    fun trackCloud2Members() {
        trackView(CLOUD2_MEMBERS, CLOUD2)
    }

    fun trackCloud2Transfer(memberType: String, type: String) {
        trackView("Cloud2 - $memberType - transfer $type", CLOUD2)
    }

    fun trackCloud2TransferDoubleConfirmation(memberType: String, type: String) {
        trackView("Cloud2 - $memberType - transfer $type - confirm", CLOUD2)
    }

    fun trackCloud2TransferSuccess(memberType: String, type: String) {
        val data = HashMap<String, Any>()
        data["vfapptask.JourneyFinishEvent"] = "1"
        trackView("Cloud2 - $memberType - transfer $type - success", CLOUD2)
        Analytics.trackAction("vfapptransaction.TransactionComplete", trackActionData)
        Analytics.trackAction("vfappcontent.JourneyFinishEvent", trackActionData)
    }

    fun trackCloudHistory() {
        trackView(CLOUD_HISTORY, CLOUD_TRANSFER)
    }

    fun trackCloudPage() {
        trackView(CLOUD_PAGE, CLOUD_TRANSFER)
    }

    fun trackCloudTransferCancelled() {
        trackView(CLOUD_TRANSFER_CANCELLED, CLOUD_TRANSFER)
    }

    fun trackCloudTransferFailure() {
        trackView(CLOUD_TRANSFER_FAILURE, CLOUD_TRANSFER)
    }

    fun trackCloudTransferSuccess() {
        trackView(CLOUD_TRANSFER_SUCCESS, CLOUD_TRANSFER)
    }

    fun trackCreditLimitPage() {
        trackView(EXTRA_CREDIT_LIMIT_PAGE, EXTRAS_PAGE)
    }

    fun trackSyreRexAllocationSuccess() {
        val data = HashMap<String, Any>()
        data["vfapptask.JourneyFinishEvent"] = "1"
        trackView(FLEX_ALLOCATION_ALLOCATION_SUCCESS, "Flex2", data)
        Analytics.trackAction("vfapptransaction.TransactionComplete", trackActionData)
        Analytics.trackAction("vfappcontent.JourneyFinishEvent", trackActionData)
    }

    fun trackSyreRexConfirmAllocation() {
        trackView(FLEX_ALLOCATION_CONFIRM_ALLOCATION, "Flex2")
    }

    fun trackSyreRexHistoryPage() {
        trackView(FLEX_ALLOCATION_HISTORY, "Flex2")
    }

    fun trackSyreRexMainPage() {
        val data = HashMap<String, Any>()
        data["vfapptask.JourneyType"] = "transaction"
        data["vfapptask.JourneyName"] = "Settings"
        data["vfapppayments.Type"] = "Settings"
        data["vfapptask.JourneyStartEvent"] = "1"
        trackView(FLEX_ALLOCATION_MAIN_PAGE, "Flex2", data)
        Analytics.trackAction("vfappcontent.JourneyStartEvent", trackActionData)
    }

    fun trackSyreRexMaxReached() {
        trackView(FLEX_ALLOCATION_MAXIMUN_ALLOCATION, "Flex2")
    }

    fun trackSyreRexPendingOrder() {
        trackView(FLEX_ALLOCATION_PENDING_ORDER, "Flex2")
    }

    //region============================== idm module
    fun trackIdmDontHaveAccount() {
        trackView(IDM_DONT_HAVE_AN_ACCOUNT, IDM_LOGINPage)
    }

    fun trackIdmForgotPassword() {
        trackView(IDM_FORGOT_PASSWORD, IDM_LOGINPage)
    }

    fun trackIdmLogin() {
        trackView(IDM_LOGIN, IDM_LOGIN)
    }

    fun trackIdmLoginAction() {
        trackView("IDM Login action", IDM_LOGINPage)
    }

    fun trackIdmLoginFailure() {
        trackView(IDM_LOGIN_FAILURE, IDM_LOGINPage)
    }

    fun trackIdmLoginNow() {
        trackView(IDM_LOGIN_NOW, IDM_LOGINPage)
    }

    fun trackIdmLoginSuccess() {
        trackView(IDM_LOGIN_SUCCESS, IDM_LOGINPage)
    }

    //endregion ====================================================================================

    companion object {

        @JvmField
        val trackActionData: Map<String, Any> = HashMap()

    }

}
