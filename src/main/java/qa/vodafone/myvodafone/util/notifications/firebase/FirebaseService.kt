package qa.vodafone.myvodafone.util.notifications.firebase

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.urbanairship.push.PushMessage
import com.urbanairship.push.PushProviderBridge
import com.urbanairship.push.fcm.FcmPushProvider
import app.notifications.NotificationManager

/**
 * Receives Firebase messages and hands Urbanairship pushes over to the Airship SDK
 */
class FirebaseService : FirebaseMessagingService() {

    /**
     * Passes Urbanairship pushes to Airship and waits for them to be processed;
     * all other messages go to [NotificationManager].
     *
     * @param remoteMessage the received message
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        val tag = FirebaseService::class.simpleName
        val message = "remoteMessage: " + remoteMessage.data.toString()
        // Only messages carrying the Airship alert key go to Airship; everything else goes to
        // NotificationManager.
        if (remoteMessage.data.containsKey("com.urbanairship.push.ALERT")) {
            // executeSync blocks until Airship has handled the push, so processing finishes before
            // onMessageReceived returns.
            PushProviderBridge.processPush(FcmPushProvider::class.java, PushMessage(remoteMessage.data))
                    .executeSync(applicationContext)
        } else NotificationManager.sendNotification(applicationContext, remoteMessage)

    }

    /**
     * Asks Airship to update its push registration
     *
     * @param token the new token
     */
    override fun onNewToken(token: String) {
        // The token argument is not passed on; only a registration update is requested.
        PushProviderBridge.requestRegistrationUpdate(applicationContext)
    }

}
