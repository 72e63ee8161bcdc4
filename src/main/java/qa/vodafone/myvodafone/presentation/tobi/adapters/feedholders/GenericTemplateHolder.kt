/*
 * Binds a chatbot card from a post whose payload is cast to Response. The title and subtitle go
 * into two text views in a font loaded from assets. The buttons, when present, fill a ListView
 * through ShowMoreBtnListAdapter. Each holder loads the context, font and layout animation once
 * and reuses them on every bind.
 */
package qa.vodafone.myvodafone.presentation.tobi.adapters.feedholders

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import qa.vodafone.myvodafone.MyVodafoneApp
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.data.models.chatbot.ChatbotPostFeed
import qa.vodafone.myvodafone.data.models.chatbot.utils.Response
import qa.vodafone.myvodafone.presentation.tobi.TobiViewModel
import qa.vodafone.myvodafone.presentation.tobi.adapters.ShowMoreBtnListAdapter

class GenericTemplateHolder(itemView: View, val viewModel: TobiViewModel?) : RecyclerView.ViewHolder(itemView) {
    val applicationContext: Context = MyVodafoneApp.getAppContext()
    val typeCustomRegular: Typeface = Typeface.createFromAsset(applicationContext?.assets, "fontAssets/vdf_regular.ttf")
    val listAnimation = AnimationUtils.loadLayoutAnimation(applicationContext, R.anim.layout_card_raise_alpha_fast)

    fun bind(post: ChatbotPostFeed) {
        // A payload that is not a Response, or is null, throws ClassCastException here.
        val response = post.postPayload as Response
        val tvTitle: TextView = itemView.findViewById(R.id.tvChatbotCardGenericTemplateTitle)
        val tvDesc: TextView = itemView.findViewById(R.id.tvChatbotCardGenericTemplateDesc)
        tvTitle.text = response.paramTitle
        tvDesc.text = response.paramSubtitle
        tvTitle.typeface = typeCustomRegular
        tvDesc.typeface = typeCustomRegular
        val lvList: ListView = itemView.findViewById(R.id.lvChatbotCardGenericTemplateList)
        response.buttons?.let { buttons ->
            val adapter = ShowMoreBtnListAdapter(applicationContext, buttons, viewModel)
            lvList.adapter = adapter
            lvList.layoutAnimation = listAnimation
            // Size the list to fit all rows, measured from the first one.
            val item = adapter.getView(0, null, lvList)
            // Zero specs mean UNSPECIFIED, so the row reports its natural height.
            item.measure(0, 0)
            val itemHeight = item.measuredHeight
            val params = lvList.layoutParams
            // All rows are taken to match row 0, so 3 buttons with a 48px first row give a 144px
            // list.
            params.height = itemHeight * adapter.count
            lvList.layoutParams = params
            adapter.notifyDataSetChanged()
            lvList.scheduleLayoutAnimation()
        }
    }
}
