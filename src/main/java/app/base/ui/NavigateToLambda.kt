/*
 * Each call yields a new MutableLiveData of String, initially null.
 */
package app.base.ui

import androidx.lifecycle.MutableLiveData

object NavigateToLambda : Function0<MutableLiveData<String>> {

    override fun invoke() = MutableLiveData<String>()

}
