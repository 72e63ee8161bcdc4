package qa.vodafone.myvodafone

import android.content.ContentProvider
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import android.view.View
import app.common.steps.OtpKeyboardFragment
import app.data.repository.LocalPreferencesRepositoryImpl
import app.data.repository.ResourcesRepositoryImpl
import app.data.repository.SessionRepositoryImpl
import app.domain.usecase.ResourcesUserCase
import app.domain.usecase.SharedPreferencesUseCase
import app.network3.AppNetworkAuthenticator
import app.network3.AppNetworkClient
import app.util.AppConfig
import com.airbnb.lottie.LottieCompositionFactory
import android.provider.Settings
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowNetworkInfo
import qa.vodafone.myvodafone.domain.entity.AuthenticationContext
import qa.vodafone.myvodafone.presentation.authentication.AuthenticationActivity
import qa.vodafone.myvodafone.presentation.home.HomeActivity
import stubs.backend.BackendServer
import java.time.Duration

/**
 * The phone and the servers a test runs the app on: a device id, as every phone has one, the manifest's content providers, and the backend
 * stand-in on this machine with its data file reloaded. The app itself (MyVodafoneApp) was started by Robolectric
 * from the manifest, as Android starts it.
 */
object TestDevice {

    fun setUp(): MyVodafoneApp {
        val app = RuntimeEnvironment.getApplication() as MyVodafoneApp
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718")
        // a new process has no FileProvider roots of an earlier app (they are kept per authority; each test's app
        // has its external cache in another folder)
        androidx.core.content.FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.set(null, HashMap<String, Any>())
        // Android creates the manifest's content providers with the app (Airship's start-up provider among them)
        app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers?.forEach {
            Robolectric.buildContentProvider(Class.forName(it.name).asSubclass(ContentProvider::class.java)).create(it)
        }
        // each test is a fresh install in a new process: the preferences singleton and the animations that an
        // earlier test's app loaded are dropped
        LocalPreferencesRepositoryImpl::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
        // made anew for this app at once: the callers that name an earlier app's context (or none) get this one, not
        // that app's preferences (its first run, its language)
        LocalPreferencesRepositoryImpl.getInstance(app)
        LottieCompositionFactory.clearCache(app)
        // nor the line an earlier test's app switched to
        AppNetworkAuthenticator.currentMsisdnValue = ""
        BackendServer.start(app)
        BackendServer.reset()
        return app
    }

    /**
     * Logs a line in on the app's login screen (AuthenticationActivity, which nothing in the tree starts; it has no
     * number field, so the code is asked for the number as its view model does): the SMS code typed on the own
     * keyboard, or without [otp] over mobile data (header enrichment). The splash has read the stored resources first.
     */
    fun logInOnScreen(msisdn: String, otp: String?) {
        val app = RuntimeEnvironment.getApplication()
        ResourcesUserCase(app, ResourcesRepositoryImpl.getInstance(AppNetworkClient.getClient()),
            LocalPreferencesRepositoryImpl.getInstance(app)).processStoredApplicationResources()
        val screen = Robolectric.buildActivity(AuthenticationActivity::class.java).setup()
        if (otp == null) {
            screen.get().viewModel.try3G4GLogin()
        } else {
            screen.get().viewModel.requestOtp(msisdn)
            runFor(3_000)
            typeCode(screen.get(), otp)
        }
        runFor(3_000)
        screen.pause().stop().destroy()
        // the home the login screen closed to is this test's to start, not a screen the test's own one opened
        while (shadowOf(screen.get()).nextStartedActivityForResult != null) Unit
        while (shadowOf(app).nextStartedActivity != null) Unit
    }

    /** The user opens the own keyboard with a tap on a code field (refused while the field is disabled) and types [code] on it. */
    fun typeCode(activity: AuthenticationActivity, code: String) {
        shadowOf(activity.findViewById<View>(R.id.et_login_pin_1)).checkedPerformClick()
        runFor(200)
        val keyboard = activity.supportFragmentManager.findFragmentById(R.id.feedback_fragment) as OtpKeyboardFragment
        val keys = listOf(R.id.keyboard_0, R.id.keyboard_1, R.id.keyboard_2, R.id.keyboard_3, R.id.keyboard_4,
            R.id.keyboard_5, R.id.keyboard_6, R.id.keyboard_7, R.id.keyboard_8, R.id.keyboard_9)
        code.forEach { keyboard.requireView().findViewById<View>(keys[it - '0']).performClick() }
        runFor(5_000)
    }

    /**
     * The app from the launcher (with [intent]) as a user who has seen the tutorial: the splash, the permissions the
     * app asks after an install (not again on a later start), granted, then home.
     */
    fun startHome(intent: Intent? = null): ActivityController<HomeActivity> {
        SharedPreferencesUseCase(LocalPreferencesRepositoryImpl.getInstance(RuntimeEnvironment.getApplication())).updateFirstRun()
        val home = Robolectric.buildActivity(HomeActivity::class.java, intent).setup()
        runFor(10_000)
        val asked = shadowOf(home.get()).lastRequestedPermission ?: return home
        home.get().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
            IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
        return home
    }

    /** The phone's network is Wi-Fi (no header enrichment). */
    fun onWifi() {
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
    }

    /** Back to a guest: the session lives for the whole run, and other tests start from no line. */
    fun logOut() {
        SessionRepositoryImpl.getInstance().getUserInfo().value = null
        SessionRepositoryImpl.getInstance().setAuthenticationContext(AuthenticationContext.NOT_LOGGED_IN)
    }

    /** Forgets the strings bundle an earlier test's app loaded: texts show their keys, as before the first download. */
    fun withoutStrings() {
        AppConfig::class.java.getDeclaredField("translations").apply { isAccessible = true }.set(null, emptyMap<String, String>())
    }

    /** Lets the main thread run, and the app's background work (network, coroutines) finish, for [millis]. */
    fun runFor(millis: Long, step: Long = 100) {
        var left = millis
        while (left > 0) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step))
            left -= step
        }
    }
}
