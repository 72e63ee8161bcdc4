/*
 * Renders a chatbot success card for an add-on response, with the payload cast to SuccesResponse.
 * The nested image block drives the tip card, which is shown only when both an image and its gift
 * icon exist. The icon's isClickable flag then picks between a tappable offer container and a
 * static gift image. Taps are passed to the TobiViewModel through buttonInputMessage. Title and
 * subtitle are written afterwards, and the subtitle text depends on whether an image was present.
 */
package qa.vodafone.myvodafone.presentation.tobi.adapters.feedholders

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.util.AppConfig
import app.core.strings.empty
import app.core.strings.getAndParseHtmlOrKey
import qa.vodafone.myvodafone.MyVodafoneApp
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.data.models.chatbot.ChatbotPostFeed
import qa.vodafone.myvodafone.data.models.chatbot.success_response.GiftResponse
import qa.vodafone.myvodafone.data.models.chatbot.success_response.ImageResponse
import qa.vodafone.myvodafone.data.models.chatbot.success_response.SuccesResponse
import qa.vodafone.myvodafone.presentation.tobi.TobiViewModel

class SuccessResponseAddonsHolder(
    itemView: View,
    val viewModel: TobiViewModel?
) : RecyclerView.ViewHolder(itemView) {

    val applicationContext: Context? = MyVodafoneApp.getAppContext()
    /**
     * Both typefaces are loaded from app assets once, when the holder is constructed, and are
     * reused on every bind.
     */
    val typeCustomRegular: Typeface =
        Typeface.createFromAsset(applicationContext?.assets, "fontAssets/vdf_regular.ttf")
    val typeCustomBold: Typeface =
        Typeface.createFromAsset(applicationContext?.assets, "fontAssets/vdf_bold.ttf")
    val imageRes = AppConfig.getImages()
    val stringRes = AppConfig.getStrings()


    fun bind(post: ChatbotPostFeed) {
        // Throws ClassCastException if the feed item carries any other payload type, so only
        // success-response posts may be bound to this holder.
        val payload = post.postPayload as SuccesResponse
        val tipCardIcon: ImageView = itemView.findViewById(R.id.imgChatbotCardAddonSuccessTipIcon)
        val tipCardGiftImage: ImageView = itemView.findViewById(R.id.imgChatbotCardAddonSuccessTipGift)
        val tipCardTitle: TextView =
            itemView.findViewById(R.id.tvChatbotCardAddonSuccessTipHeader)
        val tipCardDesc: TextView = itemView.findViewById(R.id.tvChatbotCardAddonSuccessTipDesc)
        val offerCardContainer: ConstraintLayout =
            itemView.findViewById(R.id.clChatbotCardHappyOfferGiftContainer)
        val offerCardGiftImage: ImageView =
            itemView.findViewById(R.id.imgChatbotCardHappyOfferTipGiftWhite)
        val sucessCard: ConstraintLayout =
            itemView.findViewById(R.id.clChatbotCardAddonSuccess)

        // Every branch sets the card's visibility explicitly, because a recycled holder may still
        // show the card from an earlier post.
        payload.image?.let { image: ImageResponse ->
            sucessCard.visibility = View.VISIBLE
            tipCardTitle.text = image.paramTitle.toString()
            tipCardDesc.text = image.paramSubtitle.toString()
            tipCardIcon.setImageDrawable(imageRes[AppConfig.ImageKey.DefaultImage])

            // A missing gift icon hides the whole success card, even though its title, description
            // and icon were already filled above.
            image.paramImageGiftIcon?.let { paramImageGiftIcon: GiftResponse ->
                if (paramImageGiftIcon.isClickable) {
                    tipCardGiftImage.visibility = View.GONE
                    offerCardContainer.visibility = View.VISIBLE
                    offerCardGiftImage.setImageResource(R.drawable.ic_offers)
                    // On tap, the input message is paramActionValue only when paramConcatenate is
                    // true, otherwise String.empty(). Nothing is sent when paramDisplayActionValue
                    // is null or viewModel is null.
                    offerCardContainer.setOnClickListener {
                        //check is concatenate action
                        val inputMessage =
                            if (image.paramImageGiftIcon?.paramConcatenate == true) {
                                image.paramImageGiftIcon?.paramActionValue
                            } else {
                                String.empty()
                            }
                        //send action
                        image.paramImageGiftIcon?.paramDisplayActionValue?.let { displayMessage ->
                            viewModel?.buttonInputMessage(displayMessage, inputMessage)
                        }
                    }


                } else {
                    // The non-clickable case shows the coloured static gift image and removes the
                    // container, so no click target remains visible.
                    tipCardGiftImage.visibility = View.VISIBLE
                    offerCardContainer.visibility = View.GONE
                    tipCardGiftImage.setImageResource((R.drawable.ic_offers_color))
                }
            } ?: kotlin.run {
                sucessCard.visibility = View.GONE
            }
        } ?: kotlin.run {
            sucessCard.visibility = View.GONE
        }


        // Only non-null values overwrite these views, so a null title or subtitle leaves whatever
        // text and typeface the view already had.
        if (payload.paramTitle != null) {
            val tvChatbotCardAddonSuccessTitle: TextView =
                itemView.findViewById(R.id.tvChatbotCardAddonSuccessTitle)
            tvChatbotCardAddonSuccessTitle.text = payload.paramTitle
            tvChatbotCardAddonSuccessTitle.typeface = typeCustomBold
        }

        if (payload.paramSubtitle != null) {
            val tvChatbotCardAddonSuccessDesc: TextView =
                itemView.findViewById(R.id.tvChatbotCardAddonSuccessDesc)
            tvChatbotCardAddonSuccessDesc.typeface = typeCustomRegular
            // With an image, paramDescription and paramSubtitle are joined by a space, so "Enjoy"
            // and "5GB" give "Enjoy 5GB", and the result goes through getAndParseHtmlOrKey with
            // the app strings. Without an image, the subtitle is shown as it is.
            if (payload.image != null) {
                val description =
                    payload.paramDescription + " " + payload.paramSubtitle
                tvChatbotCardAddonSuccessDesc.text =
                    getAndParseHtmlOrKey(stringRes, description)
            } else {
                tvChatbotCardAddonSuccessDesc.text = payload.paramSubtitle
            }
        }
    }

}
