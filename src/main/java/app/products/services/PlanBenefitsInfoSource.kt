/*
 * Supplies a new MutableLiveData for plan benefits info each time it is invoked, with no value set
 * yet.
 */
package app.products.services

import androidx.lifecycle.MutableLiveData

internal object PlanBenefitsInfoSource : Function0<MutableLiveData<EmptyStateViewModel<List<PlanBenefitsInfo>>>> {

    override fun invoke(): MutableLiveData<EmptyStateViewModel<List<PlanBenefitsInfo>>> {
        return MutableLiveData()
    }
}
