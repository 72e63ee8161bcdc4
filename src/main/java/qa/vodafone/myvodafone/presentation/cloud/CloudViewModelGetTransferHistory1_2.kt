/*
 * Success handler for the transfer history request. It records an analytics event, empties both
 * history lists and stamps the update time. An empty response yields the NO_HISTORY state;
 * otherwise the entries are stored and loadMoreHistory is called. The history loading flag is
 * cleared in both cases.
 */
package qa.vodafone.myvodafone.presentation.cloud

import qa.vodafone.myvodafone.data.models.CloudTransferHistory
import app.util.Event
import java.util.Calendar

class GetTransferHistory1_2(private val closure: CloudViewModelGetTransferHistoryClosure) : (List<CloudTransferHistory>) -> Unit {

    override fun invoke(response: List<CloudTransferHistory>) {
        closure.viewModel.analyticsUseCase.trackTransferHistoryLoaded()
        // Both lists are cleared so a repeated load replaces the earlier entries instead of
        // appending to them.
        closure.viewModel.historyList.clear()
        closure.viewModel.privateShowingHistoryList.clear()
        closure.viewModel._viewState = closure.viewModel._viewState.copy(
            historyUpdateTime = Calendar.getInstance().timeInMillis
        )
        if (response.isEmpty()) {
            closure.viewModel._viewState = closure.viewModel._viewState.copy(
                historyState = CloudViewModel.HistoryState.NO_HISTORY,
                historyUpdateTime = Calendar.getInstance().timeInMillis
            )
            closure.viewModel.viewState.setValue(closure.viewModel._viewState)
        } else {
            closure.viewModel.historyList.addAll(response)
            // This handler calls setValue only on the empty branch; for a non-empty response,
            // publishing is left to loadMoreHistory.
            closure.viewModel.loadMoreHistory()
        }
        closure.viewModel.loadingMap["GET_HISTORY_LOADING"] = false
        closure.viewModel._loading.postValue(Event(closure.viewModel.loadingMap))
    }
}
