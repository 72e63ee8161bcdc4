/*
 * Acts as a no-argument factory that returns a new CloudContactsFragment on each call.
 */
package qa.vodafone.myvodafone.presentation.cloud

object CloudViewModelCloudContactsFragmentClosure2 : (() -> CloudContactsFragment) {
    override fun invoke(): CloudContactsFragment = CloudContactsFragment.newInstance()
}
