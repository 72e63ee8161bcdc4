/*
 * Supplies a new SellenixCardFragment, built through its create() factory, on each call.
 */
package sellenix.viewmodel

object SellenixCardFragmentProvider : () -> SellenixCardFragment {
    override fun invoke() = SellenixCardFragment.create()
}
