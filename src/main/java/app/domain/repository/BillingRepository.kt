package app.domain.repository

import kotlinx.coroutines.Deferred
import qa.vodafone.myvodafone.data.models.BillInfoDetailsResponse

/** The bills (the user's and others'), their payment details, receipts and recharges. */
interface BillingRepository {
    suspend fun fetchRechargePaymentDetailsLoggedInAsync(
        rechargeId: String,
        msisdn: String,
        payBy: String,
        actionSource: String?
    ): Deferred<BillInfoDetailsResponse>

    suspend fun fetchRechargePaymentDetailsAsync(
        rechargeId: String,
        msisdn: String,
        payBy: String,
        actionSource: String?
    ): Deferred<BillInfoDetailsResponse>
}
