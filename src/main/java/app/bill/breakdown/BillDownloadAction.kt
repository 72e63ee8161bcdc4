/*
 * Builds a fresh, valueless LiveData of single-use events that pair bill details with an optional
 * payment flow.
 */
package app.bill.breakdown

import androidx.lifecycle.MutableLiveData
import qa.vodafone.myvodafone.data.models.BillInfoDetailsResponse

// Lazy initializer of the view model's billDownload LiveData.
object BillDownloadAction : () -> MutableLiveData<SingleLiveEvent<Pair<BillInfoDetailsResponse, PaymentFlow?>>> {
    /**
     * Every invocation returns a new instance.
     */
    override fun invoke(): MutableLiveData<SingleLiveEvent<Pair<BillInfoDetailsResponse, PaymentFlow?>>> =
        MutableLiveData<SingleLiveEvent<Pair<BillInfoDetailsResponse, PaymentFlow?>>>()
}
