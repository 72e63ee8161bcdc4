/*
 * Creates an unset live data holder for the user type, kept unwrapped by Event; observers receive
 * nothing until a value is set or posted.
 */
package qa.vodafone.myvodafone.presentation.cloud.transfer

import androidx.lifecycle.MutableLiveData
import qa.vodafone.myvodafone.data.models.CloudTransferUserType

object CloudTransferViewModelSetupUITypeClosure2 :
    Function0<MutableLiveData<CloudTransferUserType>> {

    override fun invoke(): MutableLiveData<CloudTransferUserType> {
        return MutableLiveData<CloudTransferUserType>()
    }
}
