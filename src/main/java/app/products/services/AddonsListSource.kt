/*
 * Supplies a new MutableLiveData for add-on details each time it is invoked, with no value set
 * yet.
 */
package app.products.services

import androidx.lifecycle.MutableLiveData

internal object AddonsListSource : Function0<MutableLiveData<EmptyStateViewModel<List<AddonDetails>>>> {

    override fun invoke(): MutableLiveData<EmptyStateViewModel<List<AddonDetails>>> {
        return MutableLiveData()
    }
}
