/*
 * Stateless singleton function yielding empty Boolean LiveData holders.
 */
package app.mymessages

import androidx.lifecycle.MutableLiveData

// Lazy initializer of MyMessagesViewModel.noMessages.
object NoMessagesSupplier : () -> MutableLiveData<Boolean> {

    override fun invoke(): MutableLiveData<Boolean> {
        // Unset until written, so observers get no initial callback.
        return MutableLiveData()
    }
}
