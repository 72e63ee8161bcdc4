/*
 * Binds one tile of a horizontal payment list, showing either a saved card or a credit-balance
 * option. setData fills a card tile. A token card shows its masked last digits and any other card
 * shows a localized name. If fetching saved cards failed, the tile falls back to a generic credit
 * or debit icon and label. setCreditBalanceData hides the card image, shows the amount, and styles
 * the tile as clickable or grayed out depending on canBuy. Both paths set the container to
 * itemsWidth and append the tile's layout to the caller-owned savedCardsButton list.
 */
package app.bill.adapter

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.marginBottom
import androidx.core.view.marginEnd
import androidx.core.view.marginStart
import androidx.core.view.marginTop
import androidx.recyclerview.widget.RecyclerView
import app.util.AppConfig
import app.core.strings.getAndParseHtmlOrKey
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.data.models.Type
import qa.vodafone.myvodafone.domain.entity.CreditCardHolder
import qa.vodafone.myvodafone.domain.entity.PaymentCard

/**
 * On click, mySaveCardsList is indexed with the bound position, so pos must be a valid index into
 * it. savedCardsButton belongs to the caller and is only ever added to here.
 */
class CardPaymentViewHolder(itemView: View, private val mySaveCardsList: List<CreditCardHolder>,
                            private val savedCardsButton: MutableList<ConstraintLayout>,
                            private val getCardsFailed: Boolean) : RecyclerView.ViewHolder(itemView) {
    private val creditBalanceCardContainer:LinearLayout = itemView.findViewById(R.id.llCreditBalanceCardContainer)
    private val creditBalanceCardLayout:ConstraintLayout = itemView.findViewById(R.id.constraintBtnCreditBalanceCardLayout)
    private val cardTypeImage:ImageView = itemView.findViewById(R.id.imgCardType)
    private val creditBalanceText:TextView = itemView.findViewById(R.id.txtCreditBalance)
    private val creditBalanceLabel: TextView = itemView.findViewById(R.id.txtCreditBalanceLabel)
    /**
     * Read once per holder and reused for every label lookup in this class.
     */
    private val stringsMap: Map<String, String> = AppConfig.getStringsMap()

    

    @SuppressLint("CheckResult", "SetTextI18n", "RestrictedApi")
    fun setData(card: CreditCardHolder, pos: Int, itemsWidth: Int, onItemClick: ((Pair<Int, CreditCardHolder>) -> Unit)?) {

        if(card.type == Type.TOKEN){
            // For example, lastNumbers "1234" gives "**** 1234". The next line forces
            // left-to-right layout so the asterisks stay before the digits in right-to-left
            // locales.
            creditBalanceLabel.text  = "**** "+card.lastNumbers
            creditBalanceLabel.layoutDirection  =android.view.View.LAYOUT_DIRECTION_LTR
        }else{
            if(!getCardsFailed)
                // card.name is passed as a lookup key into stringsMap rather than shown directly.
                creditBalanceLabel.text = getAndParseHtmlOrKey(stringsMap, card.name)
            else{
                // Without the saved cards, only a generic credit or debit card is shown
                if (card.cardType == PaymentCard.CREDIT) {
                    cardTypeImage.setImageResource(R.drawable.ic_mastercard)
                    creditBalanceLabel.text = getAndParseHtmlOrKey(stringsMap, "recharge.credit_card")
                } else {
                    cardTypeImage.setImageResource(R.drawable.ic_debit_card)
                    creditBalanceLabel.text = getAndParseHtmlOrKey(stringsMap, "recharge.debit_card")
                }

            }

        }

        val options = RequestOptions().transform(MultiTransformation<Bitmap>(CenterCrop()))
        // When getCardsFailed is true, the remote icon is not loaded, so the generic drawable set
        // above is not replaced.
        if(!getCardsFailed) {
            Glide.with(itemView).load(card.icon).into(cardTypeImage)
        }

        val creditBalanceLayoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
        // The container's current margins are copied into the new params, so replacing the layout
        // params changes only the width to itemsWidth.
        creditBalanceLayoutParams.setMargins(creditBalanceCardContainer.marginStart,
                creditBalanceCardContainer.marginTop,
                creditBalanceCardContainer.marginEnd,
                creditBalanceCardContainer.marginBottom)
        creditBalanceLayoutParams.width = itemsWidth
        creditBalanceCardContainer.layoutParams = creditBalanceLayoutParams
        // The layout is appended on every bind without checking whether it is already in the list.
        savedCardsButton.add(creditBalanceCardLayout)

        creditBalanceCardLayout.setOnClickListener {
            // pos is captured at bind time, but mySaveCardsList is read when the click happens.
            onItemClick?.invoke(Pair(pos, mySaveCardsList[pos]))
        }

    }

    @SuppressLint("CheckResult")
    fun setCreditBalanceData(amount: String, canBuy: Boolean, feedback: (() -> Unit)?, pos: Int,
                             onItemClick: ((Pair<Int, CreditCardHolder>) -> Unit)?, itemsWidth: Int
    ) {
        // When the balance cannot be used, the tile is grayed out and a click runs feedback
        // instead of onItemClick.
        if(!canBuy) {
            setGrayedOutCard(feedback)
        }
        else{
            setWhiteCard(pos, onItemClick, itemsWidth)
        }

        val creditBalanceLayoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
        creditBalanceLayoutParams.setMargins(creditBalanceCardContainer.marginStart,
                creditBalanceCardContainer.marginTop,
                creditBalanceCardContainer.marginEnd,
                creditBalanceCardContainer.marginBottom)
        creditBalanceLayoutParams.width = itemsWidth
        creditBalanceCardContainer.layoutParams = creditBalanceLayoutParams
        savedCardsButton.add(creditBalanceCardLayout)
        // A balance tile shows the amount text in place of a card image.
        cardTypeImage.visibility = View.GONE
        creditBalanceText.visibility = View.VISIBLE
        creditBalanceText.text = amount
        // The label uses a fixed string key, unlike card tiles, which use the card's own name.
        creditBalanceLabel.text = getAndParseHtmlOrKey(stringsMap, "payment.card.credit.balance")

    }

    private fun setWhiteCard(pos: Int, onItemClick: ((Pair<Int, CreditCardHolder>) -> Unit)?, itemsWidth: Int) {
        creditBalanceCardLayout.background = itemView.context.getDrawable(R.drawable.mva_btn_white_wb_re_ripple)
        creditBalanceText.setTextColor(ContextCompat.getColor(itemView.context, R.color.mva_gray_very_dark))
        creditBalanceLabel.setTextColor(ContextCompat.getColor(itemView.context, R.color.mva_gray_very_dark))
        // This replaces any earlier listener on the layout, because a view holds only one click
        // listener.
        creditBalanceCardLayout.setOnClickListener {
            onItemClick?.invoke(Pair(pos, mySaveCardsList[pos]))
        }
    }

    private fun setGrayedOutCard(feedback: (() -> Unit)?) {
        creditBalanceCardLayout.background = itemView.context.getDrawable(R.drawable.btn_gray_very_light_re)
        creditBalanceText.setTextColor(ContextCompat.getColor(itemView.context, R.color.mva_gray_bit_dark))
        creditBalanceLabel.setTextColor(ContextCompat.getColor(itemView.context, R.color.mva_gray_bit_dark))
        // If feedback is null, a click on the grayed tile does nothing.
        creditBalanceCardLayout.setOnClickListener {
            feedback?.invoke()
        }
    }

}
