/*
 * Each call returns a fresh live data holder with no value set, to carry one-shot events of
 * transfer history lists.
 */
package qa.vodafone.myvodafone.presentation.cloud.transfer

import androidx.lifecycle.MutableLiveData
import app.util.Event
import qa.vodafone.myvodafone.data.models.CloudTransferHistory

object CloudTransferViewModelSetUpMonthWithDataClosure2 :
    Function0<MutableLiveData<Event<List<CloudTransferHistory>>>> {

    override fun invoke(): MutableLiveData<Event<List<CloudTransferHistory>>> {
        return MutableLiveData()
    }
}
