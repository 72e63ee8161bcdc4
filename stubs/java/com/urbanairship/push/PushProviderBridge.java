/*
 * Stand-in for Airship's bridge from a push provider (see com.urbanairship.Autopilot): a received push is shown as a
 * notification (its alert, with the config's icon), its message-center message goes into the inbox, and it is given to
 * the push listeners; a registration update takes the
 * provider's current token.
 */
package com.urbanairship.push;

import android.content.Context;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.urbanairship.UAirship;
import com.urbanairship.push.fcm.FcmPushProvider;

public class PushProviderBridge {

    public static ProcessPushRequest processPush(Class<? extends FcmPushProvider> provider, PushMessage message) {
        return new ProcessPushRequest(message);
    }

    public static void requestRegistrationUpdate(Context context) {
        UAirship.shared().getPushManager().updateRegistration(new FcmPushProvider().getRegistrationToken(context));
    }

    public static class ProcessPushRequest {
        private final PushMessage message;

        ProcessPushRequest(PushMessage message) {
            this.message = message;
        }

        public void executeSync(Context context) {
            UAirship airship = UAirship.shared();
            boolean posted = false;
            if (message.getAlert() != null) {
                NotificationCompat.Builder notification = new NotificationCompat.Builder(context, "")
                        .setSmallIcon(airship.getAirshipConfigOptions().notificationIcon)
                        .setContentText(message.getAlert())
                        .setAutoCancel(true);
                NotificationManagerCompat.from(context).notify(message.getAlert().hashCode(), notification.build());
                posted = true;
            }
            airship.getInbox().onPushReceived(message);
            airship.getPushManager().onPushReceived(message, posted);
        }
    }
}
