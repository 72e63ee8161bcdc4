/*
 * Every call creates and returns a new, empty MutableLiveData holding Any?.
 */
package app.syrerex

import androidx.lifecycle.MutableLiveData

object SendFeedbackLambda : Function0<MutableLiveData<Any?>> {
    override fun invoke(): MutableLiveData<Any?> = MutableLiveData()
}
