/*
 * Runnable that shows or hides the read-more link after the description text has been laid out, by
 * checking whether its last line is ellipsized.
 */
package qa.vodafone.myvodafone.presentation.tobi.adapters

import android.view.View
import android.widget.Button
import android.widget.TextView
import qa.vodafone.myvodafone.data.models.chatbot.genericcarousel.HappyOfferElement

class HappyOffersCarouselRecyclerViewAdapterHappyOffersItemHolderBindInlinedLetLambda1(private val holder:HappyOffersCarouselRecyclerViewAdapter.HappyOffersItemHolder,
                          val cardTitle: TextView,
                          val cardSubTitle: TextView,
                          val cardReadMore: TextView,
                          val cardDescription: TextView,
                          val cardAcceptsOffers: Button,
                          val cardItem: HappyOfferElement,
                          val position : Int
)  : Runnable {

    override fun run() {
        // The read-more link is shown only when the last line of the description is ellipsized
        val layout = cardDescription.layout
        // layout is dereferenced without a null check, so run must happen only after the
        // description view has been laid out.
        val lineCount = layout.lineCount
        // With zero lines the visibility is left as it was; INVISIBLE rather than GONE keeps the
        // link's space in the row.
        if (lineCount > 0) {
            // Example: a four-line description whose fourth line is cut off has an ellipsis count
            // above zero there, so the link becomes VISIBLE.
            if (layout.getEllipsisCount(lineCount - 1) > 0) {
                cardReadMore.visibility  = View.VISIBLE
            } else {
                cardReadMore.visibility  = View.INVISIBLE
            }
        }
    }

}
