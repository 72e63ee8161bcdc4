package qa.vodafone.myvodafone.util.analytics.adobe

import app.domain.usecase.SessionUseCase
import app.core.strings.empty
import com.adobe.mobile.Analytics
import com.adobe.mobile.Visitor
import com.adobe.mobile.VisitorID
import org.koin.java.KoinJavaComponent
import qa.vodafone.myvodafone.data.models.TargetTileResponse
import qa.vodafone.myvodafone.domain.entity.UserType

object AdobeAnalyticsManager {
    // Global Objects ---------------------------------------------------------------------------------------
    @JvmField
    val sessionUseCase: SessionUseCase = KoinJavaComponent.get(SessionUseCase::class.java)

    // Variables---------------------------
    @JvmField
    var switchedMsisdn: String? = null

    fun updateStateData(offerId : String) {
        val user = sessionUseCase.getUserInfo().value

        // Reported as the visitor type; stays "Unauthorized" unless the user is logged in
        var visitorType = "Unauthorized"

        val loginState: String = when (user?.userType) {
            UserType.POSTPAID, UserType.FIXED, UserType.PREPAID -> {
                userType = if (user.userType == UserType.PREPAID) "Prepaid" else "Postpaid"
                visitorType = userType
                msisdn = user.msisdn
                mboxParams["app-customer-id"] = user.encryptedMsisdn.toString()
                mboxParams["app-user-type"] = user.userType.toString()
                mboxParams["app-is-primary"] = user.primary.toString()
                mboxParams["app-nationality"] = user.nationality ?: ""
                mboxParams["app-sub-segment"] = user.subSegment ?: ""
                mboxParams["app-plan-type"] = user.segmentType.name
                mboxParams["app-unica-offer-code"] = offerId
                Visitor.syncIdentifier(
                    "vodafoneqaofflinedata", user.encryptedMsisdn, VisitorID.VisitorIDAuthenticationState.VISITOR_ID_AUTHENTICATION_STATE_AUTHENTICATED
                )
                Visitor.syncIdentifier(
                    "vodafoneqacvmdata", user.encryptedMsisdn, VisitorID.VisitorIDAuthenticationState.VISITOR_ID_AUTHENTICATION_STATE_AUTHENTICATED
                )
                "Logged In"
            } else -> {
                userType = "Unauthorized"
                Visitor.syncIdentifier(
                    String.empty(), String.empty(), VisitorID.VisitorIDAuthenticationState.VISITOR_ID_AUTHENTICATION_STATE_LOGGED_OUT
                )
                msisdn = String.empty()
                "Logged Out"
            }
        }

        if (trackStateData.isNotEmpty())
            trackActionData.clear()

        trackStateData["vfappuser.CustomerLID"] = user?.encryptedMsisdn.toString()

        switchedMsisdn?.let {
            trackStateData["vfappuser.CustomerSwitchedID"] = it
        }


        trackStateData["vfappcontent.AppSection"] = "MVA10:ANDROID"
        trackActionData.clear()
        if (loginState == "Logged In") {
            trackActionData["vfappuser.app-customer-id"] = user?.encryptedMsisdn.toString()
            trackActionData["vfappuser.app-user-type"] = user?.userType.toString()
            trackActionData["vfappuser.app-is-primary"] = user?.primary.toString()
            trackActionData["vfappuser.app-nationality"] = user?.nationality ?: ""
            trackActionData["vfappuser.app-sub-segment"] = user?.subSegment ?: ""
            trackActionData["vfappuser.app-plan-type"] = user?.segmentType?.name ?: ""
        }

        //Value of Logged in if the user is in login state, and Logged out if the user is logged out
        trackActionData["vfappuser.VisitorLoginStatus"] = loginState

        trackActionData["vfappuser.VisitorType"]= visitorType
        //Prepaid, Postpaid or Unauthorized
        trackActionData["vfappuser.VisitorSubscriptionType"]= userType

        trackActionData["vfapptool.ToolName"] = "No Tool"


        //App supported market
        trackActionData["vfappcontent.LocalMarket"] = "QA"
    }

    fun usage() {
        trackView("Manage your Extras", "Manage your Extras")

    }

    fun turnOffWifi() {
        trackView("Turn of Wi-Fi", "Turn of Wi-Fi")
    }

    fun trackMyPlanTabSelected() {
        trackView("Manage your Extras - My Plan", "Manage your Extras")
    }

    fun trackOthersTabSelected() {
        trackView("Manage your Extras - Others", "Manage your Extras")
    }

    fun unicaPushOffer() {
        trackView("Unica Push Offer", "Unica Push Offer")
    }

    fun unicaPushOfferAccepted() {
        trackView("Unica Push Offer Accepted", "Unica Push Offer")
    }

    fun unicaPushOfferRejected() {
        trackView("Unica Push Offer Rejected", "Unica Push Offer")
    }

    fun webView(titleName: String) {
        trackView("WebView - $titleName", "WebView")
    }

    fun troubleTickets() {
        trackView("Trouble tickets", "Trouble tickets")
    }

    fun trackIdmPopup() {
        trackView("IDM Login popup", "IDM Login Page")
    }

    fun trackIdmSignUp() {
        trackView("IDM Sign up page", "IDM Sign up page")
    }

    fun trackIdmSignUpFailure() {
        trackView(" IDM Sign up failure", "IDM Sign up page")
    }

    fun trackIdmSignUpSuccess() {
        trackView(" IDM Sign up success", "IDM Sign up page")
    }


    fun trackSaveCreditCardPopup(journey : String) {
        trackView("$journey - Payment success - Save card popup", "Payment success")
    }

    fun trackPaymentSuccesBySavedCard(journey : String) {
        trackView("$journey - Payment success - By Saved card", "Payment success")

        Analytics.trackAction("vfapptransaction.TransactionComplete", trackActionData)
        Analytics.trackAction("vfappcontent.JourneyFinishEvent", trackActionData)
    }

    fun trackPaymentSuccessBySavedCardFailure(journey : String) {
        trackView("$journey - Payment failure - By saved card", "Payment success")

        Analytics.trackAction("vfapptransaction.TransactionComplete", trackActionData)
        Analytics.trackAction("vfappcontent.JourneyFinishEvent", trackActionData)
    }

    fun trackOnReplaceCardPage(journey : String) {
        trackView("$journey - Payment success - Replace card page", "Payment success")

        Analytics.trackAction("vfappcontent.JourneyStartEvent", trackActionData)
    }

    fun trackOnReplaceSavedCardSuccess(journey : String) {
        trackView("$journey - Payment success - Replace card success", "Payment success")

        Analytics.trackAction("vfapptransaction.TransactionComplete", trackActionData)
        Analytics.trackAction("vfappcontent.JourneyFinishEvent", trackActionData)
    }

    fun trackOnReplaceSavedCardSuccessFailure(journey : String) {
        trackView("$journey - Payment success - Replace card failure", "Payment success")

        Analytics.trackAction("vfapptransaction.TransactionComplete", trackActionData)
        Analytics.trackAction("vfappcontent.JourneyFinishEvent", trackActionData)
    }

    fun trackSettingsCardsPage() {
        trackView("Settings - My payments cards page", "Settings", hashMapOf<String, Any?>().apply {
            set("vfapptask.JourneyType", "transaction")
            set("vfapptask.JourneyName", "Settings")
            set("vfapppayments.Type", "Settings")
            set("vfapptask.JourneyStartEvent", "1")
        })
        Analytics.trackAction("vfappcontent.JourneyStartEvent", trackActionData)

    }

    fun trackOnSettingsCardDeleteSuccess() {
        trackView("Settings - Delete card success", "Settings", hashMapOf<String, Any?>().apply {
            set("vfapptask.JourneyFinishEvent", "1")
        })
        Analytics.trackAction("vfapptransaction.TransactionComplete", trackActionData)
        Analytics.trackAction("vfappcontent.JourneyFinishEvent", trackActionData)
    }

    fun trackOnSettingsCardDeleteFailure() {
        trackView("Settings - Delete card Failure", "Settings", hashMapOf<String, Any?>().apply {
            set("vfapptask.JourneyFinishEvent", "1")
        })
        Analytics.trackAction("vfapptransaction.TransactionComplete", trackActionData)
        Analytics.trackAction("vfappcontent.JourneyFinishEvent", trackActionData)
    }

    fun trackOnSuccessReceiptAction(journey : String,paymentMethod : String, actionDesc : String, statusTag : String) {
        trackView("$journey - $statusTag - $paymentMethod - $actionDesc", statusTag)
        val journeyName = "$journey - $statusTag - $paymentMethod - $actionDesc"

        Analytics.trackAction("vfapptransaction.TransactionComplete", trackActionData)
        Analytics.trackAction("vfappcontent.JourneyFinishEvent", trackActionData)

    }

    fun tutorial(title: String) {
        trackView("Tutorial - $title", "Tutorial")
    }

    fun trackView(pageName: String) {
        trackView(pageName, pageName, pageName, HashMap<String, Any?>())
    }

    interface TargetUICallback {
        fun addAdobeVoiceOfVodafone(items: List<VoiceVodafoneItem>)

        fun showAlertDialog(data: AdobeTargetData)

        fun showSurveyPopup(data: AdobeTargetData)
    }

    interface TargetTileCallback {
        fun onDiscoverTile1Update(targetTileResponse: TargetTileResponse)
    }
}
