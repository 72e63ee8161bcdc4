/*
 * Applies a successful transaction history response to the scope's view model. Invoking it stops
 * loading, appends the records, stamps a new update time and resets the visible history. It then
 * derives the view state's visibilities, text keys and next-month value from four flags: sort
 * filter, search text, last-month check and the loadMore marker. It publishes the state, and for
 * an empty month may post a dialog offering the next month.
 */
package app.bill.history

import android.view.View.GONE
import android.view.View.VISIBLE
import app.util.strings.EMPTY_STRING
import app.core.strings.getValueOrKey
import app.feedback.FeedbackParameters
import app.util.Event
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.data.models.oag.UsageTransactionResponse
import java.util.Calendar
import java.util.Calendar.MONTH

class TransactionHistoryLoadLambda(
    private val scope: TransactionHistoryLoadScope,
    private val response: UsageTransactionResponse
) : Function0<Unit> {

    operator override fun invoke() {
        scope.viewModel.run {
            loadingState.value = Event(false)
            val transactionList = response.transactionHistoryDataRecords
            // Records are appended, not replaced, so earlier pages stay in the list; a null record
            // array adds nothing.
            transactionHistoryList.addAll(transactionList?.toList() ?: emptyList())
            clearUpdatedTime()
            transactionLastUpdatedTime = Calendar.getInstance()
            resetVisibleHistory()
            val isFilterOn = transactionSortFilter != 0
            val isSearchTriggered = scope.searchText != null
            val isNoMoreMonthData = isTransactionHistoryLastMonth(scope.selectedDate)
            val isLoadMoreAvailable = response.loadMore == ""
            // Example: with no filter, no search, not the last month, isLoadMoreAvailable false
            // and an empty record list, showInfoMessage is GONE, loadNextMonthVisibility and
            // showRecentTransactionsText are VISIBLE with the no-records-for-month key, and
            // loadNextMonthCallForSelectedDate is the selected date's MONTH; any set flag or a
            // non-empty page makes it -1.
            scope.viewModel.transactionHistoryViewState =
                scope.viewModel.transactionHistoryViewState.copy(
                    showInfoMessage = if (transactionHistoryList.isEmpty() && ((!isLoadMoreAvailable && (isNoMoreMonthData || isSearchTriggered)) || isFilterOn)) VISIBLE else GONE,
                    message = if (!isSearchTriggered && !isFilterOn) "history.transaction.noinfo.message" else "history.transaction.noresults.message",
                    infoImage = if (!isSearchTriggered && !isFilterOn) R.drawable.ic_data_color else R.drawable.tobi_ic_sad,
                    isFiltered = isFilterOn,
                    isLoadMoreAvailable = isLoadMoreAvailable,
                    selectedDate = scope.selectedDate,
                    loadNextMonthVisibility = if (!isFilterOn && (isLoadMoreAvailable || (!isNoMoreMonthData && !isSearchTriggered))) VISIBLE else GONE,
                    showRecentTransactionsText = if (!isLoadMoreAvailable && !isFilterOn && (isNoMoreMonthData || transactionList.isNullOrEmpty() || isSearchTriggered)) VISIBLE else GONE,
                    recentTransactionsText = if (isNoMoreMonthData || (!isLoadMoreAvailable && isSearchTriggered)) "history.allrecords.message" else "history.transaction.no_records_for_month.message",
                    loadNextMonthCallForSelectedDate = if (isLoadMoreAvailable || isSearchTriggered || isFilterOn || isNoMoreMonthData || (transactionList.isNullOrEmpty().not())) -1 else scope.selectedDate.get(
                        MONTH),
                    loadNextMonthStringId = if (isLoadMoreAvailable) "history.loadmore.button" else "history.transaction.previous.button"
                )
            transactionHistoryViewStateLive.value = transactionHistoryViewState

            // The next-month dialog appears only when this page returned no records, the selected
            // month is not the last one and no transactionDateFilter is set; its primary button
            // carries LOAD_NEXT_MONTH_TAG.
            if (!isNoMoreMonthData && transactionDateFilter == null && transactionList.isNullOrEmpty()) {
                val feedbackParameters = FeedbackParameters(
                    isCancelable = true,
                    title = scope.viewModel.stringProvider.getValueOrKey("history.transaction.notx.title"),
                    message = scope.viewModel.stringProvider.getValueOrKey("history.transaction.notx.message"),
                    primaryButtonText = scope.viewModel.stringProvider.getValueOrKey("history.transaction.notx.button"),
                    image = R.drawable.ic_data_color,
                    hideCloseImg = true,
                    primaryTag = "LOAD_NEXT_MONTH_TAG",
                    secondaryTag = String.EMPTY_STRING,
                    primaryColorId = R.drawable.mva_btn_red_re,
                    showSecondButton = true
                )
                sendErrorMessage.postValue(Event(feedbackParameters))
            }
        }
    }
}
