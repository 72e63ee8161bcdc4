/*
 * Creates a new, empty MutableLiveData of QuickLink per invoke.
 */
package app.base.ui

import androidx.lifecycle.MutableLiveData

object OpenAppModuleLambda : Function0<MutableLiveData<QuickLink>> {

    override fun invoke() = MutableLiveData<QuickLink>()

}
