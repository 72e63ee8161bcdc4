package qa.vodafone.myvodafone.presentation.tobi.adapters.feedholders

import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.data.models.chatbot.ChatbotPostFeed
import qa.vodafone.myvodafone.data.models.chatbot.numberselection.EditableDropdownMvaTemplate
import qa.vodafone.myvodafone.presentation.tobi.TobiViewModel

/**
 * Type a number or pick one from the dropdown (EDITABLEDROPDOWN_TEMPLATE); the send button hands the number to the bot.
 * The typed number is handed to [setOnInputNumber]'s listener so the feed keeps it when the card is bound again.
 */
class EditableDropdownMvaHolder(itemView: View, val viewModel: TobiViewModel?) : RecyclerView.ViewHolder(itemView) {

    private var onInputNumber: ((String, Int) -> Unit)? = null
    private var boundPosition = 0

    fun setOnInputNumber(listener: (String, Int) -> Unit) {
        onInputNumber = listener
    }

    fun bind(post: ChatbotPostFeed, userInputNumber: String?, position: Int) {
        boundPosition = position
        val template = post.postPayload as EditableDropdownMvaTemplate
        itemView.findViewById<TextView>(R.id.tvChatbotEditableNumbersTitle).text = template.paramTitle
        val etChatbotNumberHeader = itemView.findViewById<EditText>(R.id.etChatbotNumberHeader)
        val container = itemView.findViewById<LinearLayout>(R.id.llChatbotEditableItemsContainer)
        val btnArrowDown = itemView.findViewById<ImageView>(R.id.imgChatbotEditableArrowDown)
        etChatbotNumberHeader.hint = template.paramSubtitle
        etChatbotNumberHeader.text = SpannableStringBuilder(userInputNumber.orEmpty())
        etChatbotNumberHeader.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                onInputNumber?.invoke(s.toString(), boundPosition)
            }
        })
        container.removeAllViews()
        template.buttons?.filter { it.paramVisibleToUser }?.forEach { number ->
            val card = LayoutInflater.from(itemView.context).inflate(R.layout.chatbot_feed_editable_numbers_card_item, container, false)
            card.findViewById<TextView>(R.id.tvChatbotNumberText).text = number.paramDisplayActionValue
            card.setOnClickListener(EditableDropdownMvaHolderBindInlinedLetLambda1(card, this, etChatbotNumberHeader,
                number.paramActionValue, container, btnArrowDown, position))
            container.addView(card)
        }
        btnArrowDown.setOnClickListener {
            if (container.visibility != View.VISIBLE) {
                btnArrowDown.setImageResource(R.drawable.ic_up_arrow_red)
                animatedConstraint(container, false)
            } else {
                btnArrowDown.setImageResource(R.drawable.ic_down_arrow_red)
                animatedConstraint(container, true)
            }
        }
        itemView.findViewById<View>(R.id.btnChatbotEditableNumberSend).setOnClickListener {
            val number = etChatbotNumberHeader.text.toString().trim()
            if (number.isNotEmpty()) viewModel?.buttonInputMessage(number, number)
        }
    }

    /** Slides the dropdown up (hides it) or down (shows it). */
    fun animatedConstraint(ll: LinearLayout, isVisible: Boolean) {
        val animation = AnimationUtils.loadAnimation(itemView.context, if (isVisible) R.anim.bottom_to_top else R.anim.top_to_bottom)
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                if (!isVisible) ll.visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animation: Animation) {
                if (isVisible) ll.visibility = View.GONE
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
        ll.startAnimation(animation)
    }
}
