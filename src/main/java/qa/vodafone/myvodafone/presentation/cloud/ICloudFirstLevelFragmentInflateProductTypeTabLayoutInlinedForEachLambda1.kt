/*
 * Registers a click handler that closes the fragment's keyboard before selecting the product tab
 * at index pos.
 */
package qa.vodafone.myvodafone.presentation.cloud

import android.view.View

internal class ICloudFirstLevelFragmentInflateProductTypeTabLayoutInlinedForEachLambda1(
    val pos: Int,
    val fragment: ICloudFirstLevelFragment,
    val produtTypeResponse: List<*>,
    val density: Float): View.OnClickListener {

    override fun onClick(it: View?) {
        fragment.closeKeyboard()
        fragment.setProductSelected(pos)         }

}
