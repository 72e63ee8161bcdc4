/*
 * Supplies a new MutableLiveData for overlay message events each time it is invoked, with no value
 * set.
 */
package app.products.services

import androidx.lifecycle.MutableLiveData
import app.util.Event

internal object FeedbackSuperSource : Function0<MutableLiveData<Event<OverlayMessage>>> {

    override fun invoke(): MutableLiveData<Event<OverlayMessage>> {
        return MutableLiveData()
    }
}
