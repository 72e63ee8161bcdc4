package presentation.home

import androidx.lifecycle.MutableLiveData

/**
 * Each call creates an unshared LiveData that holds nothing yet.
 */
internal object TutorialMaybeLaterLiveDataProvider : () -> MutableLiveData<Any> {

    override fun invoke(): MutableLiveData<Any> = MutableLiveData()
}
