/*
 * Turns a list of promotion entries into message cards for a RecyclerView, each inflated from one
 * layout and filled with a title, a "show more" link, a remote icon and margins that depend on the
 * card's position. Entries flagged as section headers also show a bold month title above their
 * card. The strings map and screen density are read once when the adapter is built and reused on
 * every bind. Taps on the link go to PromotionClickListener, which gets the adapter and the bound
 * entry.
 */
package app.mymessages.adapter

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.mymessages.MyMessagesViewModel
import app.util.AppConfig
import app.util.CornerTransform
import app.core.strings.getAndParseHtmlOrKey
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import qa.vodafone.myvodafone.MyVodafoneApp
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.data.models.PromotionResponse

@Suppress("DEPRECATION")
class MyMessagesRecyclerViewAdapter(
    val viewModel: MyMessagesViewModel?,
    private val myMessagesList: List<PromotionResponse>
) : RecyclerView.Adapter<MyMessagesRecyclerViewAdapter.ViewHolder>() {

    private val applicationContext = MyVodafoneApp.getAppContext()
    private val stringRes = AppConfig.getStringsMap()
    /**
     * Falls back to 1f when the app context or its resources are absent, so the dp-to-pixel
     * products below still give a number.
     */
    private val density: Float = applicationContext?.resources?.displayMetrics?.density ?: 1f


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        //Inflate Layout for each card
        val viewHolder =
            LayoutInflater.from(parent.context).inflate(R.layout.card_my_messages_recyclerview, parent, false)
        return ViewHolder(viewHolder)
    }

    @SuppressLint("CheckResult", "SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, pos: Int) {
        // Set header month title if isSectionHeader
        // otherwise hide header months
        if (myMessagesList[pos].isSectionHeader) {
            holder.headerMonthTitle.setTypeface(null, Typeface.BOLD)
            holder.headerMonthTitle.text = stringRes.getAndParseHtmlOrKey(myMessagesList[pos].sectionHeaderName)
            holder.headerMonthTitle.visibility = View.VISIBLE
        } else {
            // GONE rather than INVISIBLE, and set on every bind, so a recycled holder that last
            // showed a header neither keeps its text nor its space.
            holder.headerMonthTitle.visibility = View.GONE
        }
        val response = myMessagesList[pos]
        holder.messageTitle.setTypeface(null, Typeface.BOLD)
        holder.messageTitle.text = response.name

        holder.clickedMsg.text = stringRes.getAndParseHtmlOrKey("inbox.show.more")

        // An 8 dp corner radius in pixels, shared by the loaded icon and the fallback drawable; at
        // density 2.75 this gives 22 pixels.
        val pixels = (8f * applicationContext.resources.displayMetrics.density).toInt()

        //setting message Image
        Glide.with(holder.itemView)
            .load(response.icon)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .transform(CornerTransform(pixels.toFloat(), 0f, CornerTransform.CornerType.TOP))
            .error(
                Glide.with(applicationContext)
                    .load(R.drawable.ic_my_messages_dark_theme)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .transform(CornerTransform(pixels.toFloat(), 0f, CornerTransform.CornerType.TOP))
            )
            .listener(MyMessagesGlideListener(holder))
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(holder.messageImage)

        // A new listener is set on each bind, replacing the one a recycled holder kept for its
        // previous entry.
        holder.clickedMsg.setOnClickListener(PromotionClickListener(this, response))
        var params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        var left12dp = (16 * density).toInt()
        var right12dp = (16 * density).toInt()
        // Only a first entry that is not a header gets 16 dp on top; every other card gets 8 dp.
        // At density 2 that is 32 versus 16 pixels.
        var top16dp = ((if (pos == 0 && !myMessagesList[pos].isSectionHeader) 16 else 8) * density).toInt()
        var bottom4dp = (8 * density).toInt()
        // The last card gets a 95 dp bottom margin and an 8 dp top margin, but only when the list
        // has more than one entry; a single entry keeps the 8 dp bottom.
        if ((myMessagesList.size > 1) && (pos == myMessagesList.size - 1)) {
            left12dp = (16 * density).toInt()
            right12dp = (16 * density).toInt()
            top16dp = (8 * density).toInt()
            bottom4dp = (95 * density).toInt()
            // Add bottom margin for last card item
        }
        params.setMargins(left12dp, top16dp, right12dp, bottom4dp)
        // Fresh params are assigned on every bind, so margins from an earlier position never carry
        // over into a recycled holder.
        holder.cardLayout.layoutParams = params
    }


    override fun getItemCount(): Int {
        return myMessagesList.size
    }

    /**
     * Looks up the card's views once per inflated item, so binding reuses these references instead
     * of searching the view tree again.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val cardLayout: ConstraintLayout = itemView.findViewById(R.id.clMyMessagesCardMain)
        val messageTitle: TextView = itemView.findViewById(R.id.tvMyMessagesCardTitle)
        val messageSubtitle: TextView = itemView.findViewById(R.id.tvMyMessagesCardSubTitle)
        val headerMonthTitle: TextView = itemView.findViewById(R.id.tvMonthTitle)
        val messageImage: ImageView = itemView.findViewById(R.id.ivMyMessagesCard)
        val clickedMsg: TextView = itemView.findViewById(R.id.tvMyMsgCardShowMore)
    }

}
