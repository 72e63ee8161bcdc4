package qa.vodafone.myvodafone.presentation.tobi.adapters.feedholders

import android.text.SpannableStringBuilder
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.data.models.chatbot.ChatbotPostFeed
import qa.vodafone.myvodafone.data.models.chatbot.userinputamountholder.ResponseUserInput
import qa.vodafone.myvodafone.presentation.tobi.ChatbotFeedViewModel
import qa.vodafone.myvodafone.presentation.tobi.TobiViewModel

/**
 * The amount to pay (USERINPUTAMOUNTHOLDER_TEMPLATE): the bot's limits go to the payment's view model, which checks
 * the typed amount; a valid amount is sent to the bot, an invalid one shows the card's error.
 */
class UserInputMountMvaHolder(itemView: View, val viewModel: TobiViewModel?, val paymentViewModel: ChatbotFeedViewModel?) :
    RecyclerView.ViewHolder(itemView) {

    fun bind(post: ChatbotPostFeed, position: Int) {
        val input = post.postPayload as ResponseUserInput
        paymentViewModel?.setMaxAndMinAmount(input.paramMinimumAmount, input.paramMaximumAmount)
        itemView.findViewById<TextView>(R.id.tvChatbotBillPaymentInputTitle).text = input.paramTitle
        val etAmount = itemView.findViewById<EditText>(R.id.etChatbotBillPaymentInputAmount)
        val tvError = itemView.findViewById<TextView>(R.id.tvChatbotBillPaymentInputError)
        etAmount.hint = input.paramInputArea
        etAmount.text = SpannableStringBuilder(input.amountInput.orEmpty())
        itemView.findViewById<View>(R.id.btnChatbotBillPaymentInputSend).setOnClickListener {
            val amount = etAmount.text.toString().trim()
            if (paymentViewModel?.onAmountToPayInput(amount) == true) {
                tvError.visibility = View.GONE
                input.amountInput = amount
                viewModel?.setInputMsg(amount, true)
            } else {
                tvError.text = "${input.paramMinimumAmount} - ${input.paramMaximumAmount}"
                tvError.visibility = View.VISIBLE
            }
        }
    }
}
