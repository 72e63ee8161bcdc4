/*
 * Each call returns a new, empty MutableLiveData of boolean events; nothing is shared.
 */
package qa.vodafone.myvodafone.presentation.cloud.transfer

import androidx.lifecycle.MutableLiveData
import app.util.Event

object CloudTransferViewModelIsLoadingClosure2 : Function0<MutableLiveData<Event<Boolean>>> {
    override fun invoke(): MutableLiveData<Event<Boolean>> = MutableLiveData()
}
