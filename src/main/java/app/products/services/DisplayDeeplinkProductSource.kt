/*
 * Supplies a new MutableLiveData carrying deep-link product events each time it is invoked, with
 * no value set.
 */
package app.products.services

import androidx.lifecycle.MutableLiveData

internal object DisplayDeeplinkProductSource : Function0<MutableLiveData<Event<DeeplinkProduct>>> {

    override fun invoke(): MutableLiveData<Event<DeeplinkProduct>> {
        return MutableLiveData()
    }
}
