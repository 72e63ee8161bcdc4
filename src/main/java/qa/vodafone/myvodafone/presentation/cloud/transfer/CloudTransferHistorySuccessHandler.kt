/*
 * Success branch of the transfer-history load: copies the recurring and one-time lists into the
 * view model's history, selects the recurring section for display, then posts that loading has
 * finished.
 */
package qa.vodafone.myvodafone.presentation.cloud.transfer

import qa.vodafone.myvodafone.data.models.Cloud2TransferHistoryResponse
import app.util.Event

class CloudTransferHistorySuccessHandler(private val parent: CloudTransferViewModelGetCloudTransferHistoryClosure) : (Cloud2TransferHistoryResponse) -> Unit
{

    override fun invoke(historyData: Cloud2TransferHistoryResponse) {
        this.parent.viewModel.history = CloudTransferViewModel.HistoryData(historyData.recurring, historyData.oneTime, false)
        this.parent.viewModel.setHistoryList("RECURRING_SECTION")
        this.parent.viewModel.isLoading.postValue(Event(false))
    }
}
