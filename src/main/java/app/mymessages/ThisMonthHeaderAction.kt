package app.mymessages

import java.util.concurrent.atomic.AtomicReference
import qa.vodafone.myvodafone.data.models.PromotionResponse

class ThisMonthHeaderAction(
    private val index: Int,
    private val monthTitle: AtomicReference<String?>,
    private val showHeader: AtomicReference<Boolean?>,
    viewModel: MyMessagesViewModel,
    private val promotions: ArrayList<PromotionResponse>,
    private val monthToShow: AtomicReference<Boolean?>,
    showMonth: AtomicReference<Boolean?>
) :
    Function0<Unit> {
    /**
     * Same rule as the previous-month action but with the this-month key. When the previous entry
     * is a header, nothing is set.
     */
    override fun invoke() {
        // Only the first card of a month gets the header, unless the previous entry is already a header
        if (index == 0 || (index != 0 && !promotions[index - 1].isSectionHeader)) {
            monthTitle.set("inbox.this.month")
            showHeader.set(true)
            monthToShow.set(true)
        }
    }
}
