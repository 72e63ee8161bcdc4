/*
 * Supplies a new MutableLiveData for bundle list data by category each time it is invoked, with no
 * value set yet.
 */
package app.products.services

import androidx.lifecycle.MutableLiveData

internal object BundleListByCategoryIdSource : Function0<MutableLiveData<EmptyStateViewModel<List<BundleListData>>>> {

    override fun invoke(): MutableLiveData<EmptyStateViewModel<List<BundleListData>>> {
        return MutableLiveData()
    }
}
