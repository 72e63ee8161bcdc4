/*
 * Builds a new empty live data for valueless events; repeated calls never share an instance.
 */
package qa.vodafone.myvodafone.presentation.cloud.transfer

import androidx.lifecycle.MutableLiveData
import app.util.Event

object CloudTransferViewModelSetupEmptyListClosure2 :
    Function0<MutableLiveData<Event<Unit>>> {

    override fun invoke(): MutableLiveData<Event<Unit>> {
        return MutableLiveData<Event<Unit>>()
    }
}
