/*
 * Supplies a new, unset MutableLiveData of Int each time it is invoked.
 */
package app.products.services

import androidx.lifecycle.MutableLiveData

internal object SelectedCountryPosSource : Function0<MutableLiveData<Int>> {

    override fun invoke(): MutableLiveData<Int> {
        return MutableLiveData()
    }
}
