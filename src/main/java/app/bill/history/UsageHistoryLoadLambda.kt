/*
 * Applies a successful usage history response: appends its records to usageHistoryList, stamps a
 * new update time, resets the visible history, recomputes and publishes the usage view state, and
 * only then clears the loading flag.
 */
package app.bill.history

import android.view.View.GONE
import android.view.View.VISIBLE
import app.util.strings.EMPTY_STRING
import app.util.Event
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.data.models.oag.UsageTransactionResponse
import java.util.Calendar

class UsageHistoryLoadLambda(
    private val scope: UsageHistoryLoadScope,
    private val response: UsageTransactionResponse
) : Function0<Unit> {
    operator override fun invoke() {
        scope.viewModel.run {
            val usageList = response.usageHistoryDataRecords
            usageHistoryList.addAll(usageList?.toList() ?: emptyList())
            clearUpdatedTime()
            usageLastUpdatedTime = Calendar.getInstance()
            resetVisibleHistory()
            val loadMoreAvailable = response.loadMore == ""
            val emptyList = usageHistoryList.isEmpty()
            // Search counts as active for any non-zero usageSortFilter or any msisdn other than
            // EMPTY_STRING; only with filter 0 and msisdn equal to EMPTY_STRING does it depend on
            // whether selectFilter holds a true entry.
            val isSearchActive = when (usageSortFilter) {
                0 -> when (msisdn) {
                    String.EMPTY_STRING -> selectFilter.contains(true)
                    else -> true
                }
                else -> true
            }
            val infoMessageText: String = if (scope.searchText == null) "history.usage.noinfo.message"
            else "history.usage.noresults.message"

            val infoImage: Int =
                if (scope.searchText == null) R.drawable.ic_data_color else R.drawable.ic_tobi_sad
            // Example: with records present, loadMoreAvailable true and no active search, the load
            // button is VISIBLE and messageNoMoreMonthData is GONE; that message shows only when
            // all three conditions are false.
            usageHistoryViewState =
                usageHistoryViewState.copy(
                    showInfoMessage = if (emptyList) VISIBLE else GONE,
                    infoImage = infoImage,
                    isFiltered = isSearchActive,
                    loadButtonVisibility = if (loadMoreAvailable && !isSearchActive) VISIBLE else GONE,
                    messageNoMoreMonthData = if (loadMoreAvailable || isSearchActive || emptyList) GONE else VISIBLE,
                    message = infoMessageText)

            usageHistoryViewStateLive.value = usageHistoryViewState
            loadingState.value = Event(false)
        }
    }
}
