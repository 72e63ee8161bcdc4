package app.mymessages

import java.util.concurrent.atomic.AtomicReference
import qa.vodafone.myvodafone.data.models.PromotionResponse

/**
 * Flags the entry at index for the previous-month header. viewModel and showMonth are taken but
 * never read here.
 */
class PreviousMonthHeaderAction(
    private val index: Int,
    private val showHeader: AtomicReference<Boolean?>,
    private val monthTitle: AtomicReference<String?>,
    viewModel: MyMessagesViewModel,
    private val promotions: ArrayList<PromotionResponse>,
    showMonth: AtomicReference<Boolean?>,
    private val monthToShow: AtomicReference<Boolean?>
) :
    Function0<Unit> {
    override fun invoke() {
        // Only the first card of a month gets the header, unless the previous entry is already a header
        if (index == 0 || (index != 0 && !promotions[index - 1].isSectionHeader)) {
            showHeader.set(true)
            monthTitle.set("inbox.previous.month")
            monthToShow.set(true)
        }
    }
}
