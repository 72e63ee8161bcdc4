/*
 * Expands or collapses a category's bundle list when its header is tapped, and swaps the arrow
 * icon to match. Before it shows the container, it calls the adapter's onCloseOtherCategories with
 * this holder's position.
 */
package qa.vodafone.myvodafone.presentation.tobi.adapters

import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import qa.vodafone.myvodafone.R

class BundlesToggleClickListener(
    private val holder: TopUpCategoriesRVAdapter.TopUpCategoryHolder,
    private val bundlesContainer: ConstraintLayout,
    private val itemArrow: ImageView
) :
    View.OnClickListener {
    override fun onClick(it: View?) {
        // Visibility is the only toggle state: VISIBLE collapses to GONE, and any other value
        // expands.
        if (bundlesContainer.visibility == View.VISIBLE) {
            itemArrow.setImageDrawable(
                ContextCompat.getDrawable(
                    holder.adapter.applicationContext,
                    R.drawable.ic_down_arrow_red
                )
            )
            bundlesContainer.visibility = View.GONE
        } else {
            holder.adapter.onCloseOtherCategories?.invoke(holder.position)
            bundlesContainer.visibility = View.VISIBLE
            itemArrow.setImageDrawable(
                ContextCompat.getDrawable(
                    holder.adapter.applicationContext,
                    R.drawable.ic_up_arrow_red
                )
            )
        }
    }
}
