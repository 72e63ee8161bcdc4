package app.data.repository

import android.content.Context
import android.content.SharedPreferences
import app.chatbot.domain.Trackable

/** What the app keeps between runs, in its SharedPreferences. */
class LocalPreferencesRepositoryImpl private constructor(context: Context) : Trackable {

    private val preferences: SharedPreferences =
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

    fun storeLanguage(language: String) = putString(KEY_LANGUAGE, language)

    fun retrieveSelectedLanguage(): String = preferences.getString(KEY_LANGUAGE, "") ?: ""

    fun storeApplicationVersion(version: String) = putString(KEY_APPLICATION_VERSION, version)

    fun retrieveApplicationVersion(): String = preferences.getString(KEY_APPLICATION_VERSION, "") ?: ""

    fun storeResourcesVersion(version: Int) = preferences.edit().putInt(KEY_RESOURCES_VERSION, version).apply()

    fun retrieveResourcesVersion(): Int = preferences.getInt(KEY_RESOURCES_VERSION, 0)

    fun storeLabeebVersion(version: Int) = preferences.edit().putInt(KEY_LABEEB_VERSION, version).apply()

    fun retrieveLabeebVersion(): Int = preferences.getInt(KEY_LABEEB_VERSION, 0)

    fun storePushToken(token: String) = putString(KEY_PUSH_TOKEN, token)

    fun storeSessionToken(token: String) = putString(KEY_SESSION_TOKEN, token)

    fun storeOagApiToken(token: String) = putString(KEY_OAG_API_TOKEN, token)

    fun storeInstallationId(installationId: String) = putString(KEY_INSTALLATION_ID, installationId)

    fun retrieveInstallationId(): String? = preferences.getString(KEY_INSTALLATION_ID, null)

    fun storeIsFirstRun(isFirstRun: Boolean) = preferences.edit().putBoolean(KEY_FIRST_RUN, isFirstRun).apply()

    fun retrieveIsFirstRun(): Boolean = preferences.getBoolean(KEY_FIRST_RUN, true)

    fun storeHasSeenTutorial(hasSeenTutorial: Boolean) =
        preferences.edit().putBoolean(KEY_HAS_SEEN_TUTORIAL, hasSeenTutorial).apply()

    fun storeSelectedAvatarOp(msisdn: String, avatarOp: Int) =
        preferences.edit().putInt(KEY_AVATAR_PREFIX + msisdn, avatarOp).apply()

    fun retrieveSelectedAvatarOp(msisdn: String): Int = preferences.getInt(KEY_AVATAR_PREFIX + msisdn, 0)

    fun storeEmailForReceipt(tag: String, email: String) = putString(KEY_RECEIPT_EMAIL_PREFIX + tag, email)

    fun retrieveEmailForReceipt(tag: String): String = preferences.getString(KEY_RECEIPT_EMAIL_PREFIX + tag, "") ?: ""

    // the IDM session of the account the user logged in with (stored by the IDM login)
    fun getSelectedAccount(): String = preferences.getString(KEY_SESSION_TOKEN, "") ?: ""

    fun storeEncryptedMsisdn(msisdn: String, encryptedMsisdn: String) = putString(KEY_ENCRYPTED_MSISDN_PREFIX + msisdn, encryptedMsisdn)

    fun storeIdmPassword(email: String, encryptedPassword: String) = putString(KEY_IDM_PASSWORD_PREFIX + email, encryptedPassword)

    fun retrieveIdmPassword(email: String): String? = preferences.getString(KEY_IDM_PASSWORD_PREFIX + email, null)

    fun deleteIdmPassword(email: String) = preferences.edit().remove(KEY_IDM_PASSWORD_PREFIX + email).apply()

    fun storeBiometricsEnabled(enabled: Boolean) = preferences.edit().putBoolean(KEY_BIOMETRICS, enabled).apply()

    fun retrieveBiometricsEnabled(): Boolean = preferences.getBoolean(KEY_BIOMETRICS, false)

    fun setBiometricState(enabled: Boolean) = storeBiometricsEnabled(enabled)

    fun getBiometricsEnabled(): Boolean = retrieveBiometricsEnabled()

    private fun putString(key: String, value: String) = preferences.edit().putString(key, value).apply()

    companion object {
        private const val PREFERENCES_NAME = "my_vodafone_preferences"
        private const val KEY_LANGUAGE = "selected_language"
        private const val KEY_APPLICATION_VERSION = "application_version"
        private const val KEY_RESOURCES_VERSION = "resources_version"
        private const val KEY_LABEEB_VERSION = "labeeb_version"
        private const val KEY_PUSH_TOKEN = "push_token"
        private const val KEY_SESSION_TOKEN = "session_token"
        private const val KEY_OAG_API_TOKEN = "oag_api_token"
        private const val KEY_INSTALLATION_ID = "installation_id"
        private const val KEY_FIRST_RUN = "is_first_run"
        private const val KEY_HAS_SEEN_TUTORIAL = "has_seen_tutorial"
        private const val KEY_AVATAR_PREFIX = "avatar_op_"
        private const val KEY_RECEIPT_EMAIL_PREFIX = "receipt_email_"
        private const val KEY_IDM_PASSWORD_PREFIX = "idm_password_"
        private const val KEY_BIOMETRICS = "biometrics_enabled"
        private const val KEY_ENCRYPTED_MSISDN_PREFIX = "encrypted_msisdn_"

        @Volatile
        private var INSTANCE: LocalPreferencesRepositoryImpl? = null

        fun getInstance(context: Context): LocalPreferencesRepositoryImpl =
            INSTANCE ?: synchronized(this) {
                INSTANCE ?: LocalPreferencesRepositoryImpl(context).also { INSTANCE = it }
            }

        fun from(context: Context): LocalPreferencesRepositoryImpl = getInstance(context)

        fun instance(context: Context): LocalPreferencesRepositoryImpl = getInstance(context)
    }
}
