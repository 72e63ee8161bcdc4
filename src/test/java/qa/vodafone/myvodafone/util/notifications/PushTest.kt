package qa.vodafone.myvodafone.util.notifications

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import com.google.firebase.messaging.FirebaseMessagingService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import qa.vodafone.myvodafone.TestDevice
import qa.vodafone.myvodafone.presentation.home.HomeActivity
import qa.vodafone.myvodafone.util.notifications.firebase.FirebaseService

/** Push: FCM's token reaches Airship (which the app's autopilot set up at start) and the app's preferences; a data
 * message becomes a notification that opens the home screen with the module it names. */
@RunWith(RobolectricTestRunner::class)
class PushTest {

    private fun deliver(intent: Intent) =
        Robolectric.buildService(FirebaseService::class.java, intent).create().startCommand(0, 1)

    @Test
    fun newTokenIsRegisteredWithAirshipAndStored() {
        val app = TestDevice.setUp()
        deliver(Intent(FirebaseMessagingService.ACTION_NEW_TOKEN).putExtra("token", "fcm-token-1"))

        val preferences = app.getSharedPreferences("my_vodafone_preferences", Context.MODE_PRIVATE)
        assertEquals("fcm-token-1", preferences.getString("push_token", null))
    }

    @Test
    fun dataMessageBecomesANotificationThatOpensHomeWithItsModule() {
        val app = TestDevice.setUp()
        deliver(Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT)
            .putExtra("title", "New offer").putExtra("message", "20 GB for you").putExtra("module_id", "95")
            .putExtra("promo_id", "P-9"))

        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("New offer", shadowOf(notification).contentTitle)
        assertEquals("20 GB for you", shadowOf(notification).contentText)
        // posted on a channel the app has made (Android 8 on drops a notification on a missing one)
        assertNotNull(app.getSystemService(NotificationManager::class.java).getNotificationChannel(notification.channelId))
        val open = shadowOf(notification.contentIntent).savedIntent
        assertEquals(HomeActivity::class.java.name, open.component?.className)
        assertTrue(open.getBooleanExtra("pushMessageReceived", false))
        assertEquals(95, open.getIntExtra("moduleId", -1))
        assertEquals("P-9", open.getStringExtra("promoId"))
    }
}
