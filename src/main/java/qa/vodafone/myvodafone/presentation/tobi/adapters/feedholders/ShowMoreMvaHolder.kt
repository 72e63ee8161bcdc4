/*
 * Binds a chatbot feed item whose payload is a show-more response: an optional global button at
 * the top and a list of buttons below it. Clicking the global button sends its action value to the
 * view model, along with its display text when concatenation is flagged. The list gets an adapter
 * built from the buttons. Its height is fixed to the first row's measured height times the row
 * count, so every row shows at once, and then its layout animation is scheduled. The typeface and
 * the animation are loaded once per holder, at construction, and reused on every bind.
 */
package qa.vodafone.myvodafone.presentation.tobi.adapters.feedholders

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.view.animation.AnimationUtils
import android.view.animation.LayoutAnimationController
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core.strings.empty
import qa.vodafone.myvodafone.MyVodafoneApp
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.data.models.chatbot.ChatbotPostFeed
import qa.vodafone.myvodafone.data.models.chatbot.showmore.ResponseShowMore
import qa.vodafone.myvodafone.presentation.tobi.TobiViewModel
import qa.vodafone.myvodafone.presentation.tobi.adapters.ShowMoreBtnListAdapter

/**
 * The view model may be null, and then a global button click sends nothing.
 */
class ShowMoreMvaHolder(itemView: View, val viewModel: TobiViewModel?): RecyclerView.ViewHolder(itemView) {

    val applicationContext: Context = MyVodafoneApp.getAppContext()
    /**
     * Loading from assets is costly, so it is done here once rather than on every bind.
     */
    val typeCustomRegular: Typeface = Typeface.createFromAsset(applicationContext?.assets,
        "fontAssets/vdf_regular.ttf")
    val listAnimation: LayoutAnimationController =   AnimationUtils.loadLayoutAnimation(this.applicationContext, R.anim.layout_card_raise_alpha_fast)


    @SuppressLint("SetTextI18n")
    fun bind(post: ChatbotPostFeed) {
        post.apply {

        // Get the post payload as a ResponseShowMore object
        (postPayload as ResponseShowMore).apply {


            // Set the global button top of the list
            globalButtons?.let { globalBtn ->

                itemView.findViewById<TextView>(R.id.tvChatbotCardShowMoreGlobalBtn).apply {
                    this.text = globalBtn.paramDisplayActionValue
                    this.typeface = typeCustomRegular
                    visibility = if (globalBtn.paramVisibleToUser)View.VISIBLE else View.GONE
                    // The image next to the button takes the visibility just set on the text view,
                    // so both are shown or hidden together.
                    itemView.findViewById<ImageView>(R.id.ivChatbotCardShowMore).visibility = visibility

                    setOnClickListener {
                        // Send the paramDisplayActionValue as the user input value only if concatenation is required
                        val message: String = if(globalBtn.paramConcatenate){
                            globalBtn.paramDisplayActionValue
                        }
                        else {
                            String.empty()
                            "" // No message required as user input value
                        }

                        // Send the button's action value to the view model
                        viewModel?.buttonInputMessage(globalBtn.paramActionValue, message)
                    }
                }
            } ?: run{
                // A recycled holder may still show a global button from an earlier post, so it is
                // hidden explicitly when there is none.
                itemView.findViewById<TextView>(R.id.tvChatbotCardShowMoreGlobalBtn).apply {
                    visibility = View.GONE
                }

            }
            val recView = itemView.findViewById<ListView>(R.id.lvChatbotCardShowMoreList)
            // When buttons is null, the list keeps whatever adapter and height it had before.
            buttons?.let {
                val showMoreAdapter =
                    ShowMoreBtnListAdapter(this@ShowMoreMvaHolder.applicationContext, it, viewModel)
                recView.adapter = showMoreAdapter
                recView.layoutAnimation = listAnimation
                // Measuring with 0 specs (UNSPECIFIED) makes the row report its natural height.
                val listItem = showMoreAdapter.getView(0, null, recView)//Get first item only to measure height
                listItem.measure(0, 0)
                recView.layoutParams = recView.layoutParams.apply{
                    // This assumes every row is as tall as the first: rows of 120 px and 4 buttons
                    // give a 480 px list.
                    height = listItem.measuredHeight * showMoreAdapter.count
                }
                // Notify the adapter the data set has been changed
                showMoreAdapter.notifyDataSetChanged()

                // Run the layout animation
                recView.scheduleLayoutAnimation()
            }
        }
        }
    }
}
