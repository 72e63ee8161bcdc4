/*
 * Click listener for a card's read-more link that passes the bound card and its position to the
 * view model's read-more feedback handler, doing nothing when the view model is null.
 */
package qa.vodafone.myvodafone.presentation.tobi.adapters

import android.view.View
import qa.vodafone.myvodafone.data.models.chatbot.genericcarousel.HappyOfferElement

class HappyOffersCarouselRecyclerViewAdapterHappyOffersItemHolderBindClosure3(
                            private val holder:HappyOffersCarouselRecyclerViewAdapter.HappyOffersItemHolder,
                          val cardItem: HappyOfferElement,
                          val position : Int
)  : View.OnClickListener {

    override fun onClick(v: View) {
        holder.adapter.viewModel?.onOpenReadMoreFeedback(cardItem, position)
    }

}
