/*
 * Supplies a new MutableLiveData for Unit events each time it is invoked, with no value set yet.
 */
package app.products.services

import androidx.lifecycle.MutableLiveData
import app.util.Event

internal object RemoveFeedbackSource : Function0<MutableLiveData<Event<Unit>>> {

    override fun invoke(): MutableLiveData<Event<Unit>> {
        return MutableLiveData()
    }
}
