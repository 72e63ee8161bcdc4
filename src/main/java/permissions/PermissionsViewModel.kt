/*
 * Backs the permissions screen. On construction it posts a splash event. It passes screen views
 * and button clicks on to an analytics tracker, and on request it reads the app's version code and
 * stores it in local preferences. The preferences, system-info and session objects come from
 * getInstance factories.
 */
package permissions

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.data.repository.LocalPreferencesRepositoryImpl
import app.data.repository.SessionRepositoryImpl
import app.data.repository.SystemInfoRepositoryImpl
import app.domain.usecase.AnalyticsUseCase
import app.util.Event
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class PermissionsViewModel(
    application: Application,
) : AndroidViewModel(application) {


    private val permissionsStore = LocalPreferencesRepositoryImpl.getInstance(application)
    private val systemInfoRepositoryImpl = SystemInfoRepositoryImpl.getInstance(application)
    private val navigator = AnalyticsUseCase.AnalyticsTracker.create(
        SessionRepositoryImpl.getInstance()
    )

    private val showSplashEventData = MutableLiveData<Event<Unit>>()


    private suspend fun storeCurrentVersion(currentVersion: String) {
        permissionsStore.storeApplicationVersion(currentVersion)
    }

    fun getShowSplashEvent(): MutableLiveData<Event<Unit>> = showSplashEventData


    fun permissionsScreen() {
        navigator.showPermissionsScreen()
    }

    fun permissionsScreenButtonClick() {
        navigator.showPermissionsScreenButtonClick()
    }

    fun updateVersion() {
        // Runs in GlobalScope, so the read and the store are not cancelled when this view model is
        // cleared.
        GlobalScope.launch {
            val currentVersion = systemInfoRepositoryImpl.getVersionCode()
            storeCurrentVersion(currentVersion)
        }
    }

    init {
        // Set during construction, so observers that subscribe later still get this value as the
        // LiveData's current value.
        showSplashEventData.value = Event(Unit)
    }

}
