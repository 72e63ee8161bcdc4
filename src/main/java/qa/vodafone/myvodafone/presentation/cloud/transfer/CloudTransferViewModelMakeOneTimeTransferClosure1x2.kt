/*
 * Handles a successful one-time transfer. It launches a coroutine in the given scope that builds a
 * three-text success overlay from localized strings, publishes it, clears loading, and then
 * reports the transfer to analytics. trackTransferType turns the view model's user type into a
 * borrower label and the product type into an analytics product name.
 */
package qa.vodafone.myvodafone.presentation.cloud.transfer

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.data.models.CloudTransferProductType
import qa.vodafone.myvodafone.domain.entity.CloudTransferType
import app.feedback.FeedbackParameters
import app.util.Event
import app.core.strings.getValueOrKey

class CloudTransferViewModelMakeOneTimeTransferClosure1x2(
   private val viewModel: CloudTransferViewModel,
   private val productType: CloudTransferProductType,
   private val scope: CoroutineScope
) : Function1<Unit, Any> {

   /**
    * Returns the launched Job to satisfy the Any return type. The work runs asynchronously, so the
    * caller goes on before the feedback is published.
    */
   override fun invoke(it: Unit) = scope.launch {

      val feedback = FeedbackParameters(
         R.layout.fragment_feed_back_three_text_overlay, true,
         viewModel.stringRes.getValueOrKey("cloud2.transfer.monthly.done.title"),
         viewModel.stringRes.getValueOrKey("cloud2.transfer.done.subtitle"),
         viewModel.stringRes.getValueOrKey("cloud.transfer.newTransfer_generic.overlay.message"),
         R.drawable.ic_tick_hifi_red,
         analyticsNavigatePositive = "SUCCESS_ANOTHER_TRANSFER",
         analyticsNavigateNegative = "SUCCESS_TRANSFER",
         isClose = true,
         analyticsWrapperName = "SUCCESS_TRANSFER",
         showActionClose = true,
         positiveText = viewModel.stringRes.getValueOrKey("cloud2.transfer.done.button1"),
         negativeText = viewModel.stringRes.getValueOrKey("cloud2.transfer.done.button2"),
         positiveResBackgroundDrawable = R.drawable.mva_btn_red_re,
         negativeResBackgroundDrawable = R.drawable.mva_btn_gray_re

      )
      // The feedback is set synchronously through value, which LiveData allows only on the main
      // thread, while isLoading below is posted instead.
      viewModel.sendFeedback.value = Event(feedback)
      viewModel.isLoading.postValue(Event(false))

      trackTransferType(productType, viewModel)
   }

   private fun trackTransferType(
      productType: CloudTransferProductType,
      viewModel: CloudTransferViewModel
   ) {
      // The label stays "one time" unless the user type is ENTERPRISE_TRANSFER or TRANSFER, which
      // give "member". For example, a TRANSFER user sending SMS tracks ("member", "SMS").
      var borrowerType = "one time"
      if (viewModel.userType == CloudTransferType.ENTERPRISE_TRANSFER || viewModel.userType == CloudTransferType.TRANSFER) {
         borrowerType = "member"
      }

      // Product types not listed here send no analytics event.
      when (productType) {
         CloudTransferProductType.DATA -> viewModel.analytics.trackTransferType(
            borrowerType, "data"
         )
         CloudTransferProductType.SMS -> viewModel.analytics.trackTransferType(
            borrowerType, "SMS"
         )
         CloudTransferProductType.LOCAL_MINUTES -> viewModel.analytics.trackTransferType(
            borrowerType, "local min"
         )
         CloudTransferProductType.INTERNATIONAL_MINUTES -> viewModel.analytics.trackTransferType(
            borrowerType, "international min"
         )
         CloudTransferProductType.INDIAN_MINUTES -> viewModel.analytics.trackTransferType(
            borrowerType, "indian min"
         )
         else -> Unit
      }
   }
}
