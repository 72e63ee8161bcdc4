/* Stand-in for Airship's push listener (see com.urbanairship.Autopilot): told of each push Airship receives. */
package com.urbanairship.push;

public interface PushListener {
    void onPushReceived(PushMessage message, boolean notificationPosted);
}
