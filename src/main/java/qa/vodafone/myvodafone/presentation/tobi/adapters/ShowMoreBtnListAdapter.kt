/*
 * ArrayAdapter that renders chatbot buttons as rows of a show-more list. getView reuses or
 * inflates a row, and it mirrors the arrow icon through the view model's layoutDirection. It then
 * sets the title from the button's display value and wires a row click that sends the action value
 * to the view model.
 */
package qa.vodafone.myvodafone.presentation.tobi.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.data.models.chatbot.utils.ChatbotButton
import qa.vodafone.myvodafone.presentation.tobi.TobiViewModel
import app.core.strings.empty

class ShowMoreBtnListAdapter(context: Context, btnList: List<ChatbotButton>, val viewModel: TobiViewModel?) : ArrayAdapter<ChatbotButton>(context, 0, btnList) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var view: View? = convertView
        if (view == null) {
            // The row is inflated without attaching to parent, since the list view adds returned
            // rows itself.
            view = LayoutInflater.from(parent.context).inflate(R.layout.chatbot_feed_showmore_generic_btn, parent, false)
        }
        val ivArrow = view?.findViewById<ImageView>(R.id.ivChatbotGenericBtn)
        // scaleX takes layoutDirection directly, so -1 flips the arrow horizontally; without a
        // view model a reused row keeps its earlier scale.
        viewModel?.let { ivArrow?.scaleX = it.layoutDirection }

        val buttonData = getItem(position)
        // A null item leaves a reused row's previous title and click listener in place.
        if (buttonData != null) {
            val titleView = view?.findViewById<TextView>(R.id.tvChatbotGenericBtnTitle)
            titleView?.text = buttonData.paramDisplayActionValue

            view?.findViewById<ConstraintLayout>(R.id.clChatbotGenericBtn)?.setOnClickListener {
                // Here the display value, not the action value, is the optional second argument,
                // sent only when paramConcatenate is true.
                val paramEvent = if (buttonData.paramConcatenate == true){
                    buttonData.paramDisplayActionValue
                } else {
                    String.empty()
                }
                buttonData.let { button ->
                    button.paramActionValue?.let {
                        viewModel?.buttonInputMessage(it, paramEvent)
                    }
                }
            }
        }
        // view is non-null here because it was either reused or just inflated.
        return view!!

    }

}
