package app.data.repository

import app.domain.repository.BillingRepository
import app.network3.AppNetworkInterface
import kotlinx.coroutines.Deferred
import okhttp3.ResponseBody
import qa.vodafone.myvodafone.data.models.BillInfoDetailsResponse
import qa.vodafone.myvodafone.data.models.BillInfoResponse
import qa.vodafone.myvodafone.data.models.BillingPdfIdmRequest
import qa.vodafone.myvodafone.data.models.DummyInfoRequest
import qa.vodafone.myvodafone.data.models.DummyInfoResponse
import qa.vodafone.myvodafone.data.models.EmailReceiptRequest
import retrofit2.Response

class BillingRepositoryImpl private constructor(private val appNetworkInterface: AppNetworkInterface) : BillingRepository {

    suspend fun getUserBillInfoAsync(): Deferred<BillInfoResponse> =
        appNetworkInterface.getBillInfo()

    suspend fun getUserBillInfoDetailsAsync(
        amount: Double,
        paymentCardOrToken: String,
        actionSource: String?
    ): Deferred<BillInfoDetailsResponse> =
        if (actionSource == null) appNetworkInterface.fetchUserBillPaymentDetailsAsync(amount, paymentCardOrToken)
        else appNetworkInterface.fetchUserBillPaymentDetailsAsync(amount, paymentCardOrToken, actionSource)

    suspend fun getOthersBillInfoAsync(msisdn: String, documentId: String, identificationType: String): Deferred<BillInfoResponse> =
        appNetworkInterface.getBillInfoNoLogin(msisdn, documentId, identificationType)

    suspend fun getOthersBillInfoDetailsAsync(
        billerAccountId: String,
        billerType: String,
        operationAmount: Double,
        userId: String,
        billApiVersion: String?
    ): Deferred<BillInfoDetailsResponse> =
        if (billApiVersion == null)
            appNetworkInterface.fetchOthersBillPaymentDetailsAsync(billerAccountId, billerType, operationAmount, userId)
        else appNetworkInterface.fetchOthersBillPaymentDetailsAsync(billerAccountId, billerType, operationAmount, userId, billApiVersion)

    suspend fun getOthersBillInfoDetailsNoLoginAsync(
        billerAccountId: String,
        billerType: String,
        operationAmount: Double,
        userId: String,
        billApiVersion: String?
    ): Deferred<BillInfoDetailsResponse> =
        if (billApiVersion == null)
            appNetworkInterface.fetchOthersBillPaymentDetailsNoLoginAsync(billerAccountId, billerType, operationAmount, userId)
        else appNetworkInterface.fetchOthersBillPaymentDetailsNoLoginAsync(billerAccountId, billerType, operationAmount, userId, billApiVersion)

    suspend fun fetchQuickPayBillPaymentDetailsAsync(msisdn: String, amount: Double, card: String): Deferred<BillInfoDetailsResponse> =
        appNetworkInterface.fetchLoggedInQuickPaymentDetails(msisdn, amount, card)

    suspend fun fetchQuickPayNoLoginBillPaymentDetailsAsync(msisdn: String, amount: Double, card: String): Deferred<BillInfoDetailsResponse> =
        appNetworkInterface.fetchNoLoginQuickPaymentDetails(msisdn, amount, card)

    suspend fun fetchDummyPaymentAsync(transactionId: String): Deferred<DummyInfoResponse> =
        appNetworkInterface.getDummyInfo(DummyInfoRequest(transactionId))

    suspend fun fetchInvoicePdfIdmAsync(billingPdfIdmRequest: BillingPdfIdmRequest): Deferred<ResponseBody> =
        appNetworkInterface.getBillingPdfForEmail(billingPdfIdmRequest)

    suspend fun requestReceiptByEmail(request: EmailReceiptRequest): Deferred<Response<Unit>> =
        appNetworkInterface.sendAuthorizedEmailReceiptAsync(request)

    suspend fun requestReceiptByEmailNoLogin(request: EmailReceiptRequest): Deferred<Response<Unit>> =
        appNetworkInterface.sendEmailReceiptAsync(request)

    override suspend fun fetchRechargePaymentDetailsLoggedInAsync(
        rechargeId: String,
        msisdn: String,
        payBy: String,
        actionSource: String?
    ): Deferred<BillInfoDetailsResponse> =
        if (actionSource == null) appNetworkInterface.fetchRechargePaymentDetailsLoggedInAsync(rechargeId, msisdn, payBy)
        else appNetworkInterface.fetchRechargePaymentDetailsLoggedInAsync(rechargeId, msisdn, payBy, actionSource)

    override suspend fun fetchRechargePaymentDetailsAsync(
        rechargeId: String,
        msisdn: String,
        payBy: String,
        actionSource: String?
    ): Deferred<BillInfoDetailsResponse> =
        if (actionSource == null) appNetworkInterface.fetchRechargePaymentDetailsAsync(rechargeId, msisdn, payBy)
        else appNetworkInterface.fetchRechargePaymentDetailsAsync(rechargeId, msisdn, payBy, actionSource)

    companion object {
        @Volatile
        private var instance: BillingRepositoryImpl? = null

        fun getInstance(appNetworkInterface: AppNetworkInterface) =
            instance ?: synchronized(this) {
                instance ?: BillingRepositoryImpl(appNetworkInterface).also {
                    instance = it
                }
            }
    }
}
