/*
 * Fills a non-clickable tile row from a ResponseNonClickTile payload. The title and subtitle use
 * the regular font and the value uses the bold font, with both fonts loaded from app assets once
 * per holder instance. Each text view is written only when its field is non-null. Because holders
 * are recycled, a null field leaves the text from an earlier bind in place.
 */
package qa.vodafone.myvodafone.presentation.tobi.adapters.feedholders

import android.graphics.Typeface
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import qa.vodafone.myvodafone.MyVodafoneApp
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.data.models.chatbot.ChatbotPostFeed
import qa.vodafone.myvodafone.data.models.chatbot.nonclickabletile.ResponseNonClickTile
import qa.vodafone.myvodafone.presentation.tobi.ChatbotFeedViewModel
import qa.vodafone.myvodafone.presentation.tobi.TobiViewModel

class NonClickableTileMvaHolder (itemView: View, val viewModel: TobiViewModel?, val billViewModel: ChatbotFeedViewModel?) : RecyclerView.ViewHolder(itemView) {
    val applicationContext = MyVodafoneApp.getContext()
    val typeCustomRegular: Typeface = Typeface.createFromAsset(applicationContext?.assets, "fontAssets/vdf_regular.ttf")
    val typeCustomBold: Typeface = Typeface.createFromAsset(applicationContext?.assets, "fontAssets/vdf_bold.ttf")

    fun bind(post: ChatbotPostFeed) {
        // Any other payload type throws ClassCastException, so the adapter must route only this
        // tile type here.
        val nonclickableTile: ResponseNonClickTile = post.postPayload as ResponseNonClickTile

        // If the title is null, this view is skipped and not cleared, so a recycled row can still
        // show the previous post's title.
        nonclickableTile.paramTitle?.let { title ->
            itemView.findViewById<TextView>(R.id.tvChatbotBillPaymentCardTitle).apply {
                text = title
                typeface = typeCustomRegular
            }
        }

        nonclickableTile.paramTitleValue?.let { txtPacyment ->
            itemView.findViewById<TextView>(R.id.tvChatbotBillPaymentCardValue).apply {
                text = txtPacyment
                typeface = typeCustomBold
            }
        }

        nonclickableTile.paramSubtitle?.let { subtitle ->
            itemView.findViewById<TextView>(R.id.tvChatbotBillPaymentCardSubTitle).apply {
                text = subtitle
                typeface = typeCustomRegular
            }
        }
    }
}
