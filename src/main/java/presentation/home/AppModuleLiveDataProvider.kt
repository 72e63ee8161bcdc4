/*
 * Supplies a new, empty MutableLiveData<Any> each time it is invoked.
 */
package presentation.home

import androidx.lifecycle.MutableLiveData

internal object AppModuleLiveDataProvider : () -> MutableLiveData<Any> {

    override fun invoke(): MutableLiveData<Any> = MutableLiveData()
}
