package app.domain.usecase

import android.util.Base64
import app.data.repository.AuthenticationRepositoryImpl
import app.data.repository.LocalPreferencesRepositoryImpl
import app.data.repository.SystemInfoRepositoryImpl
import app.network3.AppNetworkAuthenticator
import app.network3.RequestSigner
import app.util.CryptoHelper
import app.util.Failure
import app.util.Result
import qa.vodafone.myvodafone.data.models.ActivationOtpRequest
import qa.vodafone.myvodafone.data.models.ActivationResponse
import qa.vodafone.myvodafone.data.models.ErrorResponse
import qa.vodafone.myvodafone.data.models.GenerateSecurityTokenRequest
import qa.vodafone.myvodafone.data.models.LinkMsisdnRequest
import qa.vodafone.myvodafone.data.models.LinkMsisdnResponse
import qa.vodafone.myvodafone.data.models.SignUpRequest
import qa.vodafone.myvodafone.data.models.SignUpResponse
import qa.vodafone.myvodafone.data.models.VerifyEmailRequest
import qa.vodafone.myvodafone.data.models.VerifyEmailResponse
import qa.vodafone.myvodafone.data.models.LoginIdmRequest
import qa.vodafone.myvodafone.data.models.LoginRequest
import qa.vodafone.myvodafone.data.models.PreferenceNumberResponse
import qa.vodafone.myvodafone.data.models.UpdatePasswordRequest
import qa.vodafone.myvodafone.data.models.UpdatePasswordResponse
import qa.vodafone.myvodafone.data.models.ValidateLoginRequest
import qa.vodafone.myvodafone.data.models.ValidateLoginResponse
import qa.vodafone.myvodafone.data.models.ValidateSecurityTokenRequest
import qa.vodafone.myvodafone.domain.entity.OtpAuthenticationType
import qa.vodafone.myvodafone.domain.entity.SegmentType
import qa.vodafone.myvodafone.domain.entity.User
import qa.vodafone.myvodafone.domain.entity.UserType
import retrofit2.HttpException
import java.io.IOException

/** Logs a line in: the SMS code (OTP) for a mobile or fixed line, the mobile network's header login, the profile. */
class LoginUseCase(
    private val authenticationRepository: AuthenticationRepositoryImpl,
    private val systemInfoRepository: SystemInfoRepositoryImpl,
    private val localPreferencesRepository: LocalPreferencesRepositoryImpl
) : BaseUseCase() {

    suspend fun generateOtp(msisdn: String, type: OtpAuthenticationType): Result<Failure, Unit> =
        try {
            when (type) {
                OtpAuthenticationType.MSISDN -> authenticationRepository.generateOtp(msisdn).await()
                OtpAuthenticationType.FIXED -> authenticationRepository.generateFixedOtp(msisdn).await()
            }
            Result.Success(Unit)
        } catch (e: Exception) {
            Result.Failure(loginFailure(e))
        }

    /** Sends the code; a right one activates this device for the line, whose API token then signs the requests. */
    suspend fun activateOtp(msisdn: String, otpCode: String, type: OtpAuthenticationType): Result<Failure, ActivationResponse> =
        try {
            val request = ActivationOtpRequest(
                ActivationOtpRequest.ClientInfo(systemInfoRepository.applicationVersion, systemInfoRepository.deviceType,
                    systemInfoRepository.os, systemInfoRepository.osVersion),
                installationId(),
                Base64.encodeToString(CryptoHelper.createKeyPair().public.encoded, Base64.NO_WRAP),
                otpCode
            )
            val response = when (type) {
                OtpAuthenticationType.MSISDN -> authenticationRepository.activateOtp(msisdn, request).await()
                OtpAuthenticationType.FIXED -> authenticationRepository.activateFixedOtp(msisdn, request).await()
            }
            RequestSigner.token = response.apiToken ?: ""
            // the new token's session has picked no line yet: the earlier session's pick goes with no request of it
            AppNetworkAuthenticator.setCurrentMsisdnValue("")
            Result.Success(response)
        } catch (e: Exception) {
            Result.Failure(loginFailure(e))
        }

    /** The number a fixed line's code goes to. */
    suspend fun getPrimaryNumber(msisdn: String): Result<Failure, PreferenceNumberResponse> =
        try {
            Result.Success(authenticationRepository.fetchPreferenceNumber(msisdn).await())
        } catch (e: Exception) {
            Result.Failure(loginFailure(e))
        }

    /** Header enrichment: over mobile data the network tells the server which line calls. */
    suspend fun headerLogin(): Result<Failure, Unit> =
        try {
            val response = authenticationRepository.login().await()
            if (response.isSuccessful) Result.Success(Unit) else Result.Failure(loginFailure(HttpException(response)))
        } catch (e: Exception) {
            Result.Failure(loginFailure(e))
        }

    suspend fun loginProfile(): Result<Failure, User> =
        try {
            val profile = authenticationRepository.fetchLoginProfile(LoginRequest(systemInfoRepository.screenDeviceWidth, null)).await()
            Result.Success(User(profile.msisdn, profile.planName, profile.originalPlanName ?: "",
                UserType.values().firstOrNull { it.name == profile.userType } ?: UserType.UNKNOWN, profile.viewBill,
                SegmentType.values().firstOrNull { it.name == profile.segmentType } ?: SegmentType.UNKNOWN,
                profile.msisdn, profile.subSegment, profile.nationality, profile.userRole, profile.primary,
                profile.backgroundImage ?: "", profile.eligibleMenuItems, profile.oneTimeToken, profile.encryptedMsisdn,
                profile.encryptedShortMsisdn, profile.planPrice, profile.planImageUrl))
        } catch (e: Exception) {
            Result.Failure(loginFailure(e))
        }

    /** The IDM login (e-mail) and user key of the user a line belongs to. */
    suspend fun getLoginId(msisdn: String): Result<Failure, Pair<String, String>> =
        try {
            val response = authenticationRepository.fetchLoginId(msisdn).await()
            val body = response.body()
            if (response.isSuccessful && body != null) Result.Success(Pair(body.loginUserName ?: "", body.uniqueUserKey ?: ""))
            else Result.Failure(idmFailure(HttpException(response)))
        } catch (e: Exception) {
            Result.Failure(idmFailure(e))
        }

    /** E-mail and (encrypted) password; the IDM session token on success. */
    suspend fun login(email: String, password: String): Result<Failure, String> =
        try {
            val response = authenticationRepository.loginIdm(LoginIdmRequest(email, password)).await()
            val token = response.body()?.sessionToken
            if (response.isSuccessful && token != null) Result.Success(token) else Result.Failure(idmFailure(HttpException(response)))
        } catch (e: Exception) {
            Result.Failure(idmFailure(e))
        }

    /** Whether the IDM session is still valid: the user it stands for. */
    suspend fun validateSession(sessionToken: String): Result<Failure, ValidateLoginResponse> =
        try {
            val response = authenticationRepository.validateLogin(ValidateLoginRequest(sessionToken)).await()
            val body = response.body()
            if (response.isSuccessful && body != null) Result.Success(body) else Result.Failure(idmFailure(HttpException(response)))
        } catch (e: Exception) {
            Result.Failure(idmFailure(e))
        }

    /** Sends an IDM security code to a line (MOBILE) or an e-mail address (EMAIL). */
    suspend fun generateSecurityToken(destinationId: String, destinationRequestor: String): Result<Failure, Unit> =
        unitCall { authenticationRepository.generateSecurityToken(GenerateSecurityTokenRequest(destinationId, destinationRequestor)).await() }

    suspend fun validateSecurityToken(otp: String, destinationId: String, destinationRequestor: String): Result<Failure, Unit> =
        unitCall { authenticationRepository.validateSecurityToken(ValidateSecurityTokenRequest(otp, destinationId, destinationRequestor)).await() }

    private suspend fun unitCall(call: suspend () -> retrofit2.Response<Unit>): Result<Failure, Unit> =
        try {
            val response = call()
            if (response.isSuccessful) Result.Success(Unit) else Result.Failure(idmFailure(HttpException(response)))
        } catch (e: Exception) {
            Result.Failure(idmFailure(e))
        }

    /** Sets a new IDM password (RSA-encrypted) for the user the recovery identified. */
    suspend fun updatePassword(msisdn: String, email: String, uniqueUser: String, password: String): Result<Failure, UpdatePasswordResponse> =
        try {
            val response = authenticationRepository.updatePassword(UpdatePasswordRequest(msisdn, email, uniqueUser, password)).await()
            val body = response.body()
            if (response.isSuccessful && body != null) Result.Success(body) else Result.Failure(idmFailure(HttpException(response)))
        } catch (e: Exception) {
            Result.Failure(idmFailure(e))
        }

    /** Whether the e-mail has an IDM account already (status EXISTS, with its user key). */
    suspend fun verifyEmail(msisdn: String, email: String): Result<Failure, VerifyEmailResponse> =
        bodyCall { authenticationRepository.verifyEmail(VerifyEmailRequest(msisdn, email)).await() }

    /** A new IDM account for the e-mail, with the (encrypted) password, holding the line. */
    suspend fun signUp(msisdn: String, email: String, password: String): Result<Failure, SignUpResponse> =
        bodyCall { authenticationRepository.signUp(SignUpRequest(msisdn, password, email)).await() }

    /** Links the line to the e-mail's IDM account, with the code sent to the e-mail. */
    suspend fun linkMsisdn(msisdn: String, email: String, uniqueUserKey: String, otp: String): Result<Failure, LinkMsisdnResponse> =
        bodyCall { authenticationRepository.linkMsisdn(LinkMsisdnRequest(msisdn, email, uniqueUserKey, otp)).await() }

    private suspend fun <T> bodyCall(call: suspend () -> retrofit2.Response<T>): Result<Failure, T> =
        try {
            val response = call()
            val body = response.body()
            if (response.isSuccessful && body != null) Result.Success(body) else Result.Failure(idmFailure(HttpException(response)))
        } catch (e: Exception) {
            Result.Failure(idmFailure(e))
        }

    private fun idmFailure(e: Exception): Failure = when (e) {
        is HttpException -> IdmLoginFailure(mapErrorBody(e, ErrorResponse::class.java)?.errorList?.firstOrNull()?.error ?: "")
        is IOException -> Failure.ApiFailure
        else -> Failure.UnknownError
    }

    private fun installationId(): String =
        localPreferencesRepository.retrieveInstallationId()
            ?: (CryptoHelper.getRandomId() ?: "").also { localPreferencesRepository.storeInstallationId(it) }

    private fun loginFailure(e: Exception): Failure = when (e) {
        is HttpException -> {
            val error = mapErrorBody(e, ErrorResponse::class.java)?.errorList?.firstOrNull()?.error ?: ""
            when (e.code()) {
                401 -> WrongOtpLoginFailure(error)
                429 -> TooManyAttemptsLoginFailure(error)
                400, 404 -> InvalidMsisdnLoginFailure(error)
                else -> Failure.UnknownError
            }
        }
        is IOException -> Failure.ApiFailure
        else -> Failure.UnknownError
    }
}
