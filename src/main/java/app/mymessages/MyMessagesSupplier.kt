/*
 * Stateless singleton function that yields empty LiveData holders for the promotions list.
 */
package app.mymessages

import androidx.lifecycle.MutableLiveData
import qa.vodafone.myvodafone.data.models.PromotionsResponse

// Lazy initializer of MyMessagesViewModel.myMessages.
object MyMessagesSupplier : () -> MutableLiveData<PromotionsResponse> {

    override fun invoke(): MutableLiveData<PromotionsResponse> {
        // Calls never share an instance.
        return MutableLiveData()
    }
}
