package presentation.home

import androidx.lifecycle.MutableLiveData

/**
 * Each invocation yields its own LiveData that starts with no value.
 */
internal object NavigateToAuthenticationLiveDataProvider : () -> MutableLiveData<Any> {

    override fun invoke(): MutableLiveData<Any> = MutableLiveData()
}
