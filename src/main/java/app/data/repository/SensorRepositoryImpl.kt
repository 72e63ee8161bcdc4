package app.data.repository

import android.app.Application
import androidx.lifecycle.MutableLiveData
import app.chatbot.domain.Observable
import app.util.DeviceSensorManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The device's shakes, from the accelerometer, as a LiveData that turns true on each shake. */
class SensorRepositoryImpl private constructor(application: Application) : Observable, DeviceSensorManager.ShakeListener {

    val shakesLiveData = MutableLiveData<Boolean>()

    private val deviceSensorManager = DeviceSensorManager(application, this)

    suspend fun startListeningShakes() = withContext(Dispatchers.Main) {
        deviceSensorManager.startListeningShakes()
    }

    suspend fun stopListeningShakes() = withContext(Dispatchers.Main) {
        deviceSensorManager.stopListeningShakes()
    }

    fun onShake() {
        shakesLiveData.postValue(true)
    }

    companion object {
        @Volatile
        private var instance: SensorRepositoryImpl? = null

        fun getInstance(application: Application) =
            instance ?: synchronized(this) {
                instance ?: SensorRepositoryImpl(application).also {
                    instance = it
                }
            }
    }
}
