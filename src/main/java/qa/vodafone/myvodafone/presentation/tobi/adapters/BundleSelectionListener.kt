/*
 * Handles a bundle pick inside an expandable top-up category. The callback receives the bundle
 * index and the category position and stores that bundle's button payload on the shared categories
 * adapter. It then walks every saved category view, marks only the picked bundle as clicked and
 * enables only that category's selection button. Next it fills the detail text views from the
 * picked bundle. Last, it passes the category position to the adapter's onCleanBundleInformation
 * callback.
 */
package qa.vodafone.myvodafone.presentation.tobi.adapters

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core.strings.getAndParseHtmlOrKey
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.data.models.chatbot.topup.TopUpBundle

class BundleSelectionListener(
    private val holder: TopUpCategoriesRVAdapter.TopUpCategoryHolder,
    private val bundlesCategory: List<TopUpBundle>?,
    private val dataAllowanceTitle: TextView,
    private val priceTitle: TextView,
    private val priceAmount: TextView,
    private val expirationDate: TextView
) :
    (Pair<Int, Int>) -> Unit {
    override fun invoke(itemsClicked: Pair<Int, Int>) {
        val bundlePosition = itemsClicked.first
        val collapsablePosition = itemsClicked.second
        // TopUpButtonClickListener sends this payload when the button is pressed; it becomes null
        // when bundlesCategory is null.
        holder.adapter.topUpBtnPayload =
            bundlesCategory?.get(bundlePosition)?.button
        holder.adapter.savedCategory.forEach { savedCategory ->
            val rvTopUpBundles = savedCategory.second.findViewById<RecyclerView>(R.id.rvTopUpBundles)
            val bundlesAdapter = rvTopUpBundles.adapter as TopUpBundlesRVAdapter
            if (savedCategory.first == collapsablePosition) {
                // Example: picking bundle 2 in category 1 leaves only index 2 of category 1
                // clicked and clears every bundle in other categories, so at most one selection
                // exists overall.
                bundlesAdapter.bundleList.forEachIndexed { index, bundle ->
                    bundle.isClicked = index == bundlePosition
                }
            } else {

                bundlesAdapter.bundleList.forEachIndexed { _, bundle ->
                    bundle.isClicked = false
                }
            }
            val button = savedCategory.second.findViewById<Button>(R.id.btnTopUpSelection)
            button.isEnabled =
                savedCategory.first == collapsablePosition
            bundlesAdapter.notifyDataSetChanged()
        }
        bundlesCategory?.get(bundlePosition)?.run {

            dataAllowanceTitle.setText(holder.adapter.stringRes.getAndParseHtmlOrKey(paramDescription))
            // A null or empty price hides the label (INVISIBLE keeps its layout space) and blanks
            // the amount.
            if (paramPrice.isNullOrEmpty()) {
                priceTitle.visibility = View.INVISIBLE
                priceAmount.text = ""
            } else {
                priceTitle.visibility = View.VISIBLE

                priceAmount.text = paramPrice
            }
            expirationDate.text = paramValidity
        }
        holder.adapter.onCleanBundleInformation?.invoke(collapsablePosition)
    }
}
