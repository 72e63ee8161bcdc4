/*
 * Supplies a new MutableLiveData for a country list by category each time it is invoked, with no
 * value set.
 */
package app.products.services

import androidx.lifecycle.MutableLiveData

internal object CountryListByCategoryIdSource : Function0<MutableLiveData<EmptyStateViewModel<List<CountryModel>>>> {

    override fun invoke(): MutableLiveData<EmptyStateViewModel<List<CountryModel>>> {
        return MutableLiveData()
    }
}
