/*
 * Detects device shakes from the accelerometer once startListeningShakes registers this listener;
 * stopListeningShakes unregisters it. For each reading, the magnitude of the acceleration vector
 * is compared with the previous reading. That change is added to a decaying force value, and a
 * force above 3 calls onShake on the listener cast to SensorRepositoryImpl.
 */
package app.util

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import app.data.repository.SensorRepositoryImpl

class DeviceSensorManager(context: Context, private val shakeListener: ShakeListener) : SensorEventListener {

    private val sensorManager: SensorManager = (context.getSystemService(Context.SENSOR_SERVICE) as SensorManager)
    private var shakeForce: Float = 0.toFloat()

    /**
     * Starts at standard gravity, so the first reading from a device at rest gives a change near
     * zero.
     */
    private var currentAcceleration = 9.80665f
    private var lastAcceleration = currentAcceleration

    private val shakeThreshold = 3

    /**
     * Listen for device shakes.
     */
    fun startListeningShakes() {

        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME)
    }

    /**
     * Stop listening for device shakes.
     */
    fun stopListeningShakes() {
        sensorManager.unregisterListener(this)
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
    }

    override fun onSensorChanged(event: SensorEvent?) {

        // Shake-related code.
        event?.let {
            val x = event.values[0]
            val y = event.values[1]
            val z = event.values[2]

            lastAcceleration = currentAcceleration

            currentAcceleration = Math.sqrt((x * x + y * y + z * z).toDouble()).toFloat()
            val delta = currentAcceleration - lastAcceleration
            // Keeps 90% of the previous force plus the new change. For example, a force of 2.0 and
            // a change of 1.5 give 3.3.
            shakeForce = shakeForce * 0.9f + delta

            // Every reading above the threshold calls onShake again, because the force is not
            // reset here.
            if (shakeForce > shakeThreshold) {

                (shakeListener as SensorRepositoryImpl).onShake()
            }
        }
    }

    interface ShakeListener
}
