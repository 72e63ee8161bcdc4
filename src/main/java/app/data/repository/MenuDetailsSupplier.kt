package app.data.repository

import androidx.lifecycle.MutableLiveData
import kotlin.Function0

internal object MenuDetailsSupplier : Function0<MutableLiveData<Any?>>
{
    override fun invoke(): MutableLiveData<Any?> = MutableLiveData()
}
