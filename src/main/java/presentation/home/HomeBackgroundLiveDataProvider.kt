package presentation.home

import androidx.lifecycle.MutableLiveData

/**
 * A fresh, valueless LiveData per call, so holders never share it.
 */
internal object HomeBackgroundLiveDataProvider : () -> MutableLiveData<Any> {

    override fun invoke(): MutableLiveData<Any> = MutableLiveData()
}
