/*
 * Registers a click handler that tells the fragment that the amount tab at index pos was selected.
 */
package qa.vodafone.myvodafone.presentation.cloud

import android.view.View

internal class ICloudFirstLevelFragmentInflateAmountTabLayoutInlinedForEachLambda1(
    val pos: Int,
    val fragment: ICloudFirstLevelFragment,
    val productAmountResponse: List<*>,
    val density: Float): View.OnClickListener {

    override fun onClick(it: View?) {
        fragment.setAmountSelected(pos)
    }
}
