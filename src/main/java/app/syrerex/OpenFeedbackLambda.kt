/*
 * A singleton factory that yields a separate, empty MutableLiveData each time it is called.
 */
package app.syrerex

import androidx.lifecycle.MutableLiveData

object OpenFeedbackLambda : Function0<MutableLiveData<Any?>> {
    override fun invoke(): MutableLiveData<Any?> = MutableLiveData()
}
