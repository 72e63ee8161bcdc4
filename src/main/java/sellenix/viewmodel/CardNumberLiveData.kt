package sellenix.viewmodel

import androidx.lifecycle.MutableLiveData

/** Creates the live data that holds the Sellenix card number. */
object CardNumberLiveData : () -> MutableLiveData<String> {
    /**
     * Each call returns a new instance that holds null until a number is set.
     */
    override fun invoke(): MutableLiveData<String> = MutableLiveData()
}
