package presentation.home

import androidx.lifecycle.MutableLiveData

/**
 * Every call returns a separate LiveData that starts with no value.
 */
internal object DeeplinkLiveDataProvider : () -> MutableLiveData<Any> {

    override fun invoke(): MutableLiveData<Any> = MutableLiveData()
}
