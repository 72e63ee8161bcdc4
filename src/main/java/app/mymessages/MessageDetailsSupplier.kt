/*
 * Stateless singleton function that yields empty LiveData holders for promotion details.
 */
package app.mymessages

import androidx.lifecycle.MutableLiveData
import qa.vodafone.myvodafone.data.models.PromotionDetailResponse

// Lazy initializer of MyMessagesViewModel.myMessageDetails.
object MessageDetailsSupplier : () -> MutableLiveData<PromotionDetailResponse> {

    override fun invoke(): MutableLiveData<PromotionDetailResponse> {
        // Each call returns a new holder that has no value set.
        return MutableLiveData()
    }
}
