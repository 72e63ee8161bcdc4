/*
 * Configures the Airship push SDK through its Autopilot hooks. createAirshipConfigOptions supplies
 * keys, sender id, analytics and icons from resources before takeoff. onAirshipReady then turns
 * user notifications on and attaches one NotificationService as the push, registration and
 * notification listener.
 */
package qa.vodafone.myvodafone.util.notifications.urbanairship

import android.content.Context
import com.urbanairship.AirshipConfigOptions
import com.urbanairship.Autopilot
import com.urbanairship.UAirship
import app.notifications.urbanairship.NotificationService
import qa.vodafone.myvodafone.R

/**
 * Setting up any configuration once the Airship Takeoff has finished.
 */
class UrbanAirshipPilot : Autopilot() {

    override fun onAirshipReady(airship: UAirship) {
        // Enable user notifications in Urban-Airship
        with(airship.pushManager) {
            // The flag is written straight into the preference store as the string "true" instead
            // of going through a setter.
            preferenceDataStore
                    .put("com.urbanairship.push.USER_NOTIFICATIONS_ENABLED", true.toString())
            isPushAvailable
        }

        // One service instance handles push, registration and notification callbacks
        val notificationService = NotificationService()
        airship.pushManager.addPushListener(notificationService)
        airship.pushManager.addRegistrationListener(notificationService)
        // Unlike the two add calls above, which append, this assignment replaces any notification
        // listener set earlier.
        airship.pushManager.notificationListener = notificationService
    }

    /**
     * Both development and production key pairs are supplied, and the SDK's production setting
     * decides which pair is used.
     */
    override fun createAirshipConfigOptions(context: Context): AirshipConfigOptions {

        return AirshipConfigOptions.Builder()
                .setDevelopmentAppKey(context.getString(R.string.airship_dev_key))
                .setDevelopmentAppSecret(context.getString(R.string.airship_dev_secret))
                .setProductionAppKey(context.getString(R.string.airship_prod_key))
                .setProductionAppSecret(context.getString(R.string.airship_prod_secret))
                .setGcmSender(context.getString(R.string.fcm_sender_id))
                .setAnalyticsEnabled(true)
                .setNotificationIcon(R.drawable.ic_notification_vflogo)
                .setNotificationLargeIcon(R.drawable.ic_vdf_icon_red_shadow_new)
                .build()
    }
}
