package presentation.home

import app.data.repository.BillingRepositoryImpl
import app.data.repository.DashboardRepositoryImpl
import app.data.repository.LocalPreferencesRepositoryImpl
import app.data.repository.SessionRepositoryImpl
import app.domain.usecase.LanguageUseCase
import app.domain.usecase.SessionUseCase
import org.robolectric.RuntimeEnvironment
import qa.vodafone.myvodafone.TestDevice
import stubs.backend.BackendServer

/**
 * The session a home test starts from: a prepaid line logged in on the app's login screen with the backend stand-in
 * (97455000001 by header enrichment, the expired 97455000006 by its OTP), or no one.
 */
object HomeSession {

    private val session = SessionUseCase(SessionRepositoryImpl.getInstance())

    fun logInPrepaid() = logIn("97455000001", null)

    fun logInExpiredPrepaid() = logIn("97455000006", "666666")

    private fun logIn(msisdn: String, otp: String?) {
        LanguageUseCase(SessionRepositoryImpl.getInstance(), LocalPreferencesRepositoryImpl.getInstance(RuntimeEnvironment.getApplication()))
            .setAppLanguage("en")
        TestDevice.logInOnScreen(msisdn, otp)
    }

    /** Lets the app run (main thread and network) until [done], for at most [millis] of the app's time. */
    fun waitFor(millis: Long = 120_000, done: () -> Boolean) {
        var left = millis
        while (!done() && left > 0) {
            TestDevice.runFor(100)
            left -= 100
        }
    }

    /**
     * What a home test changed in the lasting state (session, language, the backend's logins, the repositories bound to
     * the app's client) goes back to a new phone's.
     */
    fun reset() {
        val app = RuntimeEnvironment.getApplication()
        session.resetUserInfo()
        BackendServer.reset()
        // the repositories home bound to the app's client are made anew for the next test's client
        for (repository in listOf(DashboardRepositoryImpl::class.java, BillingRepositoryImpl::class.java)) {
            repository.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        }
        LanguageUseCase(SessionRepositoryImpl.getInstance(), LocalPreferencesRepositoryImpl.getInstance(app)).setAppLanguage("")
    }

    fun logOut() = session.resetUserInfo()
}
