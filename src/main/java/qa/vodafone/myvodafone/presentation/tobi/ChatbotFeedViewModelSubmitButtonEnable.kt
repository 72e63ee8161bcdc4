package qa.vodafone.myvodafone.presentation.tobi

import androidx.lifecycle.MutableLiveData

/**
 * Lazy initializer for the submit button enabled state.
 */
internal object ChatbotFeedViewModelSubmitButtonEnable : Function0<MutableLiveData<Boolean>> {
    /**
     * Starts with no value, so observers get nothing until the state is first set.
     */
    override fun invoke(): MutableLiveData<Boolean>
            = MutableLiveData()
}
