package app.feedback

import androidx.lifecycle.MutableLiveData

object FeedBackActionLambda : Function0<MutableLiveData<Any?>> {
    override fun invoke(): MutableLiveData<Any?> = MutableLiveData()
}
