package app.bill.breakdown

import androidx.lifecycle.MutableLiveData
import app.util.Event

// Lazy initializer of the view model's navigationCancel LiveData.
object NavigationCancelAction : () -> MutableLiveData<Event<BillBreakdownEvent>?> {
    /**
     * Each call returns a new LiveData, distinct from the one for navigationBack.
     */
    override fun invoke(): MutableLiveData<Event<BillBreakdownEvent>?> =
        MutableLiveData<Event<BillBreakdownEvent>?>()
}
