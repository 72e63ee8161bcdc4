/*
 * Runs a bill journey screen. It reads BillParameters from the launching intent, passes them to a
 * BillViewModel and then acts on the view model's one-shot events: it swaps fragments into the
 * container, opens or closes feedback, toggles the loader, opens a downloaded bill PDF in an
 * outside viewer and ends the journey. Callbacks from the many fragment view interfaces are
 * forwarded almost unchanged to the view model, which drives navigation back through LiveData.
 * flowType and currentFragment are the state shared between these paths. onCreate must set
 * billParameters and billViewModel before setupObservers runs, because that method initializes the
 * view model first.
 */
package qa.vodafone.myvodafone.presentation.bill

import qa.vodafone.myvodafone.MyVodafoneApp
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.widget.Toast

import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import java.io.File

import qa.vodafone.myvodafone.R
import app.bill.BillParameters
import app.bill.paymentmerge.PaymentMergeView
import app.bill.retrieve.RetrieveBillView
import app.bill.breakdown.BillJourneyView
import app.bill.payment.PaymentResultView
import app.bill.cards.ErrorCallback
import app.bill.payment.BillPaymentFragment
import app.bill.cards.BillReplaceCardFragment as ReplaceCardFragment
import app.feedback.FeedbackActionListener
import app.feedback.FeedbackParameters
import app.feedback.FeedbackResponse as FeedBackResponse
import app.data.repository.LocalPreferencesRepositoryImpl
import presentation.bill.base.BillBaseView
import presentation.bill.quickpay.QuickPayView
import presentation.bill.receipt.ReceiptEmailFragment
import presentation.bill.result.BillPaymentResultFragment
import presentation.bill.result.BillResultView
import app.core.strings.TAG
import app.core.strings.empty

import qa.vodafone.myvodafone.data.models.BillInfoDetailsResponse
import qa.vodafone.myvodafone.data.models.BillInfoResponse
import qa.vodafone.myvodafone.domain.entity.AppModule
import qa.vodafone.myvodafone.domain.entity.BillJourneyType
import qa.vodafone.myvodafone.domain.entity.Deeplink
import qa.vodafone.myvodafone.domain.entity.IdentificationType
import qa.vodafone.myvodafone.domain.entity.PaymentResult
import qa.vodafone.myvodafone.presentation.bill.recharge.BillRechargeCashFragment
import qa.vodafone.myvodafone.presentation.bill.recharge.BillRechargeFragment
import qa.vodafone.myvodafone.presentation.bill.recharge.RechargeNavigator
import qa.vodafone.myvodafone.presentation.common.BaseActivity

class BillActivity : BaseActivity(),
    BillJourneyView,
    RetrieveBillView,
    PaymentResultView,
    BillResultView,
    BillBaseView,
    FeedbackActionListener,
    RechargeNavigator,
    QuickPayView,
    ErrorCallback,
    PaymentMergeView
{

    // Set once in onCreate from billParameters. It switches on recharge-only behaviour when a
    // fragment is added, and it picks the step label that terminateJourney records.
    private var flowType: BillJourneyType? = null
    // Tag of the last fragment placed in R.id.container. The closeFeedbackEvent observer looks
    // this tag up to reach the live recharge fragment. It stays empty until the first fragment is
    // added.
    private var currentFragment: String = ""
    private lateinit var billViewModel: BillViewModel
    private lateinit var billParameters: BillParameters

    private val localPreferences = LocalPreferencesRepositoryImpl.instance(MyVodafoneApp.getContext())

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 1000 is the request code used when opening the bill PDF viewer
        if (requestCode == 1000) {
            billViewModel.onBackFromViewBill()
        }
        // Clears the loader keyed to the IDM popup for every request code, not only the PDF
        // viewer's.
        isLoading(false, "IDM_POPUP_FRAGMENT")
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bill)

        // The cast throws if the extra is missing or of another type, so the launching intent must
        // carry a BillParameters under "parameters".
        billParameters = (intent.getSerializableExtra("parameters") as BillParameters)
        flowType = billParameters.journeyType

        billViewModel = ViewModelProviders.of(this).get(BillViewModel::class.java)
        setupObservers()
    }

    override fun setupUI() {
    }

    override fun setupButtons() {
    }

    override fun setupStrings() {
    }

    override fun setupObservers() {
        // The view model is initialized with the journey parameters before any observer is
        // attached, so the first emitted states already reflect this journey.
        billViewModel.initialize(billParameters)

        billViewModel.getViewState().observe(this, Observer { viewState ->
            viewState?.let { handleViewState(viewState) }
        })

        billViewModel.getAddFragmentStep().observe(this, Observer {
            // Each event is acted on only when markHandled() reports false, so an event already
            // consumed is not replayed when the observer is attached again.
            if (!it.markHandled()) {

                val fragment = it.peekContent() as Fragment
                // A fragment instance that is already attached is skipped rather than replaced
                // onto itself.
                if (!fragment.isAdded) {

                    if (flowType == BillJourneyType.RECHARGE) {
                        baseActivityViewModel.showRechargeScreen()
                    }

                    val transaction = supportFragmentManager.beginTransaction()

                    // Only payment, payment result, card replacement and receipt email screens
                    // fade in and hide the Tobi layout. Other fragments swap without animation.
                    if (
                        (fragment is BillPaymentFragment) or
                        (fragment is BillPaymentResultFragment) or
                        (fragment is ReplaceCardFragment) or
                        (fragment is ReceiptEmailFragment)
                    ) {
                        transaction.setCustomAnimations(R.anim.abc_fade_in, R.anim.abc_fade_out)
                        hideTobiLayout(true)
                    }
                    // The tag is recorded before commit so that later lookups by currentFragment
                    // find this fragment. The same tag is passed to replace below.
                    currentFragment = it.peekContent().TAG
                    transaction.replace(
                            R.id.container,
                            it.peekContent() as Fragment,
                            it.peekContent().TAG
                    )
                    transaction.commit()
                }
            }
        })
        // Ending the journey records a step for the flow type and then finishes the activity (see
        // terminateJourney).
        billViewModel.endJourney.observe(this, Observer {
            if (!it.markHandled()) {
                terminateJourney()
            }
        })
        billViewModel.openFeedback.observe(this, Observer {
            if (!it.markHandled()) {
                addFeedback(it.peekContent() as FeedbackParameters)
            }
        })
        billViewModel.closeFeedback.observe(this, Observer {
            // Unlike the other observers, this one has no handled check, so it closes feedback on
            // every value it receives.
            closeFeedback()
        })
        billViewModel.isLoading.observe(this, Observer {
            if (!it.markHandled()) {
                isLoading(it.peekContent() as Boolean)
            }
        })
        // The loader is keyed as "PDF_INTENT_FROM_IDM". It is cleared when the viewer cannot be
        // found, and in onResume when the user returns.
        billViewModel.showPdfIdm.observe(this, Observer {
            if (!it.markHandled()) {
                isLoading(true, "PDF_INTENT_FROM_IDM")
                sendIntentToShowPdf(this, it.peekContent() as File)
            }
        })
        // This observer listens to the base view model rather than the bill view model. It routes
        // app-module deeplinks, such as the one built in onBillDownload, into openPDF.
        baseActivityViewModel.openAppModule.observe(this,Observer{
            if (!it.markHandled()) {
                isLoading(true, "PDF_INTENT_FROM_IDM")
                openPDF(it.peekContent() as Deeplink)
            }
        })
        billViewModel.feedbackEvent.observe(this, Observer {
            if (!it.markHandled()) {
                // Uses the base activity's feedback handling, not this class's override
                super.onFeedbackAction(it.peekContent() as FeedBackResponse)
            }
        })
        billViewModel.paymentActionResult.observe(this, Observer {
            if (!it.markHandled()) {
                // The Tobi layout is hidden before the result is forwarded, which is the same as
                // the fade-animated screens in the fragment observer.
                hideTobiLayout(true)
                onPaymentActionResult(it.peekContent() as PaymentResult)
            }
        })
        billViewModel.closeFeedbackEvent.observe(this, Observer {
            if (!it.markHandled()) {
                val fragment = supportFragmentManager.findFragmentByTag(currentFragment)
                // Only a recharge fragment reacts; any other current fragment ignores the event.
                if(fragment is BillRechargeFragment)
                    fragment.payForCreditBalanceRecharge()
            }
        })
        billViewModel.rechargeCash.observe(this, Observer {
            if (!it.markHandled()) {
                // The cash fragment goes into its own container, recharge_cash_container. The
                // fragment in R.id.container stays in place and currentFragment is not changed.
                val fragment = supportFragmentManager.beginTransaction()
                fragment.setCustomAnimations(R.anim.abc_fade_in, R.anim.abc_fade_out)
                fragment.replace(R.id.recharge_cash_container, BillRechargeCashFragment.newInstance(it.peekContent() as Map<String, String>))
                fragment.commit()
            }
        })
    }

    // Only the loading flag of the view state is applied here; the other fields are read
    // elsewhere.
    private fun handleViewState(viewState: BillViewModel.ViewState) {

        setLoading(viewState.isLoading)
    }

    private fun setLoading(visibility: Boolean) {
        isLoading(visibility)
    }

    init {
        String.empty()
    }

    // Opens the PDF in an outside app and waits for a result under request code 1000, which
    // onActivityResult uses to tell the view model the viewer was closed.
    private fun sendIntentToShowPdf(context: Context, pdfFile: File) {
        val apkURI: Uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            FileProvider.getUriForFile(
                context.applicationContext,
                "qa.vodafone.myvodafone.util.FileProviderAuthority",
                pdfFile
            )
        } else {
            Uri.fromFile(pdfFile)
        }

        val downloadIntent = Intent(Intent.ACTION_VIEW)
        downloadIntent.setDataAndType(apkURI, "application/pdf")
        // Gives the receiving viewer read access to the content URI for this intent.
        downloadIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        downloadIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            startActivityForResult(
                downloadIntent,
                1000
            )
        } catch (e: ActivityNotFoundException) {
            // With no PDF viewer installed, the loader is cleared here because onActivityResult
            // will not run for this request.
            isLoading(false, "PDF_INTENT_FROM_IDM")
            Toast.makeText(
                context.applicationContext, "No Application available to view PDF",
                Toast.LENGTH_SHORT
            ).show()
        }

    }

    private fun terminateJourney() {
        // Each label must stay identical to the one removed on back navigation. For example,
        // "Quick Bill Pay" is also used in onQuickPayNavigatorNavigationBack and "Retrieve other
        // bill" in onRetrieveBillNavigationBack. An unknown or null flow type records nothing.
        when (flowType) {
            BillJourneyType.QUICK_PAY -> {
                baseActivityViewModel.addStep("Quick Bill Pay")
            }

            BillJourneyType.RECHARGE -> {
                baseActivityViewModel.addStep("Recharge")
            }
            BillJourneyType.OTHERS_BILL -> {
                baseActivityViewModel.addStep("Retrieve other bill")
            }
            BillJourneyType.MY_BILL -> {
                baseActivityViewModel.addStep("My Bill")
            }
            BillJourneyType.PAYMENT_MERGE -> {
                baseActivityViewModel.addStep("Payment Merge")
            }
            else -> {
            }
        }
        // Finishing happens for every flow type, including those that record no step.
        finish()
    }

    override fun onBillPaymentNavigationBack() {
        billViewModel.onBillPaymentNavigationBack()
    }

    override fun onReachMaxCreditCards(transactionId: String, lastFourDigits: String) {
        billViewModel.onReachMaxCreditCards(transactionId, lastFourDigits)
    }

    override fun onBillDownload(billId: String, billJourneyType: BillJourneyType) {
        // The download is not started directly. It goes through goToSensitiveItem as a
        // MOD_DOWNLOAD_BILL deeplink carrying the bill id and the journey type's name.
        goToSensitiveItem(
            Deeplink(
                AppModule.MOD_DOWNLOAD_BILL,
                billId,
                null,
                billJourneyType.name,
                emptyMap()
            )
        )
    }

    override fun onDummyQuickPaySuccess(billInfoDetailsResponse: Pair<BillInfoDetailsResponse, PaymentResult?>) {
        billViewModel.loadBillDetails(billInfoDetailsResponse)
    }

    override fun onRetrieveBillSuccess(
        othersBillResponse: BillInfoResponse,
        identificationType: IdentificationType
    ) {
        billViewModel.onRetrieveBillSuccess(othersBillResponse, identificationType)
    }

    private fun openPDF(deeplink: Deeplink) {
        when (deeplink.appModule) {
            // A null productId is passed on as an empty string, together with the account
            // currently selected in local preferences. Other modules are ignored.
            AppModule.MOD_DOWNLOAD_BILL -> billViewModel.onBillDownload(deeplink.productId ?: "", localPreferences.getSelectedAccount())
            else -> Unit
        }
    }

    override fun onPaymentActionResult(paymentResult: PaymentResult) {
        billViewModel.onPaymentActionResult(paymentResult, this.flowType)
    }

    override fun onPaymentResultNavigationFinishShowTipSaveCard() {
        billViewModel.openPaymentResultTipSaveCard()
    }

    // The real quick-pay and breakdown successes load payment details. The dummy variants load
    // bill details instead.
    override fun onQuickPaySuccess(billInfoDetailsResponse: Pair<BillInfoDetailsResponse, PaymentResult?>) {
        billViewModel.loadPaymentDetails(billInfoDetailsResponse)
    }

    override fun onBillBreakdownSuccess(billInfoDetailsResponse: Pair<BillInfoDetailsResponse, PaymentResult?>) {
        billViewModel.loadPaymentDetails(billInfoDetailsResponse)
    }

    override fun onPaymentResultNavigationFinish() {
        billViewModel.onPaymentResultFinish()
    }

    override fun onDummyBillBreakdownSuccess(billInfoDetailsResponse: Pair<BillInfoDetailsResponse, PaymentResult?>) {
        // Of the dummy callbacks, only this one turns the loader on before loading.
        isLoading(true)
        billViewModel.loadBillDetails(billInfoDetailsResponse)
    }

    override fun onPaymentResultNavigationRetry() {
        billViewModel.onPaymentResultRetry()
    }

    override fun onBackPressInCardReplaced(transactionId: String) {
        billViewModel.onBackPressInCardReplaced(transactionId)
    }

    override fun navigateToBillBreakdown() {
        billViewModel.navigateToBillBreakdown()
    }

    override fun onQuickPayNavigatorNavigationBack() {
        // The step is removed before the view model handles the back navigation, so the label
        // recorded in terminateJourney is undone.
        baseActivityViewModel.removeStep("Quick Bill Pay")
        billViewModel.onQuickPayNavigatorNavigationBack()
    }

    override fun onPaymentMergeBack() {
        billViewModel.onPaymentMergeBack()
    }

    override fun onPaymentResultNavigationFinishShowTipOne() {
        billViewModel.openPaymentResultTipOne()
    }

    override fun onPaymentResultNavigationFinishShowTipTwo() {
        billViewModel.openPaymentResultTipTwo()
    }

    override fun onOpenSendBillReceiptClicked() {
        billViewModel.onOpenSendBillReceiptClicked()
    }

    override fun onBillBreakdownNavigationBack() {
        billViewModel.onBillBreakdownNavigationBack()
    }

    override fun onRetrieveBillNavigationBack() {
        baseActivityViewModel.removeStep("Retrieve other bill")
        billViewModel.onRetrieveBillNavigationBack()
    }

    override fun onLoading(visibility: Boolean) {
        billViewModel.onLoading(visibility)
    }

    // Feedback raised by fragments goes to the view model. Its feedbackEvent then reaches the base
    // class handler through super.
    override fun onFeedbackAction(feedBackResponse: FeedBackResponse) {
        billViewModel.onFeedbackGiven(feedBackResponse)
    }

    override fun onFeedbackAsked(parameters: FeedbackParameters) {
        billViewModel.onFeedbackRequest(parameters)
    }

    override fun onBackPressed() {
        // Back is handled in a fixed order: first the IDM popup is closed if shown, then the Tobi
        // layout if open, and only then does the view model handle the back step.
        if (supportFragmentManager.findFragmentById(R.id.idm_fragment) != null) {
            closeIdmPopup()
            return
        }
        if (closeTobiIfOpen()) return
        billViewModel.onBackPressed()
    }

    override fun onDummyRechargeSuccess(billInfoDetailsResponse: Pair<BillInfoDetailsResponse, PaymentResult?>) {
        billViewModel.loadBillDetails(billInfoDetailsResponse)
    }

    override fun onNavigationCancel() {
        billViewModel.onNavigationCancel()
    }

    override fun onRechargeSuccess(billInfoDetailsResponse: Pair<BillInfoDetailsResponse, PaymentResult?>) {
        billViewModel.onRechargeSuccess(billInfoDetailsResponse)
    }

    override fun onResume() {
        super.onResume()
        // Returning from the PDF viewer, or any other resume, clears the PDF loader in case no
        // activity result arrived.
        isLoading(false, "PDF_INTENT_FROM_IDM")
    }
}
