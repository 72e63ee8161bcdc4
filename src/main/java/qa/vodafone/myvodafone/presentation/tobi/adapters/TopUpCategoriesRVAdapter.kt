/*
 * Shows a list of top-up categories, where each row has a header, an icon chosen from the
 * lower-cased category name, an arrow that toggles the bundle container, a horizontal nested list
 * of bundles and a selection button. Each bind creates a new TopUpBundlesRVAdapter for the row and
 * stores it in the shared bundlesAdapter field. It also records the row's view by position in
 * savedCategory. The button is enabled right away if the new bundles adapter reports an activated
 * saved bundle button. Otherwise a bundle-click listener is attached that is handed the row's
 * detail TextViews.
 */
package qa.vodafone.myvodafone.presentation.tobi.adapters

import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.util.AppConfig

import qa.vodafone.myvodafone.MyVodafoneApp
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.data.models.chatbot.topup.TopUpButton
import qa.vodafone.myvodafone.data.models.chatbot.topup.TopUpCategory
import qa.vodafone.myvodafone.presentation.tobi.TobiViewModel

class TopUpCategoriesRVAdapter(
        val viewModel: TobiViewModel?,
        private val categoryList: List<TopUpCategory>,
        val collpsabelPosition: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val applicationContext = MyVodafoneApp.getAppContext()
    val stringRes = AppConfig.getStrings()

    /**
     * Falls back to 1f when the application context or its resources are null.
     */
    val density = applicationContext?.resources?.displayMetrics?.density ?: 1f
    /**
     * Fonts are loaded from assets once for each adapter instance, not on every bind.
     */
    val typeCustomBold: Typeface = Typeface.createFromAsset(applicationContext?.assets, "fontAssets/vdf_bold.ttf")
    val typeCustomRegular: Typeface = Typeface.createFromAsset(applicationContext?.assets, "fontAssets/vdf_regular.ttf")
    /**
     * One layout animation instance is shared by every nested bundle list.
     */
    val listAnimation = AnimationUtils.loadLayoutAnimation(applicationContext, R.anim.layout_card_raise_alpha_fast)

    /**
     * Overwritten on each bind that has bundles, so it holds only the adapter of the row bound
     * most recently.
     */
    var bundlesAdapter: TopUpBundlesRVAdapter? = null
    var onCloseOtherCategories: ((Int) -> Unit)? = null
    var onCleanBundleInformation: ((Int) -> Unit)? = null
    var topUpBtnPayload: TopUpButton? = null
    /**
     * Pairs of row position and row view, with at most one entry per position.
     */
    var savedCategory = mutableListOf<Pair<Int, View>>()

    /**
     * The var onCloseOtherCategories already produces a JVM setter with this name and signature,
     * so the rename avoids a platform declaration clash.
     */
    @JvmName("closeOtherCategoriesWith")
    fun setOnCloseOtherCategories(listener: (Int) -> Unit) {
        onCloseOtherCategories = listener
    }

    @JvmName("cleanBundleInformationWith")
    fun setOnCleanBundleInformation(listener: (Int) -> Unit) {
        onCleanBundleInformation = listener
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as TopUpCategoryHolder).bind(categoryList[position], position)
        // Keeping the holder out of recycling ties each row view to its own nested adapter, and
        // savedCategory holds references to those views.
        holder.setIsRecyclable(false)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.chatbot_feed_topup_categories_template, parent, false)
        return TopUpCategoryHolder(view)
    }

    /**
     * An inner class, so that bind can read and write the adapter's shared fields.
     */
    inner class TopUpCategoryHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val adapter: TopUpCategoriesRVAdapter get() = this@TopUpCategoriesRVAdapter

        fun bind(item: TopUpCategory, categoryPosition: Int) {

            val bundlesList = item.bundles
            val bundleContainer = itemView.findViewById<ConstraintLayout>(R.id.clChatbotTopUpBundlesContainer)
            val rvTopUpBundles = itemView.findViewById<RecyclerView>(R.id.rvTopUpBundles)
            val categoryHeader = itemView.findViewById<TextView>(R.id.tvUpHeaderTitle)
            val categoryIcon = itemView.findViewById<ImageView>(R.id.ivTopUpHeaderIcon)
            val categoryArrow = itemView.findViewById<ImageView>(R.id.ivTopUpHeaderArrow)
            val topUpCategoryButton = itemView.findViewById<Button>(R.id.btnTopUpSelection)

            val tvDataAllowance = itemView.findViewById<TextView>(R.id.tvTopUpDataAllowanceTitle)
            val tvPackCost = itemView.findViewById<TextView>(R.id.tvTopUpPriceTitle)
            val tvPackCostValue = itemView.findViewById<TextView>(R.id.tvTopUpPriceAmount)
            val tvPackDays = itemView.findViewById<TextView>(R.id.tvTopUpExpirationDate)

            categoryHeader.text = item.category

            var categoryLogo: Drawable?
            val context = applicationContext
            // A null category becomes an empty string, which falls to else and gets the same
            // sticker icon as "combo".
            when (item.category?.toLowerCase() ?: "") {

                "combo" -> {
                    categoryLogo = ContextCompat.getDrawable(context, R.drawable.ic_vfsticker_black)
                }

                "data" -> {
                    categoryLogo = ContextCompat.getDrawable(context, R.drawable.ic_data_black)
                }

                "international" -> {
                    categoryLogo = ContextCompat.getDrawable(context, R.drawable.ic_topup_phone_black)

                }

                "flex" -> {
                    categoryLogo = ContextCompat.getDrawable(context, R.drawable.ic_flex_black)

                }

                "credit" -> {
                    categoryLogo = ContextCompat.getDrawable(context, R.drawable.ic_recharge_credit_data_black)

                }

                "roaming" -> {
                    categoryLogo = ContextCompat.getDrawable(context, R.drawable.ic_topup_airplane_roaming_black)
                }

                else -> {
                    categoryLogo = ContextCompat.getDrawable(context, R.drawable.ic_vfsticker_black)
                }

            }

            categoryIcon.setImageDrawable(categoryLogo)

            categoryArrow.setOnClickListener(BundlesToggleClickListener(this, bundleContainer, categoryArrow))

            // When bundles is null, the list is not set up and bundlesAdapter keeps the value set
            // by an earlier bind.
            item.bundles?.let { bundles ->
                applicationContext.let { rvTopUpBundles.layoutManager = LinearLayoutManager(it, LinearLayoutManager.HORIZONTAL, false) }
                bundlesAdapter = TopUpBundlesRVAdapter(viewModel, bundles, true, collpsabelPosition, categoryPosition)
                rvTopUpBundles.adapter = bundlesAdapter
                rvTopUpBundles.layoutAnimation = listAnimation
                // Keeps up to 30 off-screen bundle views attached to their positions before they
                // are recycled.
                rvTopUpBundles.setItemViewCacheSize(30)
                bundlesAdapter?.notifyDataSetChanged()
                // The animation is scheduled after the data change, so the bundles animate in each
                // time the row is bound.
                rvTopUpBundles.scheduleLayoutAnimation()
            }


            val categoryPair = Pair(categoryPosition, itemView)
            // If position 2 is bound twice, only the first pair (2, view) is kept, because the
            // duplicate check matches on position.
            if (!positionSaved(categoryPair.first, savedCategory)) {
                savedCategory.add(categoryPair)
            }

            topUpCategoryButton.setOnClickListener(TopUpButtonClickListener(this))
            // The button starts disabled and is enabled only by the saved-selection check below.
            topUpCategoryButton.isEnabled = false
            // An already selected bundle keeps the button enabled and ends the binding here
            val selectedPair = bundlesAdapter?.getSavedBundleButton()
            selectedPair?.forEach { pair ->
                if (pair.second.isActivated) {
                    topUpCategoryButton.isEnabled = true
                    // Returning here skips the bundle-click registration below, so a row with an
                    // activated bundle gets no new selection listener.
                    return
                }
            }

            // The listener receives the row's bundle list and its four detail TextViews.
            bundlesAdapter?.setOnBundleClick(BundleSelectionListener(this, bundlesList, tvDataAllowance, tvPackCost, tvPackCostValue, tvPackDays))

        }
    }

    override fun getItemCount(): Int = categoryList.size

    // True when a category at this position has already been stored
    fun positionSaved(pos: Int, list: MutableList<Pair<Int, View>>): Boolean {
        // Walks the whole list without stopping early and is true if any pair's position matches;
        // an empty list gives false.
        var isSaved = false
        list.forEach {
            if (it.first == pos) {
                isSaved = true
            }
        }
        return isSaved
    }

}
