package qa.vodafone.myvodafone.util.analytics.adobe

import com.adobe.mobile.Analytics
import com.adobe.mobile.Target
import app.core.strings.empty
import qa.vodafone.myvodafone.data.models.TargetTileResponse

object AdobeAnalyticsManager {

    @JvmField
    val trackActionData: Map<String, Any> = mutableMapOf()

    interface TargetTileCallback{

        fun onDiscoverTile1Update(targetTileResponse: TargetTileResponse)
    }

    interface TargetUICallback{

        fun addAdobeVoiceOfVodafone(items: MutableList<VoiceVodafoneItem>)
        fun showAlertDialog(data: AdobeTargetData)
        fun showSurveyPopup(data: AdobeTargetData)
    }

    fun discoverTile1(callback: TargetTileCallback){
        callDiscoverTarget("tile1",callback)
    }

    fun discoverTile2(callback: TargetTileCallback){
        callDiscoverTarget("tile2",callback)
    }
    private fun trackView(pageName: String, pageType: String) {
        trackView(pageName, pageType, pageName, hashMapOf())
    }

    private fun trackView(pageName: String, pageType: String, stateDataFromScreen: HashMap<String,Any>) {
        trackView(pageName, pageType, pageName, stateDataFromScreen)
    }

    private fun trackView(pageName: String, pageType: String, pageLevels: String, stateDataFromScreen: HashMap<String,Any>) {
        trackView(pageName, pageType, pageLevels, pageLevels, stateDataFromScreen)
    }

    private fun trackView(pageName: String, pageType: String, pageLevel2: String, pageLevel3: String, stateDataFromScreen: HashMap<String,Any>) {
        trackView(pageName, pageType, pageLevel2, pageLevel3, pageLevel3, stateDataFromScreen)
    }

    private fun trackView(pageName: String, pageType: String, pageLevel2: String, pageLevel3: String, pageLevel4: String, stateDataFromScreen: HashMap<String,Any>) {
        // Construct the data object with the variables to be sent alongside the track state call

        val location = mutableMapOf<String, Any>().apply {
            // keeping the whole screen flow in the value
            put("pageName", pageName)
            put("g.pageName", pageName)
            put("g.pageType", pageType)
            put("g.pageLevels", pageLevel2)
            put("pageType", "AppStart")
        }

        // If variables were sent from the screen add them to the track state
        with(stateDataFromScreen) {
            location.putAll(this)
        }

        Analytics.trackState(pageName, location)
    }

    private fun callDiscoverTarget(pageName: String, callback: TargetTileCallback) {
        Target.loadRequest(pageName, "", null, null,
                null, DiscoveryErrorListener(pageName, callback))
    }

    /**
     *Target Part End
     */

    fun faq() = trackView("FAQs", "Info")
    fun aboutApp() = trackView("About app", "Info")
    fun avatarChangeScreen() = trackView("Avatar change - avatar screen", "Avatar")
    fun avatarChangeSuccess() = trackView("Avatar change - success", "Avatar")
    fun avatarChangeFailure() = trackView("Avatar change - failure of change", "Avatar")

    fun logoutConfirm() = trackView("Logout - Success", "Logout")
    fun logoutCancel() = trackView("Logout - Cancel", "Logout")

    fun hitActionQuickPaySuccess() {
        val stateDataFromScreen = hashMapOf<String,Any>().apply {
            // Set the custom parameters for this specific call

            put("vfapptask.JourneyType","transaction")
            put("vfapptask.JourneyName","Pay bill")
            put("vfapppayments.Type","Pay bill")
            put("vfapptask.JourneyFinishEvent","1")

        }
        trackView("Quick Bill Pay - Payment Success", "Billing", stateDataFromScreen)

        Analytics.trackAction("vfapptransaction.TransactionComplete", trackActionData)
        Analytics.trackAction("vfappcontent.JourneyFinishEvent", trackActionData)
    }

    fun hitActionQuickPayFailure() {
        val stateDataFromScreen = hashMapOf<String,Any>().apply {
            // Set the custom parameters for this specific call

            put("vfapptask.JourneyFinishEvent","1")
        }
        trackView("Quick Bill Pay - Payment Failure", "Billing", stateDataFromScreen)

        Analytics.trackAction("vfapptransaction.TransactionComplete", trackActionData)
        Analytics.trackAction("vfappcontent.JourneyFinishEvent", trackActionData)
    }





    fun liveChat() = trackView("Chat", "Chat")



    fun map() = trackView("Map", "Map")

    fun eok() = trackView("Everything is OK Screen", "EOK")


    fun offersForYouAccepted() {
        trackView("Your Happy Offer - Activation Success", "Offers for you")
    }

    fun offersForYouDeclined() {
        trackView("Your Happy Offer - Declined", "Offers for you")
    }

    fun offersForYouActivationError() {
        trackView("Your Happy Offer - Activation Error", "Offers for you")
    }



    fun msisdnSwitch() {
        trackView("Dashboard - MSISDN switch", "Dashboard")
    }


    fun myInboxList() {
        trackView("My inbox", "My inbox")
    }

    fun myInboxDetails() {
        trackView("My inbox - Details", "My inbox")
    }

    fun manageYourExtrasList() {
        trackView("Manage your Extras - List", "Manage your Extras")
    }

    fun manageYourExtrasDeactivation(productName: String) {
        val stateDataFromScreen = hashMapOf<String,Any>().apply {
            // Set the custom parameters for this specific call

            put("vfapptask.prodActivationView", 1)
            put("vfapptask.prodActivationName", productName)

        }
        trackView("Manage your Extras - Deactivation", "Manage your Extras", stateDataFromScreen)
    }

    fun dashboard(callback: TargetUICallback) {
        callTarget("Homepage", callback)
        trackView("Homepage", "Home")
        Analytics.trackAction("vfapptask.login", trackActionData)
    }

    fun dashboardMsisdnList() = trackView("Dashboard - List of linked numbers", "Dashboard")

    /**
     * - - - - - MY BILL BOX- - - - - -
     */

        fun downloadBillSuccessMB() {
        trackView("Download bill - success", "My Bill")
        Analytics.trackAction("vfapptransaction.TransactionComplete", trackActionData)
        Analytics.trackAction("vfappcontent.JourneyFinishEvent", trackActionData)
    }

    fun downloadBillFailureMB() {
        trackView("Download bill - failure", "My Bill")
        Analytics.trackAction("vfapptransaction.TransactionComplete", trackActionData)
        Analytics.trackAction("vfappcontent.JourneyFinishEvent", trackActionData)
    }

    /**
     * - - - - - BILL BOX  - - - - -
     */

    fun downloadBillSuccessBB() {
        trackView("Download bill - success", "Bill box")
        Analytics.trackAction("vfapptransaction.TransactionComplete", trackActionData)
        Analytics.trackAction("vfappcontent.JourneyFinishEvent", trackActionData)
    }

    fun downloadBillFailureBB() {
        trackView("Download bill - failure", "Bill box")
        Analytics.trackAction("vfapptransaction.TransactionComplete", trackActionData)
        Analytics.trackAction("vfappcontent.JourneyFinishEvent", trackActionData)
    }

    fun lifeStyleScreen(title: String) {
        trackView(title, "My Lifestyle")
    }

    fun lifeStylePlanUpgrade() {
        trackView("My Lifestyle - Plan upgrade", "My Lifestyle")
    }

    fun lifeStylePaidBenefits() =
            trackView("My Lifestyle - List of paid benefits", "My Lifestyle")

    fun lifeStylePaidBenefitDetail(benefitName: String) =
            trackView("My Lifestyle - Paid benefit detail: $benefitName", "My Lifestyle")

    fun lifeStyleFreeBenefits() =
            trackView("My Lifestyle - List of free benefits", "My Lifestyle")

    fun lifeStyleFreeBenefitDetail(benefitName: String) =
            trackView("My Lifestyle - Free benefit detail: $benefitName", "My Lifestyle")

    fun lifeStyleDeactivationSuccess(benefitName: String) {
        trackView("My Lifestyle - $benefitName: deactivation success", "My Lifestyle")
    }

    fun lifeStyleDeactivationFailure(benefitName: String) {
        trackView("My Lifestyle - $benefitName: deactivation failure", "My Lifestyle")
    }

    fun lifeStyleActivationSuccess(benefitName: String) {
        trackView("My Lifestyle - $benefitName: activation success", "My Lifestyle")
    }

    fun lifeStyleActivationFailure(benefitName: String) {
        trackView("My Lifestyle - $benefitName: activation failure", "My Lifestyle")
    }

    fun lifeStyleDeactivationConfirmation(benefitName: String) =
            trackView("My Lifestyle - $benefitName: deactivation confirmation", "My Lifestyle")

    fun lifeStyleActivationConfirmation(benefitName: String) =
            trackView("My Lifestyle - $benefitName: activation confirmation", "My Lifestyle")

    /**
     *Target Part Start
     */

    fun showAlertDialog(data: AdobeTargetData?) {

    }

    fun callActionTarget(campaignName: String, ctaText: String) {
        String.empty()
        Target.loadRequest("mbox_trackevent", "", null, null,
                object : HashMap<String, Any>() {
                    init {
                        put("campaignName", campaignName)
                        put("ctaText", ctaText)
                    }
                },
                Target.TargetCallback<String> { })
    }

    private fun callTarget(pageName: String, callback: TargetUICallback) {
        Target.loadRequest(pageName, "", null, null, null, GetTargetErrorListener(pageName, callback))
    }

}
