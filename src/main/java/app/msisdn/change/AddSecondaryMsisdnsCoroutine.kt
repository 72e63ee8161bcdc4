package app.msisdn.change

import app.util.Event
import kotlinx.coroutines.CoroutineScope
import qa.vodafone.myvodafone.domain.entity.User

class AddSecondaryMsisdnsCoroutine(private val viewModel: MsisdnChangeViewModel, private val msisdns: List<User>) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.msisdnList.addAll(msisdns)
        viewModel.msisdnListLiveData.value = Event(viewModel.msisdnList)
    }
}
