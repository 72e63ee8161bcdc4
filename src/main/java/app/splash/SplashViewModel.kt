/*
 * Loads the app's stored resources when the splash view model is created, then signals
 * canFinishAnimation once they are ready. The stored resources and labeeb data are processed on
 * the IO dispatcher. The result is awaited on the main dispatcher. Validation and menu processing
 * then start in the background, and a one-shot Event is posted.
 */
package app.splash

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.data.repository.LocalPreferencesRepositoryImpl
import app.data.repository.ResourcesRepositoryImpl
import app.domain.usecase.ResourcesUserCase
import app.network3.AppNetworkClient
import app.util.Event
import kotlinx.coroutines.*

internal class SplashViewModel(
    application: Application
) : AndroidViewModel(application) {

    private val ioJob = Job()
    private val mainJob = Job()
    private val mainScope = CoroutineScope(Dispatchers.IO + mainJob)
    private val ioScope = CoroutineScope(Dispatchers.Main + ioJob)
    private val resourcesUserCase = ResourcesUserCase(
        application,
        ResourcesRepositoryImpl.getInstance(AppNetworkClient.getInstance().client),
        LocalPreferencesRepositoryImpl.getInstance(application)
    )

    val canFinishAnimation: MutableLiveData<Event<Unit>> by lazy { MutableLiveData<Event<Unit>>() }


    init {

        val resourcesTask = mainScope.async {
            resourcesUserCase.processStoredApplicationResources()
            resourcesUserCase.processStoredApplicationLabeeb()
            true
        }

        ioScope.launch {
            resourcesTask.await()

            // GlobalScope's job is not a child of ioJob, so onCleared does not cancel this work.
            // It also is not awaited before the event is posted.
            GlobalScope.launch {
                resourcesUserCase.validateApplicationResourcesAndProcess()
                resourcesUserCase.processStoredApplicationMenuResources()
            }

            // LiveData only allows a direct value assignment on the main thread. ioScope runs on
            // Dispatchers.Main, so that requirement is met here.
            canFinishAnimation.value = Event(Unit)
        }
    }

    override fun onCleared() {
        mainJob.cancel()
        ioJob.cancel()
        super.onCleared()
    }

}
