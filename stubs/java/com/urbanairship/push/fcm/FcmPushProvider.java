/* Stand-in for Airship's FCM push provider (see com.urbanairship.Autopilot): the token comes from FCM. */
package com.urbanairship.push.fcm;

import android.content.Context;

import com.google.firebase.messaging.FirebaseMessaging;

public class FcmPushProvider {
    public String getRegistrationToken(Context context) {
        return FirebaseMessaging.getInstance().getToken();
    }
}
