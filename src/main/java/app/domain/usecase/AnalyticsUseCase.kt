package app.domain.usecase

import app.domain.repository.SessionRepository
import com.adobe.mobile.Analytics
import com.adobe.mobile.Config
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.startKoin
import org.koin.dsl.module
import qa.vodafone.myvodafone.domain.entity.BillJourneyType
import qa.vodafone.myvodafone.domain.entity.PaymentFlow
import qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager

/**
 * The analytics the screens call. Each method tracks its Adobe Analytics page view or action through
 * [AdobeAnalyticsManager]. There is one for the app, made by the first caller with the session repository: it hands
 * the session to the manager (which looks its [SessionUseCase] up in Koin), registers [AdobeDataCallback] and sets
 * the visitor's state (login, user type) that every hit carries.
 */
class AnalyticsUseCase private constructor(private val sessionRepository: SessionRepository) {

    init {
        initAdobeAnalytics()
    }

    private fun initAdobeAnalytics() {
        val session = module { single { SessionUseCase(sessionRepository) } }
        if (GlobalContext.getOrNull() == null) startKoin { modules(session) } else loadKoinModules(session)
        Config.registerAdobeDataCallback(AdobeDataCallback)
        AdobeAnalyticsManager.updateStateData("")
    }

    companion object {
        @Volatile
        private var instance: AnalyticsUseCase? = null

        @JvmStatic
        fun getInstance(sessionRepository: SessionRepository): AnalyticsUseCase =
            instance ?: synchronized(this) {
                instance ?: AnalyticsUseCase(sessionRepository).also { instance = it }
            }

        @JvmStatic
        fun create(sessionRepository: SessionRepository) = getInstance(sessionRepository)
    }

    /** The callers' other names for [getInstance]. */
    class AnalyticsTracker {
        companion object {
            @JvmStatic
            fun getInstance(sessionRepository: SessionRepository) = AnalyticsUseCase.getInstance(sessionRepository)

            @JvmStatic
            fun create(sessionRepository: SessionRepository) = getInstance(sessionRepository)

            @JvmStatic
            fun initialize(sessionRepository: SessionRepository) = getInstance(sessionRepository)

            @JvmStatic
            fun track(sessionRepository: SessionRepository) = getInstance(sessionRepository)

            @JvmStatic
            fun get(sessionRepository: SessionRepository) = getInstance(sessionRepository)
        }
    }

    // Session: the line the user switched to (empty when reset), then the visitor's state again
    fun setMsisdn(msisdn: String) {
        AdobeAnalyticsManager.switchedMsisdn = msisdn.ifEmpty { null }
    }

    fun onMsisdnChanged() = AdobeAnalyticsManager.updateStateData("")

    // Adobe Target campaigns (survey overlay)
    fun trackView(pageName: String) = AdobeAnalyticsManager.trackAdobeTargetScreen(pageName)

    fun trackAction(action: String) = Analytics.trackAction(action, AdobeAnalyticsManager.trackActionData)

    // Products and services: a bundle of the add-ons tapped, and chosen for activation
    fun logBundleClick() = AdobeAnalyticsManager.manageYourExtrasList()

    fun logBundleSelection() = trackAction("vfapptask.prodActivationView")

    // Permissions
    fun showPermissionsScreen() = AdobeAnalyticsManager.permissionsScreen()

    fun showPermissionsScreenButtonClick() = trackAction("Permissions - Button click")

    // IDM login popup and login
    fun trackShowPopup() = AdobeAnalyticsManager.trackIdmPopup()

    fun trackLoginNow() = AdobeAnalyticsManager.trackIdmLoginNow()

    fun trackDontHaveAccount() = AdobeAnalyticsManager.trackIdmDontHaveAccount()

    fun trackLoginScreen() = AdobeAnalyticsManager.trackIdmLogin()

    fun trackForgotPassword() = AdobeAnalyticsManager.trackIdmForgotPassword()

    fun trackLoginAction() = AdobeAnalyticsManager.trackIdmLoginAction()

    fun trackLoginSuccess() = AdobeAnalyticsManager.trackIdmLoginSuccess()

    fun trackLoginFailure() = AdobeAnalyticsManager.trackIdmLoginFailure()

    // Settings, profile and saved cards
    fun trackSettingsPage() = AdobeAnalyticsManager.settingsList()

    fun trackScreen() = AdobeAnalyticsManager.settingsMyProfile()

    fun trackSettingsCardsPage() = AdobeAnalyticsManager.trackSettingsCardsPage()

    fun trackDeleteCardSuccess() = AdobeAnalyticsManager.trackOnSettingsCardDeleteSuccess()

    fun trackDeleteCardFailure() = AdobeAnalyticsManager.trackOnSettingsCardDeleteFailure()

    fun trackSettingsChangeLanguage() = AdobeAnalyticsManager.settingsChangeLanguage()

    fun trackAvatarChangeScreen() = AdobeAnalyticsManager.avatarChangeScreen()

    fun trackAvatarChangeSuccess() = AdobeAnalyticsManager.avatarChangeSuccess()

    fun trackAvatarChangeFailure() = AdobeAnalyticsManager.avatarChangeFailure()

    // Everything is OK
    fun trackElementsOnEok() = AdobeAnalyticsManager.eok()

    // Bills
    fun trackRetrieveBill() = AdobeAnalyticsManager.retrieveOtherBill()

    fun trackBillDownload() = AdobeAnalyticsManager.downloadBillSuccessMB()

    // Payment result of the bill journeys
    fun trackQuickPayPaymentError() = AdobeAnalyticsManager.hitActionQuickPayFailure()

    fun trackMyBillPaymentError() = AdobeAnalyticsManager.payMyBillFailure()

    fun trackOthersBillPaymentError() = AdobeAnalyticsManager.retrieveBillFailure()

    fun trackRechargePaymentError() = AdobeAnalyticsManager.rechargeFailure()

    fun trackSaveCardPopUpTip(journeyType: BillJourneyType) =
        AdobeAnalyticsManager.trackSaveCreditCardPopup(journeyName(journeyType))

    fun trackRejectSaveCardWithEmail(journeyType: BillJourneyType) =
        AdobeAnalyticsManager.trackClickOnRejecSaveCreditCard(journeyName(journeyType))

    fun trackRejectSaveCardWithoutEmail(journeyType: BillJourneyType, paymentFlow: PaymentFlow?) =
        AdobeAnalyticsManager.trackClickOnRejecSaveCreditCard(journeyName(journeyType))

    fun trackPaymentBySavedCardFailure(journeyType: BillJourneyType) =
        AdobeAnalyticsManager.trackPaymentSuccessBySavedCardFailure(journeyName(journeyType))

    fun trackAskToSaveCard(journeyType: BillJourneyType, paymentFlow: PaymentFlow?) =
        receiptAction(journeyType, paymentFlow, "Ask to save card")

    fun trackAskForReceipt(journeyType: BillJourneyType, paymentFlow: PaymentFlow?) =
        receiptAction(journeyType, paymentFlow, "Ask for receipt")

    fun trackReceiptSuccess(journeyType: BillJourneyType, paymentFlow: PaymentFlow?) =
        receiptAction(journeyType, paymentFlow, "Receipt sent")

    fun trackCancelSendReceipt(journeyType: BillJourneyType, paymentFlow: PaymentFlow?, hasSavedPaymentCard: Boolean) =
        receiptAction(journeyType, paymentFlow, if (hasSavedPaymentCard) "Cancel send receipt - Card saved" else "Cancel send receipt")

    private fun receiptAction(journeyType: BillJourneyType, paymentFlow: PaymentFlow?, action: String) =
        AdobeAnalyticsManager.trackOnSuccessReceiptAction(
            journeyName(journeyType), paymentFlow.toString(), action, AdobeAnalyticsManager.PAYMENT_SUCCESS
        )

    // The page names the manager gives each bill journey
    private fun journeyName(journeyType: BillJourneyType) = when (journeyType) {
        BillJourneyType.QUICK_PAY -> "Quick Bill Pay"
        BillJourneyType.MY_BILL -> "Pay my bill"
        BillJourneyType.RECHARGE -> "RechargeV2"
        else -> "Retrieve other bill" // OTHERS_BILL, PAYMENT_MERGE
    }

    // Recharge with the credit balance
    fun trackRechargeConfirmation() = AdobeAnalyticsManager.rechargeFromBalancePreConfirm()

    fun trackRechargeSuccess() = AdobeAnalyticsManager.rechargeFromBalanceSuccess()

    fun trackRechargeFailure() = AdobeAnalyticsManager.rechargeFromBalanceFailed()

    fun trackGreyedOutFeedback() = AdobeAnalyticsManager.rechargeFromBalanceNSF()

    // Flex allocation (SyreRex)
    fun flexSubscriptionStart() = AdobeAnalyticsManager.trackSyreRexMainPage()

    fun flexSubscriptionInProgress() = AdobeAnalyticsManager.trackSyreRexPendingOrder()

    fun flexActiveBundles() = AdobeAnalyticsManager.trackSyreRexMaxReached()

    fun trackSyreRexConfirmation() = AdobeAnalyticsManager.trackSyreRexConfirmAllocation()

    fun trackSyreRexActivated() = AdobeAnalyticsManager.trackSyreRexAllocationSuccess()

    // Advance credit and advance flex loans (BranoDex)
    fun trackScreenView() = AdobeAnalyticsManager.trackAdvancedCreditEnter()

    fun trackHistorySection() = AdobeAnalyticsManager.trackAdvancedCreditHistoryTab()

    fun setFlexSection(isFlex: Boolean) = AdobeAnalyticsManager.trackAdvancedCreditActivate(isFlex)

    // Cloud transfer: v1 history, Cloud2 (member type "member", "one time" or "monthly"; type "data", "SMS", ...)
    fun trackTransferHistoryLoaded() = AdobeAnalyticsManager.trackCloudHistory()

    fun trackCloudTransferMemberList() = AdobeAnalyticsManager.trackCloud2Members()

    fun trackTransferType(memberType: String) = AdobeAnalyticsManager.trackCloud2(memberType)

    fun logTransferScreen(memberType: String, type: String) = AdobeAnalyticsManager.trackCloud2Transfer(memberType, type)

    fun logTransferConfirmation(memberType: String, type: String) =
        AdobeAnalyticsManager.trackCloud2TransferDoubleConfirmation(memberType, type)

    fun trackTransferType(memberType: String, type: String) =
        AdobeAnalyticsManager.trackCloud2TransferSuccess(memberType, type)

    fun trackRecurringTransfer(memberType: String, type: String) =
        AdobeAnalyticsManager.trackCloud2TransferSuccess(memberType, type)

    fun trackCloudTransferCancelled() = AdobeAnalyticsManager.trackCloudTransferCancelled()

    fun trackCloudTransferSuccess() = AdobeAnalyticsManager.trackCloudTransferSuccess()

    fun trackCloudTransferFailure() = AdobeAnalyticsManager.trackCloudTransferFailure()

    // Lifestyle benefits (PelvaLio)
    fun deleteBenefitSucceeded(benefitName: String) = AdobeAnalyticsManager.lifeStyleDeactivationSuccess(benefitName)

    fun deleteBenefitFailed(benefitName: String) = AdobeAnalyticsManager.lifeStyleDeactivationFailure(benefitName)

    fun trackLifeStyleActivationConfirmation(benefitName: String) =
        AdobeAnalyticsManager.lifeStyleActivationConfirmation(benefitName)

    fun trackLifeStyleDeactivationConfirmation(benefitName: String) =
        AdobeAnalyticsManager.lifeStyleDeactivationConfirmation(benefitName)

    fun addBenefitSucceeded(benefitName: String) = AdobeAnalyticsManager.lifeStyleActivationSuccess(benefitName)

    fun addBenefitFailed(benefitName: String) = AdobeAnalyticsManager.lifeStyleActivationFailure(benefitName)

    fun trackLifeStylePlanUpgrade() = AdobeAnalyticsManager.lifeStylePlanUpgrade()

    fun trackLifeStyleBenefitDetail(paid: Boolean, benefitName: String) =
        if (paid) AdobeAnalyticsManager.lifeStylePaidBenefitDetail(benefitName) else AdobeAnalyticsManager.lifeStyleFreeBenefitDetail(benefitName)

    // The bill screens the activity's view model tracks
    fun trackMyBillScreen() = AdobeAnalyticsManager.trackView("My bill - Bill Info")

    fun trackOffersForYouList() = AdobeAnalyticsManager.offersForYouList()

    fun trackOffersForYouNoMoreOffers() = AdobeAnalyticsManager.offersForYouNoMoreOffers()

    fun trackOffersForYouPostpayList() = AdobeAnalyticsManager.offersForYouPostpayList()

    fun trackOffersForYouPostpayNoMoreOffers() = AdobeAnalyticsManager.offersForYouPostpayNoMoreOffers()

    fun trackPayMyBillScreen() = AdobeAnalyticsManager.payMyBillScreen()

    fun trackBillDownloadBB() = AdobeAnalyticsManager.downloadBillSuccessBB()
}
