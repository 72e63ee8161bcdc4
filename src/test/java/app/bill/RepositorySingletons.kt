package app.bill

import app.data.repository.BillingRepositoryImpl
import app.data.repository.PaymentCardRepositoryImpl

/**
 * The billing repositories are one per app and keep the client they were first built with. Tests of the bill
 * screens build them over the backend stand-in; they forget them before and after, so that no other test's client
 * stays in them (Robolectric keeps statics between the tests of one run).
 */
object RepositorySingletons {
    fun forget() {
        for (repository in listOf(BillingRepositoryImpl::class.java, PaymentCardRepositoryImpl::class.java)) {
            repository.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        }
    }
}
