/*
 * Turns an incoming push message into a single posted system notification whose tap opens
 * HomeActivity. sendNotification acts only when the data map has a non-empty "message". It reads
 * the title, message, module, promo and extra-parameter fields, copies them into the launch intent
 * and wraps that intent in a PendingIntent. It then makes sure a channel exists and posts the
 * notification under a fixed id. The notification-payload branch at the end only logs the body.
 */
package app.notifications

import android.app.NotificationChannel
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.media.RingtoneManager
import android.os.Build
import android.text.TextUtils
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import app.core.strings.empty
import com.google.firebase.messaging.RemoteMessage
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.presentation.home.HomeActivity
import timber.log.Timber

class NotificationManager {

    companion object {

        /**
         * Data-only messages without a "message" value post nothing. A missing title falls back to
         * the app name when the builder is filled in.
         */
        fun sendNotification(context: Context, message: RemoteMessage) {
            Timber.d("Data: ${message.data}")
            if (message.data.isNotEmpty() && !TextUtils.isEmpty(message.data["message"])) {
                Timber.d("Message data payload: ${message.data}")
                val pushNotificationData = message.data
                var title: String? = pushNotificationData["title"]
                val messageContent = pushNotificationData["message"]
                // Parsing examples: "12" gives 12, while "abc" makes toInt throw
                // NumberFormatException and the catch returns -1.
                val moduleId: Int = try {
                    val moduleIdString = pushNotificationData["module_id"]
                    // Missing or empty module id keeps the default -1
                    if (moduleIdString != null && String.empty() != moduleIdString) moduleIdString.toInt() else -1
                } catch (e: NumberFormatException) {
                    -1
                }

                val promoId = pushNotificationData["promo_id"]
                val pushIdentifierId = pushNotificationData["push_additional_param_id"]

                Timber.d("From: ${message.from}")
                Timber.d("Title: $title")
                Timber.d("Message: $messageContent")
                Timber.d("Module ID: $moduleId")
                Timber.d("Promo ID: $promoId")
                Timber.d("Additional Param: $pushIdentifierId")


                // CLEAR_TOP with SINGLE_TOP reuses an existing HomeActivity at the top of the task
                // through onNewIntent, after the activities above it are finished. The whole
                // RemoteMessage travels as a Parcelable extra next to the parsed fields.
                val intent = Intent(context, HomeActivity::class.java).apply {
                    flags =  Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                    putExtra("pushMessageReceived", true)
                    putExtra("push_additional_param_id", pushIdentifierId)
                    putExtra("moduleId", moduleId)
                    putExtra("message", message)
                    putExtra("title", title)
                    putExtra("promoId", promoId)
                }
                // Request code 0 and FLAG_CANCEL_CURRENT cancel any matching earlier
                // PendingIntent, so a tap delivers the newest message's extras.
                val resultPendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT)


                val icon = BitmapFactory.decodeResource(context.resources, R.drawable.ic_vdf_icon_red_shadow_new)

                val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
                // The app name serves as both channel id and channel name. Creating a channel
                // whose id already exists adds no new channel, so repeating this for every message
                // leaves one channel.
                val channelId = context.getString(R.string.app_name)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) context.getSystemService(android.app.NotificationManager::class.java)
                        .createNotificationChannel(NotificationChannel(channelId, channelId, android.app.NotificationManager.IMPORTANCE_HIGH))
                // PRIORITY_HIGH covers devices below O, where channel importance does not apply.
                // Auto-cancel removes the notification once it is tapped.
                val notificationBuilder = NotificationCompat.Builder(context, channelId)
                        .setLargeIcon(icon)
                        .setSmallIcon(R.drawable.ic_notification_vflogo)
                        .setContentTitle(title ?: context.getString(R.string.app_name))
                        .setContentText(messageContent)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                        .setContentIntent(resultPendingIntent)


                val mNotificationManager = NotificationManagerCompat.from(context)

                // Every post uses a null tag and the same id, 13546, so a new push replaces the
                // one already shown instead of stacking.
                mNotificationManager.notify(null, 13546, notificationBuilder.build())
            }
            // A notification payload is only logged here; posting happens only through the data
            // branch above.
            if (message.notification != null) {
                Timber.d("Message Notification Body: ${message.notification?.body}")
            }
        }


    }


}
