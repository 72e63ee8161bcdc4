package presentation.bill.quickpay

import qa.vodafone.myvodafone.util.Failure

internal object ValidateFailureHandler : Function1<Failure, Unit> {
    override fun invoke(it: Failure) {
    }
}
