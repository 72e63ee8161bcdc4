/*
 * Supplies a new SellenixKnowMoreFragment, built through its create() factory, on each call.
 */
package sellenix.viewmodel

import app.product.state.action.SellenixKnowMoreFragment

object SellenixKnowMoreFragmentProvider : () -> SellenixKnowMoreFragment {
    override fun invoke() = SellenixKnowMoreFragment.create()
}
