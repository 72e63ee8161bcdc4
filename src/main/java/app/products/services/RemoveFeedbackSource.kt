package app.products.services

import androidx.lifecycle.MutableLiveData

internal object RemoveFeedbackSource : Function0<MutableLiveData<Event<Unit>>> {

    override fun invoke(): MutableLiveData<Event<Unit>> {
        return MutableLiveData()
    }
}
