/*
 * Sends the bundle payload that BundleSelectionListener stored to the view model when the top-up
 * button is clicked.
 */
package qa.vodafone.myvodafone.presentation.tobi.adapters

import android.view.View
import app.core.strings.empty

class TopUpButtonClickListener(
    private val holder: TopUpCategoriesRVAdapter.TopUpCategoryHolder,
) :
    View.OnClickListener {
    override fun onClick(it: View?) {
        // Does nothing when no bundle is selected, and returns early when paramDisplayActionValue
        // is null. When paramConcatenate is false, empty strings replace the action and input
        // values.
        holder.adapter.topUpBtnPayload?.let {
            // Ignore clicks on categories that are no longer the last item on the feed
            if (holder.adapter.viewModel?.isViewInLastPositionOnFeed(holder.adapter.collpsabelPosition) == false) {
                return
            }
            holder.adapter.topUpBtnPayload?.run {
                holder.adapter.viewModel?.buttonInputMessage(
                    paramDisplayActionValue ?: return,
                    if (paramConcatenate) paramActionValue else String.empty(),
                    if (paramConcatenate) paramButtonInputValue else String.empty()
                )
            }
        }
    }
}
