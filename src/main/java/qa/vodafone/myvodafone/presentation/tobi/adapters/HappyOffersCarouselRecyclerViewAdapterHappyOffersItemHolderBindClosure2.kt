/*
 * Handles a tap on a happy-offer card at an index. When the adapter is clickable, it always blocks
 * further carousel clicks. It sends the first button's display text to the view model only if the
 * carousel is last in the feed and the accept button is enabled.
 */
package qa.vodafone.myvodafone.presentation.tobi.adapters

import android.widget.Button
import app.core.strings.empty

class HappyOffersCarouselRecyclerViewAdapterHappyOffersItemHolderBindClosure2(private val holder:HappyOffersCarouselRecyclerViewAdapter.HappyOffersItemHolder,
                          val cardAcceptsOffers: Button
)  : (Int) -> Unit {

    override fun invoke(pos: Int) {
        if (holder.adapter.isClickable) {
            // A null view model makes the first test false, so then only a disabled button stops
            // the send.
            if (holder.adapter.viewModel?.isViewInLastPositionOnFeed(holder.adapter.carouselPos) == false || !cardAcceptsOffers.isEnabled) {
                holder.adapter.onBlockCarouselClick?.invoke()
                return
            }
            holder.adapter.onBlockCarouselClick?.invoke()
            val card = holder.adapter.happyCardList[pos]
            // The action value is passed only when paramConcatenate is true; false or null gives
            // an empty string.
            val paramEvent = if (card.buttons?.firstOrNull()?.paramConcatenate == true){
                card.buttons?.firstOrNull()?.paramActionValue
            } else {
                String.empty()
            }
            card.buttons?.firstOrNull()?.paramDisplayActionValue?.let { btnOptionText ->
                holder.adapter.viewModel?.buttonInputMessage(btnOptionText, paramEvent)
            }
        }
    }

}
