/*
 * Registers a click handler that tells the fragment that the contact tab at index pos was
 * selected.
 */
package qa.vodafone.myvodafone.presentation.cloud

import android.view.View

internal class ICloudFirstLevelFragmentInflateEnterpriseContactsTabLayoutInlinedForEachLambda1(
    val pos: Int,
    val fragment: ICloudFirstLevelFragment,
    val contactsListResponse: List<*>,
    val density: Float): View.OnClickListener {

    override fun onClick(it: View?) {
        fragment.setContactSelected(pos)
    }
}
