/*
 * Shows closed chat conversations as a list of cards, each with its topic in a bold font and the
 * time of its last message. Tapping a card copies that chat's messages into the view model's
 * listOfClosedConversation. The fonts, screen density and string map are loaded once, when the
 * adapter is built, and shared by every card. The card's arrow is flipped using the view model's
 * layoutDirection.
 */
package qa.vodafone.myvodafone.presentation.tobi.adapters

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.fragment.app.FragmentActivity as d
import qa.vodafone.myvodafone.MyVodafoneApp
import qa.vodafone.myvodafone.R
import app.util.AppConfig as AppConfigHolder
import qa.vodafone.myvodafone.data.models.chatbot.myconversation.chathistory.ClosedChat
import qa.vodafone.myvodafone.data.models.chatbot.myconversation.chathistory.ClosedMessage
import qa.vodafone.myvodafone.presentation.tobi.TobiViewModel
import java.util.ArrayList

class ClosedChatRecyclerViewAdapter(
    val viewModel: TobiViewModel?,
    private val closedChatList: List<ClosedChat>,
    private val activity: d?
) :
    RecyclerView.Adapter<ClosedChatRecyclerViewAdapter.ViewHolder>() {

    val applicationContext: Context? = MyVodafoneApp.getAppContext()

    val stringRes: Map<String, String> =
        AppConfigHolder.getStringRes()

    /**
     * Falls back to 1.0 when there is no app context, resources or display metrics.
     */
    val density: Float =
        applicationContext?.resources?.displayMetrics?.density
            ?: 1.0f

    /**
     * Both typefaces are created from asset font files once per adapter, not once per bound row.
     */
    val typeCustomBold: Typeface =
        Typeface.createFromAsset(applicationContext?.assets , "fontAssets/vdf_bold.ttf")
    val typeCustomRegular: Typeface =
        Typeface.createFromAsset(applicationContext?.assets , "fontAssets/vdf_regular.ttf")

    /**
     * Each position gets its own view type, equal to its index. onCreateViewHolder ignores
     * viewType, so every type inflates the same card layout.
     */
    override fun getItemViewType(
        position: Int
    ): Int {
        return position
    }

    override fun onBindViewHolder(
        holder: ViewHolder,
        position: Int
    ) {
        holder.lblClosedConvCardTitle.text = closedChatList[position].topicSelected
        holder.lblClosedConvCardTitle.typeface = typeCustomBold
        holder.lblLastClosedMessageTimestamp.text = closedChatList[position].lastMessageTimeSpan
        // On tap, the chat's messages are copied into a new ArrayList and assigned to the view
        // model. A null message list leaves the view model unchanged, and an empty list assigns an
        // empty list.
        holder.discover1MainLayout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(
                it: View?
            ) {
                val items: List<ClosedMessage>? =
                    closedChatList[position].messages
                if (items != null) {
                    val therapies: ArrayList<ClosedMessage> =
                        ArrayList()
                    therapies.addAll(items)
                    viewModel?.listOfClosedConversation = therapies
                }
            }

        })
        // Flip the arrow according to the view model's layout direction
        val instance = viewModel
        if (instance != null) {
            // layoutDirection is used directly as the horizontal scale, so -1 mirrors the arrow
            // and 1 leaves it as drawn. With a null view model, the arrow keeps whatever scale the
            // holder already had.
            holder.redArrow.scaleX = instance.layoutDirection
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only for layout params.
        val view =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.chatbot_feed_closed_conversation_topic_card, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        // The count comes from the list given at construction; the adapter never replaces that
        // list.
        return closedChatList.size
    }

    /**
     * Looks up the four card views once, in init, so binding only has to set their values.
     */
    class ViewHolder(
        itemView: View
    ) :
        RecyclerView.ViewHolder(itemView) {

        val discover1MainLayout: ConstraintLayout

        val lblClosedConvCardTitle: TextView

        val lblLastClosedMessageTimestamp: TextView

        val redArrow: ImageView

        init {
            val finder = itemView
            this@ViewHolder.discover1MainLayout =
                finder.findViewById<ConstraintLayout>(R.id.clClosedConversation)
            this@ViewHolder.lblClosedConvCardTitle =
                finder.findViewById<TextView>(R.id.lblClosedConvCardTitle)
            this@ViewHolder.lblLastClosedMessageTimestamp =
                finder.findViewById<TextView>(R.id.lblLastClosedMessageTimestamp)
            this@ViewHolder.redArrow =
                finder.findViewById<ImageView>(R.id.imgClosedConvArrow)
        }
    }
}
