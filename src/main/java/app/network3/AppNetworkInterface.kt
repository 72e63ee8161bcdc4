package app.network3

import kotlinx.coroutines.Deferred
import okhttp3.ResponseBody
import qa.vodafone.myvodafone.data.models.AccountProfileRequest
import qa.vodafone.myvodafone.data.models.ActivateFromRecharge
import qa.vodafone.myvodafone.data.models.ActivationOtpRequest
import qa.vodafone.myvodafone.data.models.ActivationRequest
import qa.vodafone.myvodafone.data.models.ActivationResponse
import qa.vodafone.myvodafone.data.models.AdvancedCreditHistoryResponse
import qa.vodafone.myvodafone.data.models.BenefitCouponResponse
import qa.vodafone.myvodafone.data.models.BenefitsListResponse
import qa.vodafone.myvodafone.data.models.BillInfoDetailsResponse
import qa.vodafone.myvodafone.data.models.BillInfoResponse
import qa.vodafone.myvodafone.data.models.BillLimitResponse
import qa.vodafone.myvodafone.data.models.BillingPdfIdmRequest
import qa.vodafone.myvodafone.data.models.CheckRequest
import qa.vodafone.myvodafone.data.models.CheckResponse
import qa.vodafone.myvodafone.data.models.ClientInfo
import qa.vodafone.myvodafone.data.models.Cloud2TransferHistoryResponse
import qa.vodafone.myvodafone.data.models.CloudRecurringTransferRequest
import qa.vodafone.myvodafone.data.models.CloudTransferBucketsResponse
import qa.vodafone.myvodafone.data.models.CloudTransferEligibilityResponse
import qa.vodafone.myvodafone.data.models.CloudTransferHistory
import qa.vodafone.myvodafone.data.models.CloudTransferRequest
import qa.vodafone.myvodafone.data.models.CloudTransferTargetMsisdnsResponse
import qa.vodafone.myvodafone.data.models.CurrentLoanResponse
import qa.vodafone.myvodafone.data.models.DashboardResponse
import qa.vodafone.myvodafone.data.models.DiscoverTileResponse
import qa.vodafone.myvodafone.data.models.DummyInfoRequest
import qa.vodafone.myvodafone.data.models.DummyInfoResponse
import qa.vodafone.myvodafone.data.models.EmailReceiptRequest
import qa.vodafone.myvodafone.data.models.SyreRexActivateRequest
import qa.vodafone.myvodafone.data.models.SyreRexBundlesResponse
import qa.vodafone.myvodafone.data.models.SyreRexStatusResponse
import qa.vodafone.myvodafone.data.models.GenerateSecurityTokenRequest
import qa.vodafone.myvodafone.data.models.GetLoginIdRequest
import qa.vodafone.myvodafone.data.models.GetLoginIdResponse
import qa.vodafone.myvodafone.data.models.LinkMsisdnRequest
import qa.vodafone.myvodafone.data.models.LinkMsisdnResponse
import qa.vodafone.myvodafone.data.models.LoginIdmRequest
import qa.vodafone.myvodafone.data.models.LoginIdmResponse
import qa.vodafone.myvodafone.data.models.LoginProfileResponse
import qa.vodafone.myvodafone.data.models.LoginRequest
import qa.vodafone.myvodafone.data.models.OfferResponse
import qa.vodafone.myvodafone.data.models.PaymentCardResponse
import qa.vodafone.myvodafone.data.models.PreferenceNumberResponse
import qa.vodafone.myvodafone.data.models.ProductsCategoriesResponse
import qa.vodafone.myvodafone.data.models.ProductsVasConditionResponse
import qa.vodafone.myvodafone.data.models.PromotionDetailResponse
import qa.vodafone.myvodafone.data.models.PromotionResponse
import qa.vodafone.myvodafone.data.models.PushIdsRequest
import qa.vodafone.myvodafone.data.models.QatariIdResponse
import qa.vodafone.myvodafone.data.models.SellenixProfileResponse
import qa.vodafone.myvodafone.data.models.RechargeProductsResponse
import qa.vodafone.myvodafone.data.models.RecurringTransferBucket
import qa.vodafone.myvodafone.data.models.SaveCardRequest
import qa.vodafone.myvodafone.data.models.SaveCardResponse
import qa.vodafone.myvodafone.data.models.SessionResponse
import qa.vodafone.myvodafone.data.models.SignUpRequest
import qa.vodafone.myvodafone.data.models.SignUpResponse
import qa.vodafone.myvodafone.data.models.SubscriberNumber
import qa.vodafone.myvodafone.data.models.SubscriptionBucket
import qa.vodafone.myvodafone.data.models.TicketsResponse
import qa.vodafone.myvodafone.data.models.UnicaOfferAcceptObject
import qa.vodafone.myvodafone.data.models.UnicaOfferResponse
import qa.vodafone.myvodafone.data.models.UpdatePasswordRequest
import qa.vodafone.myvodafone.data.models.UpdatePasswordResponse
import qa.vodafone.myvodafone.data.models.UsageResponse
import qa.vodafone.myvodafone.data.models.ValidateLoginRequest
import qa.vodafone.myvodafone.data.models.ValidateLoginResponse
import qa.vodafone.myvodafone.data.models.ValidateSecurityTokenRequest
import qa.vodafone.myvodafone.data.models.VerifyEmailRequest
import qa.vodafone.myvodafone.data.models.VerifyEmailResponse
import qa.vodafone.myvodafone.domain.entity.BranoDexType
import qa.vodafone.myvodafone.domain.entity.CloudTransferTargetType
import qa.vodafone.myvodafone.domain.entity.CloudTransferType
import qa.vodafone.myvodafone.domain.entity.User

import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.HeaderMap
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Streaming
import retrofit2.http.Url

interface AppNetworkInterface {

    @GET("api/v2/authorized/fl/dashboard")
    @Headers("Accept: application/json", "Content-Type: application/json;charset=UTF-8")
    fun getFamilyDashboard(): Deferred<DashboardResponse>

    @GET("/api/v5/authorized/elevated/billing/payment/info")
    @Headers("Accept: application/json;charset=UTF-8", "Content-Type: application/json;charset=UTF-8")
    fun fetchUserBillPaymentDetailsAsync(
        @Query("amount") amount: Double,
        @Query("card") cardToken: String,
        @Header("VFQA-App") vfqa: String = "vfqaiphone1.0"
    ): Deferred<BillInfoDetailsResponse>

    @GET("/api/v2/authorized/elevated/discover/tiles/{id}")
    @Headers("Accept: application/json", "Content-Type: application/json;charset=UTF-8")
    fun getDiscoverTiles(@Path("id") id: Int = 1): Deferred<DiscoverTileResponse>

    @GET("api/v1/resources")
    @Headers("Accept: application/zip")
    @Streaming
    fun downloadResources(
            @Query("lastVersion") lastVersion: Int,
            @Query("appVersion") appVersion: String,
            @Query("os") os: String
    ): Deferred<ResponseBody>

    @GET("api/v2/authorized/elevated/sharing/getTransferHistory")
    @Headers("Accept: application/json", "Content-Type: application/json;charset=UTF-8")
    fun getCloud2TransferHistory(@Query("numberOfDays") numberOfDays: Int?): Deferred<Cloud2TransferHistoryResponse>

    @GET("api/v1/preferenceNumber/getNotificationPreferenceNumber/{number}")
    @Headers("Accept: application/json;charset=UTF-8", "Content-Type: application/json;charset=UTF-8")
    fun getNotificationPreferenceNumber(
        @Path("number") number: String): Deferred<PreferenceNumberResponse>

    @GET("/api/v4/billing/quick/payment/info")
    @Headers("Accept: application/json;charset=UTF-8", "Content-Type: application/json;charset=UTF-8")
    fun fetchNoLoginQuickPaymentDetails(
        @Query(value = "msisdn", encoded = true) msisdn: String,
        @Query("amount") amount: Double,
        @Query("card") cardToken: String
    ): Deferred<BillInfoDetailsResponse>

    @Headers("Accept: application/json;charset=UTF-8", "Content-Type: application/json;charset=UTF-8")
    @POST("/api/v1/authorized/elevated/benefit/add/{benefitId}")
    fun addBenefit(
            @Path("benefitId") benefitId: String,
            @Query("benefitName") benefitName: String
    ): Deferred<Response<Unit>>

    @GET("/api/v5/authorized/elevated/billing/payment/info")
    @Headers("Accept: application/json;charset=UTF-8", "Content-Type: application/json;charset=UTF-8")
    fun fetchOthersBillPaymentDetailsAsync(
        @Query("identification") mobileNumberOrQID: String,
        @Query("identificationType") identificationType: String,
        @Query("amount") amount: Double,
        @Query("card") cardToken: String,
        @Header("VFQA-App") vfqa: String = "vfqaiphone1.0"
    ): Deferred<BillInfoDetailsResponse>

    @GET("/api/v4/billing/info")
    @Headers("Accept: application/json;charset=UTF-8", "Content-Type: application/json;charset=UTF-8")
    fun getBillInfoNoLogin(
        @Query("identification") identification: String,
        @Query("pass") pass: String,
        @Query("identificationType") identificationType: String
    ): Deferred<BillInfoResponse>

    @GET("/api/v2/recharge/product/{rechargeId}/payment/info")
    @Headers("Accept: application/json;charset=UTF-8", "Content-Type: application/json;charset=UTF-8")
    fun fetchRechargePaymentDetailsAsync(
        @Path("rechargeId") rechargeProductId: String,
        @Query(value = "msisdn", encoded = true) msisdn: String,
        @Query("card") cardToken: String,
        @Header("VFQA-App") vfqa: String = "vfqaiphone1.0"
    ): Deferred<BillInfoDetailsResponse>

    @Headers("Accept: application/json;charset=UTF-8", "Content-Type: application/json;charset=UTF-8")
    @POST("/api/v4/authorized/elevated/product/deactivate/{productId}")
    fun getDeactivateProduct(
            @Path(value = "productId", encoded = true) productId: String,
            @Query(value = "productName", encoded = true) productName: String,
            @Body request: ActivateFromRecharge
    ): Deferred<Response<Unit>>

    @GET
    fun downloadFile(@Url url: String, @HeaderMap headers: Map<String, String>): Deferred<ResponseBody>

    @Headers("Accept: application/json", "Content-Type: application/json;charset=UTF-8")
    @POST("/api/v1/otp/activate/{msisdn}")
    fun activateOtp(@Path("msisdn") msisdn: String, @Body otpRequest: ActivationOtpRequest):
            Deferred<ActivationResponse>

    @Headers("Accept: application/json;charset=UTF-8", "Content-Type: application/json;charset=UTF-8")
    @POST("/api/v2/authorized/elevated/offer/activate")
    fun activateOffer(@Query("sessionId") sessionId: String, @Body offerObject: OfferResponse.OfferObject): Deferred<Response<Unit>>

    @Headers("Accept: application/json;charset=UTF-8", "Content-Type: application/json;charset=UTF-8")
    @POST("/api/v2/authorized/elevated/account/profile")
    fun retrieveAccountProfile(@Body request: AccountProfileRequest):
            Deferred<User>

    @Headers("Accept: application/json;charset=UTF-8", "Content-Type: application/json;charset=UTF-8")
    @POST("api/v2/activation")
    fun activate(@Body request: ActivationRequest): Deferred<ActivationResponse>

    @Headers("Accept: application/json;charset=UTF-8;application/octet-stream")
    @POST("/api/v2/authorized/elevated/billing/pdf/idm")
    fun getBillingPdfForEmail(@Body billingPdfIdmRequest: BillingPdfIdmRequest): Deferred<ResponseBody>

    @Headers("Accept: application/json;charset=UTF-8", "Content-Type: application/json;charset=UTF-8")
    @POST("/api/v2/authorized/login/vfqa-gsm/check")
    fun checkLoginLine(@Body checkRequest: CheckRequest): Deferred<CheckResponse>

    @Headers("Accept: application/json;charset=UTF-8", "Content-Type: application/json;charset=UTF-8")
    @POST("/api/v1/authorized/session")
    fun createSession(@Body clientInfo: ClientInfo): Deferred<SessionResponse>

    @Headers("Accept: application/json", "Content-Type: application/json;charset=UTF-8")
    @POST("api/v1/authorized/elevated/sharing/recurring-transfer")
    fun requestRecurringTransferSync(@Body request: CloudRecurringTransferRequest): Deferred<Response<Unit>>

    @Headers("Accept: application/json", "Content-Type: application/json;charset=UTF-8")
    @POST("api/v2/authorized/elevated/sharing/transfer")
    fun requestTransferAsync(@Body cloudTransferRequest: CloudTransferRequest):
            Deferred<Response<Unit>>

    @Headers("Accept: application/json;charset=UTF-8", "Content-Type: application/json;charset=UTF-8")
    @POST("/api/v1/dummy/pay")
    fun getDummyInfo(@Body request: DummyInfoRequest): Deferred<DummyInfoResponse>

    @Headers("Accept: application/json", "Content-Type: application/json;charset=UTF-8")
    @POST("api/v1/email/payment/confirmation")
    fun sendEmailReceiptAsync(
        @Body request: EmailReceiptRequest
    ): Deferred<Response<Unit>>

    @Headers("Accept: application/json", "Content-Type: application/json;charset=UTF-8")
    @POST("api/v1/authorized/elevated/flex-allocation/activate")
    fun activateSyreRex(@Body request: SyreRexActivateRequest): Deferred<Response<Unit>>

    @Headers("Accept: application/json", "Content-Type: application/json;charset=UTF-8")
    @POST("api/v1/idm/generateSecurityToken")
    fun generateSecurityTokenSync(@Body generateSecurityTokenRequest: GenerateSecurityTokenRequest): Deferred<Response<Unit>>

    @Headers("Accept: application/json", "Content-Type: application/json;charset=UTF-8")
    @POST("api/v1/authorized/idm/getLoginId")
    fun getLoginIdSync(
        @Body request: GetLoginIdRequest): Deferred<Response<GetLoginIdResponse>>

    @Headers("Accept: application/json", "Content-Type: application/json;charset=UTF-8")
    @POST("api/v1/authorized/idm/emailLinkMSISDN")
    fun emailLinkMsisdnSync(@Body request: LinkMsisdnRequest): Deferred<Response<LinkMsisdnResponse>>

    @Headers("Accept: application/json", "Content-Type: application/json;charset=UTF-8")
    @POST("api/v1/authorized/idm/login")
    fun loginIdmSync(@Body request: LoginIdmRequest): Deferred<Response<LoginIdmResponse>>

    @Headers("Accept: application/json;charset=UTF-8", "Content-Type: application/json;charset=UTF-8")
    @POST("/api/v7/authorized/login/profile")
    fun loginProfile(@Body request: LoginRequest): Deferred<LoginProfileResponse>

    @Headers("Accept: application/json;charset=UTF-8", "Content-Type: application/json;charset=UTF-8")
    @POST("api/v1/pushIds")
    fun sendPushIds(@Body request: PushIdsRequest): Deferred<Response<Unit>>

    @Headers("Accept: application/json", "Content-Type: application/json;charset=UTF-8")
    @POST("api/v1/authorized/elevated/payment/token")
    fun saveCreditCard(@Body request: SaveCardRequest, @Query("store") store: Boolean = true): Deferred<Response<SaveCardResponse>>

    @Headers("Accept: application/json", "Content-Type: application/json;charset=UTF-8")
    @POST("api/v1/authorized/idm/signUpWithEmail")
    fun signUpSync(@Body request: SignUpRequest): Deferred<Response<SignUpResponse>>

    @Headers("Accept: application/json;charset=UTF-8", "Content-Type: application/json;charset=UTF-8")
    @POST("api/v1/authorized/elevated/push/activate")
    fun acceptUnicaOfferSync(@Body acceptObject: UnicaOfferAcceptObject): Deferred<Response<Unit>>

    @Headers("Accept: application/json", "Content-Type: application/json;charset=UTF-8")
    @POST("api/v1/authorized/idm/updatePassword")
    fun updatePasswordSync(@Body request: UpdatePasswordRequest): Deferred<Response<UpdatePasswordResponse>>

    @Headers("Accept: application/json", "Content-Type: application/json;charset=UTF-8")
    @POST("api/v1/authorized/idm/validateLogin")
    fun validateLoginSync(@Body request: ValidateLoginRequest): Deferred<Response<ValidateLoginResponse>>

    @Headers("Accept: application/json", "Content-Type: application/json;charset=UTF-8")
    @POST("api/v1/idm/validateSecurityToken")
    fun validateSecurityToken(@Body request: ValidateSecurityTokenRequest): Deferred<Response<Unit>>

    @Headers("Accept: application/json", "Content-Type: application/json;charset=UTF-8")
    @POST("api/v1/authorized/idm/verifyEmail")
    fun verifyEmailSync(@Body request: VerifyEmailRequest): Deferred<Response<VerifyEmailResponse>>

    @Headers("Accept: application/json", "Content-Type: application/json;charset=UTF-8")
    @POST("api/v1/authorized/elevated/credit/activate/{type}")
    fun requestBranoDexSync(@Path("type") type: BranoDexType): Deferred<Response<Unit>>

    @GET("api/v1/authorized/elevated/sharing/getTargetMsisns")
    @Headers("Accept: application/json", "Content-Type: application/json;charset=UTF-8")
    fun getElevatedTransferTargetMsisdns(@Query("type") targetType: CloudTransferTargetType): Deferred<List<CloudTransferTargetMsisdnsResponse>>

    @GET("api/v2/authorized/elevated/sharing/getEligibleBuckets")
    @Headers("Accept: application/json", "Content-Type: application/json;charset=UTF-8")
    fun getTransferEligibleBuckets(@Query("type") type: CloudTransferType): Deferred<List<CloudTransferBucketsResponse>>

    @GET("/api/v1/authorized/elevated/benefit/list")
    @Headers("Accept: application/json;charset=UTF-8", "Content-Type: application/json;charset=UTF-8")
    fun getBenefitsList(
            @Query("fetchResources") fetchResources: Boolean,
            @Query("fetchCoupons") fetchCoupons: Boolean
    ): Deferred<BenefitsListResponse>

    @GET("/api/v1/authorized/elevated/promotions")
    @Headers("Accept: application/json;charset=UTF-8", "Content-Type: application/json;charset=UTF-8")
    fun getLinkedPromotions(): Deferred<List<PromotionResponse>>

    @GET("api/v1/labeeb")
    @Headers("Accept: application/zip")
    @Streaming
    fun downloadLabeebAsync(
        @Query("lastVersion") lastVersion: Int
    ): Deferred<ResponseBody>

    @GET("api/v1/authorized/elevated/sharing/getTransferHistory")
    @Headers("Accept: application/json", "Content-Type: application/json;charset=UTF-8")
    fun getTransferHistory(@Query("numberOfDays") numberOfDays: Int?): Deferred<List<CloudTransferHistory>>

    @GET("/api/v3/authorized/elevated/linking/getLinkedMsisdns")
    @Headers("Accept: application/json;charset=UTF-8", "Content-Type: application/json;charset=UTF-8")
    fun getLinkedMsisdns(@Query("installationId") installationId: String): Deferred<List<SubscriberNumber>>

    @GET("/api/v4/authorized/elevated/billing/quick/payment/info")
    @Headers("Accept: application/json;charset=UTF-8", "Content-Type: application/json;charset=UTF-8")
    fun fetchLoggedInQuickPaymentDetails(
        @Query(value = "msisdn", encoded = true) msisdn: String,
        @Query("amount") amount: Double,
        @Query("card") cardToken: String
    ): Deferred<BillInfoDetailsResponse>

    @Headers("Accept: application/json;charset=UTF-8", "Content-Type: application/json;charset=UTF-8")
    @POST("/api/v1/authorized/elevated/benefit/delete/{benefitId}")
    fun deleteBenefit(
            @Path("benefitId") benefitId: String,
            @Query("benefitName") benefitName: String
    ): Deferred<Response<Unit>>

    @Headers("Accept: application/json;charset=UTF-8", "Content-Type: application/json;charset=UTF-8")
    @POST("/api/v2/authorized/elevated/benefit/{benefitId}")
    fun enrollBenefit(
            @Path("benefitId") benefitId: String,
            @Query("benefitName") benefitName: String
    ): Deferred<Response<Unit>>

    @GET("/api/v4/billing/payment/info")
    @Headers("Accept: application/json;charset=UTF-8", "Content-Type: application/json;charset=UTF-8")
    fun fetchOthersBillPaymentDetailsNoLoginAsync(
        @Query("identification") identification: String,
        @Query("identificationType") identificationType: String,
        @Query("amount") amount: Double,
        @Query("card") cardToken: String,
        @Header("VFQA-App") vfqa: String = "vfqaiphone1.0"
    ): Deferred<BillInfoDetailsResponse>

    @GET("/api/v3/authorized/elevated/recharge/product/{rechargeId}/payment/info")
    @Headers("Accept: application/json;charset=UTF-8", "Content-Type: application/json;charset=UTF-8")
    fun fetchRechargePaymentDetailsLoggedInAsync(
        @Path("rechargeId") rechargeProductId: String,
        @Query(value = "msisdn", encoded = true) msisdn: String,
        @Query("card") cardToken: String,
        @Header("VFQA-App") vfqa: String = "vfqaiphone1.0"
    ): Deferred<BillInfoDetailsResponse>

    @Headers("Accept: application/json;charset=UTF-8", "Content-Type: application/json;charset=UTF-8")
    @POST("/api/v4/authorized/elevated/product/activate/{productId}")
    fun activateProduct(
            @Path(value = "productId", encoded = true) productId: String,
            @Query(value = "productName", encoded = true) productName: String,
            @Body request: ActivateFromRecharge
    ): Deferred<Response<Unit>>

    @Headers("Accept: application/json", "Content-Type: application/json;charset=UTF-8")
    @POST("/api/v1/otp/fl/activate/{msisdn}")
    fun activateFamilyLineOtp(@Path("msisdn") msisdn: String, @Body otpRequest: ActivationOtpRequest):
            Deferred<ActivationResponse>

    @Headers("Accept: application/json;charset=UTF-8", "Content-Type: application/json;charset=UTF-8")
    @POST("/api/v2/authorized/login/other/check")
    fun checkLoginNumberAsync(@Body checkRequest: CheckRequest): Deferred<CheckResponse>

    @Headers("Accept: application/json", "Content-Type: application/json;charset=UTF-8")
    @POST("api/v1/authorized/email/payment/confirmation")
    fun sendAuthorizedEmailReceiptAsync(
        @Body request: EmailReceiptRequest
    ): Deferred<Response<Unit>>

    @Headers("Accept: application/json", "Content-Type: application/json;charset=UTF-8")
    @POST("api/v1/authorized/elevated/payment/token")
    fun noStoreCreditCard(@Body request: SaveCardRequest, @Query("store") store: Boolean = false): Deferred<Response<SaveCardResponse>>

    @GET("api/v1/authorized/elevated/sharing/getTargetMsisns")
    @Headers("Accept: application/json", "Content-Type: application/json;charset=UTF-8")
    fun getTransferTargetMsisdns(@Query("type") targetType: CloudTransferTargetType): Deferred<List<CloudTransferTargetMsisdnsResponse>>

    @GET("api/v1/authorized/elevated/sharing/getEligibility")
    @Headers("Accept: application/json", "Content-Type: application/json;charset=UTF-8")
    fun getTransferEligibility(@Query("type") type: CloudTransferType?): Deferred<CloudTransferEligibilityResponse>

    @GET("/api/v2/authorized/elevated/offer/list")
    @Headers("Accept: application/json;charset=UTF-8", "Content-Type: application/json;charset=UTF-8")
    fun getOfferList(): Deferred<OfferResponse>

    @GET("api/v1/authorized/elevated/advanced-credit/history")
    @Headers("Accept: application/json", "Content-Type: application/json;charset=UTF-8")
    fun getAdvancedCreditHistory(@Query("backendPage") backendPage: Int): Deferred<AdvancedCreditHistoryResponse>

    @GET("/api/v1/otp/fl/generate/{msisdn}")
    @Headers("Accept: application/json", "Content-Type: application/json;charset=UTF-8")
    fun generateGsmOtpAsync(@Path("msisdn") msisdn: String): Deferred<ResponseBody>

    @GET("api/v1/authorized/elevated/sharing/recurring-transfer/getEligibleBuckets")
    @Headers("Accept: application/json", "Content-Type: application/json;charset=UTF-8")
    fun getRecurringTransferEligibleBuckets(
        @Query("targetMsisdn") targetMsisdn: String,
            @Query("targetPlan") targetPlan: String): Deferred<List<RecurringTransferBucket>>

    @Headers("Accept: application/json", "Content-Type: application/json;charset=UTF-8")
    @POST("api/v1/authorized/elevated/payment/token")
    fun deleteCreditCard(@Body request: SaveCardRequest, @Query("delete") delete: Boolean = true): Deferred<Response<SaveCardResponse>>

    @GET("api/v4/authorized/elevated/payment/cards")
    @Headers("Accept: application/json", "Content-Type: application/json;charset=UTF-8")
    fun getElevatedSavedCardsV4(): Deferred<List<PaymentCardResponse>>

    @GET("/api/v1/promotions/{id}")
    @Headers("Accept: application/json;charset=UTF-8", "Content-Type: application/json;charset=UTF-8")
    fun getPromotionDetail(@Path("id") promotionId: Int): Deferred<PromotionDetailResponse>

    @POST("/api/v1/authorized/elevated/bill-limit/activate")
    fun activateBillLimit(@Query("amount") amount: String): Deferred<Response<Unit>>

    @GET("api/v3/authorized/elevated/sharing/getEligibleBuckets")
    @Headers("Accept: application/json", "Content-Type: application/json;charset=UTF-8")
    fun getSubscriptionBucketList(
        @Query("targetMsisdn") targetMsisdn: String,
            @Query("targetPlan") targetPlan: String): Deferred<List<SubscriptionBucket>>

    @Headers("Accept: application/json", "Content-Type: application/json;charset=UTF-8")
    @POST("api/v1/authorized/elevated/payment/token")
    fun replaceCreditCard(@Body request: SaveCardRequest, @Query("replace") replace: Boolean = true): Deferred<Response<SaveCardResponse>>

    @Headers("Accept: application/json;charset=UTF-8", "Content-Type: application/json;charset=UTF-8")
    @POST("/api/v1/authorized/elevated/vas/activate")
    fun activateVas(): Deferred<Response<Unit>>

    @GET("/api/v1/authorized/elevated/promotions/{id}")
    @Headers("Accept: application/json;charset=UTF-8", "Content-Type: application/json;charset=UTF-8")
    fun getLinkedPromotionDetail(@Path("id") promotionId: Int): Deferred<PromotionDetailResponse>

    @Headers("Accept: application/json", "Content-Type: application/json;charset=UTF-8")
    @POST("/api/v1/otp/generate/{msisdn}")
    fun generateOtpAsync(@Path("msisdn") msisdn: String): Deferred<ResponseBody>

    @GET("/api/v1/authorized/elevated/benefit/coupon/{benefitId}")
    @Headers("Accept: application/json;charset=UTF-8", "Content-Type: application/json;charset=UTF-8")
    fun getBenefitCoupon(
            @Path("benefitId") benefitId: String,
            @Query("benefitName") benefitName: String
    ): Deferred<BenefitCouponResponse>

    @GET("/api/v1/authorized/elevated/bill-limit/info")
    @Headers("Accept: application/json;charset=UTF-8", "Content-Type: application/json;charset=UTF-8")
    fun getBillLimitInfo(): Deferred<Response<BillLimitResponse>>

    @Headers("Accept: application/json;charset=UTF-8", "Content-Type: application/json;charset=UTF-8")
    @POST("/api/v1/authorized/elevated/sellenix/add/{cardNumber}")
    fun addSellenixCard(@Path("cardNumber") cardNumber: String): Deferred<Response<Unit>>

    @GET("/api/v4/authorized/elevated/usage")
    @Headers("Accept: application/json;charset=UTF-8", "Content-Type: application/json;charset=UTF-8")
    fun getUsage(): Deferred<UsageResponse>

    @GET("/api/v3/authorized/elevated/linking/getLinkedMsisdns")
    @Headers("Accept: application/json;charset=UTF-8", "Content-Type: application/json;charset=UTF-8")
    fun getLinkedLines(
            @Query("installationId") installationId: String
    ): Deferred<List<SubscriberNumber>>

    @GET("api/v2/authorized/elevated/sharing/getEligibility")
    @Headers("Accept: application/json", "Content-Type: application/json;charset=UTF-8")
    fun getCloud2TransferEligibility(): Deferred<CloudTransferEligibilityResponse>

    @GET("api/v2/payment/cards")
    @Headers("Accept: application/json", "Content-Type: application/json;charset=UTF-8")
    fun getSavedCards(@Query("os") os: String): Deferred<List<PaymentCardResponse>>

    @GET("api/v2/authorized/elevated/payment/cards")
    @Headers("Accept: application/json", "Content-Type: application/json;charset=UTF-8")
    fun getElevatedSavedCards(): Deferred<List<PaymentCardResponse>>

    @GET("/api/v1/authorized/elevated/adobe-streams/code")
    @Headers("Accept: application/json", "Content-Type: application/json;charset=UTF-8")
    fun getAdobeAuthCode(@Query("encryptedMsisdn") encryptedMsisdn: String): Call<ResponseBody>

    @GET("api/v1/authorized/elevated/flex-allocation/status")
    @Headers("Accept: application/json", "Content-Type: application/json;charset=UTF-8")
    fun getSyreRexStatus(): Deferred<SyreRexStatusResponse>

    @GET("api/v4/payment/cards")
    @Headers("Accept: application/json", "Content-Type: application/json;charset=UTF-8")
    fun getSavedCardsV4(@Query("os") os: String): Deferred<List<PaymentCardResponse>>

    @GET("/api/v1/promotions")
    @Headers("Accept: application/json;charset=UTF-8", "Content-Type: application/json;charset=UTF-8")
    fun getPromotions(): Deferred<List<PromotionResponse>>

    @POST("/api/v1/authorized/elevated/bill-limit/update")
    fun updateBillLimit(@Query("amount") amount: String): Deferred<Response<Unit>>

    @GET("api/v1/authorized/elevated/qatari/id")
    @Headers("Accept: application/json", "Content-Type: application/json;charset=UTF-8")
    fun getQatariId(): Deferred<QatariIdResponse>

    @GET("api/v1/authorized/elevated/push/{pushId}")
    @Headers("Accept: application/json;charset=UTF-8", "Content-Type: application/json;charset=UTF-8")
    fun getUnicaOffer(@Path("pushId") pushId: String): Deferred<UnicaOfferResponse>

    @GET("/api/v5/recharge/product")
    @Headers("Accept: application/json;charset=UTF-8", "Content-Type: application/json;charset=UTF-8")
    fun getRechargeProducts(): Deferred<List<RechargeProductsResponse>>

    @Headers("Accept: application/json;charset=UTF-8", "Content-Type: application/json;charset=UTF-8")
    @POST("/api/v1/authorized/elevated/sellenix/update/{cardNumber}")
    fun updateSellenixCard(@Path("cardNumber") cardNumber: String): Deferred<Response<Unit>>

    @GET("api/v1/authorized/elevated/credit/loan")
    @Headers("Accept: application/json", "Content-Type: application/json;charset=UTF-8")
    fun getCurrentLoan(): Deferred<CurrentLoanResponse>

    @GET("/api/v1/authorized/elevated/vas")
    @Headers("Accept: application/json;charset=UTF-8", "Content-Type: application/json;charset=UTF-8")
    fun getVasConditions(): Deferred<ProductsVasConditionResponse>

    @GET("/api/v4/authorized/elevated/billing/info")
    @Headers("Accept: application/json", "Content-Type: application/json;charset=UTF-8")
    fun getBillInfo(): Deferred<BillInfoResponse>

    @Headers("Accept: application/json", "Content-Type: application/json;charset=UTF-8")
    @POST("api/v1/authorized/elevated/payment/salary-card/report")
    fun reportSalaryCardSync(): Deferred<Response<Unit>>

    @Headers("Accept: application/json;charset=UTF-8", "Content-Type: application/json;charset=UTF-8")
    @POST("/api/v2/authorized/elevated/sellenix/delete")
    fun deleteSellenixCard(): Deferred<Response<Unit>>

    @Headers("Accept: application/json;charset=UTF-8", "Content-Type: application/json;charset=UTF-8")
    @POST("/api/v3/authorized/login")
    fun login(): Deferred<Response<Unit>>

    @GET("/api/v5/authorized/elevated/product/list")
    @Headers("Accept: application/json;charset=UTF-8", "Content-Type: application/json;charset=UTF-8")
    fun getProducts(): Deferred<ProductsCategoriesResponse>

    @GET("/api/v1/authorized/elevated/sellenix/profile")
    @Headers("Accept: application/json;charset=UTF-8", "Content-Type: application/json;charset=UTF-8")
    fun getSellenixProfile(): Deferred<SellenixProfileResponse>

    @GET("api/v1/authorized/elevated/flex-allocation/products")
    @Headers("Accept: application/json", "Content-Type: application/json;charset=UTF-8")
    fun getSyreRexBundles(): Deferred<List<SyreRexBundlesResponse>>

    @GET("/api/v2/authorized/elevated/incident")
    @Headers("Accept: application/json;charset=UTF-8", "Content-Type: application/json;charset=UTF-8")
    fun getIncidentTicketsAsync(): Deferred<TicketsResponse>

    @Headers("Accept: application/json;charset=UTF-8", "Content-Type: application/json;charset=UTF-8")
    @POST("/api/v3/authorized/activation")
    fun activateAuthorized(): Deferred<Response<Unit>>

    @Headers("Accept: application/json;charset=UTF-8", "Content-Type: application/json;charset=UTF-8")
    @POST("/api/v1/authorized/elevated/vas/deactivate")
    fun deactivateVasSync(): Deferred<Response<Unit>>

    @GET("/api/v6/authorized/dashboard")
    @Headers("Accept: application/json", "Content-Type: application/json;charset=UTF-8")
    fun getDashboard(): Deferred<DashboardResponse>
}
