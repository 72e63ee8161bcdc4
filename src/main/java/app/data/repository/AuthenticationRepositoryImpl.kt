package app.data.repository

import app.chatbot.domain.Refreshable
import app.network3.AppNetworkInterface
import kotlinx.coroutines.Deferred
import okhttp3.ResponseBody
import qa.vodafone.myvodafone.data.models.AccountProfileRequest
import qa.vodafone.myvodafone.data.models.LinkMsisdnRequest
import qa.vodafone.myvodafone.data.models.LinkMsisdnResponse
import qa.vodafone.myvodafone.data.models.SignUpRequest
import qa.vodafone.myvodafone.data.models.SignUpResponse
import qa.vodafone.myvodafone.data.models.VerifyEmailRequest
import qa.vodafone.myvodafone.data.models.VerifyEmailResponse
import qa.vodafone.myvodafone.data.models.ActivationOtpRequest
import qa.vodafone.myvodafone.data.models.ActivationResponse
import qa.vodafone.myvodafone.data.models.GenerateSecurityTokenRequest
import qa.vodafone.myvodafone.data.models.GetLoginIdRequest
import qa.vodafone.myvodafone.data.models.GetLoginIdResponse
import qa.vodafone.myvodafone.data.models.LoginIdmRequest
import qa.vodafone.myvodafone.data.models.LoginIdmResponse
import qa.vodafone.myvodafone.data.models.LoginProfileResponse
import qa.vodafone.myvodafone.data.models.LoginRequest
import qa.vodafone.myvodafone.data.models.PreferenceNumberResponse
import qa.vodafone.myvodafone.data.models.QatariIdResponse
import qa.vodafone.myvodafone.data.models.SubscriberNumber
import qa.vodafone.myvodafone.data.models.UpdatePasswordRequest
import qa.vodafone.myvodafone.data.models.UpdatePasswordResponse
import qa.vodafone.myvodafone.data.models.ValidateLoginRequest
import qa.vodafone.myvodafone.data.models.ValidateLoginResponse
import qa.vodafone.myvodafone.data.models.ValidateSecurityTokenRequest
import qa.vodafone.myvodafone.domain.entity.User

class AuthenticationRepositoryImpl private constructor(private val appNetworkInterface: AppNetworkInterface) : Refreshable {

    suspend fun fetchAccount(request: AccountProfileRequest): Deferred<User> =
        appNetworkInterface.retrieveAccountProfile(request)

    suspend fun fetchAccountQatariId(): Deferred<QatariIdResponse> =
        appNetworkInterface.getQatariId()

    suspend fun fetchFixedAccountMsisdns(installationId: String): Deferred<List<SubscriberNumber>> =
        appNetworkInterface.getLinkedLines(installationId)

    suspend fun fetchAccountMsisdns(installationId: String): Deferred<List<SubscriberNumber>> =
        appNetworkInterface.getLinkedMsisdns(installationId)

    suspend fun generateOtp(msisdn: String): Deferred<ResponseBody> = appNetworkInterface.generateOtpAsync(msisdn)

    suspend fun generateFixedOtp(msisdn: String): Deferred<ResponseBody> = appNetworkInterface.generateGsmOtpAsync(msisdn)

    suspend fun activateOtp(msisdn: String, request: ActivationOtpRequest): Deferred<ActivationResponse> =
        appNetworkInterface.activateOtp(msisdn, request)

    suspend fun activateFixedOtp(msisdn: String, request: ActivationOtpRequest): Deferred<ActivationResponse> =
        appNetworkInterface.activateFamilyLineOtp(msisdn, request)

    suspend fun fetchPreferenceNumber(number: String): Deferred<PreferenceNumberResponse> =
        appNetworkInterface.getNotificationPreferenceNumber(number)

    suspend fun login(): Deferred<retrofit2.Response<Unit>> = appNetworkInterface.login()

    suspend fun fetchLoginProfile(request: LoginRequest): Deferred<LoginProfileResponse> =
        appNetworkInterface.loginProfile(request)

    suspend fun updatePassword(request: UpdatePasswordRequest): Deferred<retrofit2.Response<UpdatePasswordResponse>> =
        appNetworkInterface.updatePasswordSync(request)

    suspend fun fetchLoginId(msisdn: String): Deferred<retrofit2.Response<GetLoginIdResponse>> =
        appNetworkInterface.getLoginIdSync(GetLoginIdRequest(msisdn))

    suspend fun loginIdm(request: LoginIdmRequest): Deferred<retrofit2.Response<LoginIdmResponse>> =
        appNetworkInterface.loginIdmSync(request)

    suspend fun generateSecurityToken(request: GenerateSecurityTokenRequest): Deferred<retrofit2.Response<Unit>> =
        appNetworkInterface.generateSecurityTokenSync(request)

    suspend fun validateSecurityToken(request: ValidateSecurityTokenRequest): Deferred<retrofit2.Response<Unit>> =
        appNetworkInterface.validateSecurityToken(request)

    suspend fun verifyEmail(request: VerifyEmailRequest): Deferred<retrofit2.Response<VerifyEmailResponse>> =
        appNetworkInterface.verifyEmailSync(request)

    suspend fun signUp(request: SignUpRequest): Deferred<retrofit2.Response<SignUpResponse>> =
        appNetworkInterface.signUpSync(request)

    suspend fun linkMsisdn(request: LinkMsisdnRequest): Deferred<retrofit2.Response<LinkMsisdnResponse>> =
        appNetworkInterface.emailLinkMsisdnSync(request)

    suspend fun validateLogin(request: ValidateLoginRequest): Deferred<retrofit2.Response<ValidateLoginResponse>> =
        appNetworkInterface.validateLoginSync(request)

    companion object {
        @Volatile
        private var instance: AuthenticationRepositoryImpl? = null

        fun getInstance(appNetworkInterface: AppNetworkInterface) =
            instance ?: synchronized(this) {
                instance ?: AuthenticationRepositoryImpl(appNetworkInterface).also {
                    instance = it
                }
            }

        fun instance(appNetworkInterface: AppNetworkInterface) = getInstance(appNetworkInterface)

        fun from(appNetworkInterface: AppNetworkInterface) = getInstance(appNetworkInterface)
    }
}
