/*
 * Click listener for a card's accept button that turns the card's first button into a chat
 * message. Every path first blocks further carousel clicks through onBlockCarouselClick. A message
 * is sent only when the carousel is last in the feed and the clicked view is enabled.
 */
package qa.vodafone.myvodafone.presentation.tobi.adapters

import android.view.View
import android.widget.Button
import android.widget.TextView
import qa.vodafone.myvodafone.data.models.chatbot.genericcarousel.HappyOfferElement
import app.core.strings.empty

class HappyOffersCarouselRecyclerViewAdapterHappyOffersItemHolderBindInlinedLetLambda2(
                            val card: HappyOfferElement,
                          private val holder:HappyOffersCarouselRecyclerViewAdapter.HappyOffersItemHolder,
                          val cardTitle: TextView,
                          val cardSubTitle: TextView,
                          val cardReadMore: TextView,
                          val cardDescription: TextView,
                          val cardAcceptsOffers: Button,
                          val cardItem: HappyOfferElement,
                          val position : Int
)  : View.OnClickListener {

    override fun onClick(v: View) {
        // A null view model makes this comparison false, so the listener falls through to the
        // enabled check instead of returning.
        if (holder.adapter.viewModel?.isViewInLastPositionOnFeed(holder.adapter.carouselPos) == false) {
            holder.adapter.onBlockCarouselClick?.invoke()
            return
        }
        // The let only scopes v; a disabled button just blocks the carousel and sends nothing.
        v.let {
            if (v.isEnabled) {
                holder.adapter.onBlockCarouselClick?.invoke()
                // Example: with paramConcatenate true and action value X, X is the second
                // argument; otherwise it is empty.
                val paramEvent = if (card.buttons?.firstOrNull()?.paramConcatenate == true){
                    card.buttons?.firstOrNull()?.paramActionValue
                } else {
                    String.empty()
                }
                // No buttons or no display value on the first one means no message, though the
                // carousel is already blocked.
                card.buttons?.firstOrNull()?.paramDisplayActionValue?.let { btnOptionText ->
                    holder.adapter.viewModel?.buttonInputMessage(btnOptionText, paramEvent)
                }
            } else {
                holder.adapter.onBlockCarouselClick?.invoke()
            }
        }
    }

}
