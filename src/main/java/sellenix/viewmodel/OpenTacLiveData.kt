/*
 * On each call, returns a new empty LiveData of one-shot Unit events.
 */
package sellenix.viewmodel

import androidx.lifecycle.MutableLiveData
import app.util.Event

object OpenTacLiveData : () -> MutableLiveData<Event<Unit>> {
    override fun invoke() = MutableLiveData<Event<Unit>>()
}
