/*
 * Binds a chatbot feed post that carries a collapsible top-up payload to a vertical list of
 * categories, with accordion-like behaviour across them. bind creates a new
 * TopUpCategoriesRVAdapter, plays a layout animation, and then registers two callbacks on that
 * adapter. Each callback walks the adapter's savedCategory entries and changes the views of every
 * category except the clicked index. One callback collapses those categories and the other blanks
 * their bundle details.
 */
package qa.vodafone.myvodafone.presentation.tobi.adapters.feedholders

import android.graphics.Typeface
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.strings.empty
import qa.vodafone.myvodafone.MyVodafoneApp
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.data.models.chatbot.ChatbotPostFeed
import qa.vodafone.myvodafone.data.models.chatbot.topup.CollapsableTopUp
import qa.vodafone.myvodafone.presentation.tobi.TobiViewModel
import qa.vodafone.myvodafone.presentation.tobi.adapters.TopUpCategoriesRVAdapter

class CollapsableTopUpCategoriesHolder(itemView: View,
        val viewModel: TobiViewModel?,
        val isClickable: Boolean) : RecyclerView.ViewHolder(itemView) {

    /**
     * This field is replaced on each bind that has categories; when categories is null, the
     * callbacks below are attached to whatever adapter an earlier bind left here, or to none.
     */
    var categoriesAdapter: TopUpCategoriesRVAdapter? = null
    val applicationContext = MyVodafoneApp.instance
    val typeCustomRegular: Typeface = Typeface.createFromAsset(applicationContext?.assets, "fontAssets/vdf_regular.ttf")
    val typeCustomBold: Typeface = Typeface.createFromAsset(applicationContext?.assets, "fontAssets/vdf_bold.ttf")
    /**
     * The animation is loaded once per holder and reused by every bind.
     */
    val listAnimation = AnimationUtils.loadLayoutAnimation(applicationContext, R.anim.layout_card_raise_alpha_fast)

    fun bind(post: ChatbotPostFeed, collpsabelPosition: Int) {
        // The payload must be a CollapsableTopUp; any other type throws ClassCastException here.
        val topUps = post.postPayload as CollapsableTopUp
        itemView.findViewById<RecyclerView?>(R.id.rvTopUpCategories)?.apply {
            topUps.categories?.let {
                layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
                categoriesAdapter = TopUpCategoriesRVAdapter(viewModel,
                        it, collpsabelPosition)
                adapter = categoriesAdapter
                layoutAnimation = listAnimation
                categoriesAdapter?.notifyDataSetChanged()
                // The animation is scheduled after the new adapter is set, so the fresh rows play
                // the fast raise-and-fade on the next layout pass.
                scheduleLayoutAnimation()
            }
        }
        // Collapse every category except the one that was clicked
        categoriesAdapter?.setOnCloseOtherCategories { clickedPosition ->
            categoriesAdapter?.savedCategory?.forEachIndexed { index, it ->
                val otherCategory =
                        it?.second?.findViewById<ConstraintLayout?>(R.id.clChatbotTopUpBundlesContainer)
                val categoryArrow =
                        it?.second?.findViewById<ImageView?>(R.id.ivTopUpHeaderArrow)

                // With three saved categories and clickedPosition 1, indices 0 and 2 are hidden
                // and get the down arrow, while index 1 is left as it is.
                if (index != clickedPosition) {
                    otherCategory!!.visibility = View.GONE

                    categoryArrow!!.setImageDrawable(ContextCompat.getDrawable(applicationContext!!, R.drawable.ic_down_arrow_red))


                }
            }
        }
        // Clear the bundle details shown in every category except the clicked one
        categoriesAdapter?.setOnCleanBundleInformation { clickeCat ->
           categoriesAdapter?.savedCategory?.forEachIndexed { index, it ->
                if(index!=clickeCat) {
                    // Only entries whose index differs from the clicked category lose their
                    // allowance, price and expiry texts.
                    it?.second?.findViewById<TextView?>(R.id.tvTopUpDataAllowanceTitle)!!.text = String.empty()
                    it?.second?.findViewById<TextView?>(R.id.tvTopUpPriceTitle)!!.text = String.empty()
                    it?.second?.findViewById<TextView?>(R.id.tvTopUpPriceAmount)!!.text = String.empty()
                    it?.second?.findViewById<TextView?>(R.id.tvTopUpExpirationDate)!!.text = String.empty()
                }
            }
        }

    }
}
