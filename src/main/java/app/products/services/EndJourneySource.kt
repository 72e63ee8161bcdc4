/*
 * Supplies a new, unset MutableLiveData of String each time it is invoked.
 */
package app.products.services

import androidx.lifecycle.MutableLiveData

internal object EndJourneySource : Function0<MutableLiveData<String>> {

    override fun invoke(): MutableLiveData<String> {
        return MutableLiveData()
    }
}
