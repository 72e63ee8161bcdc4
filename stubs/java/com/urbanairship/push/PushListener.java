package com.urbanairship.push;

/** Stand-in for Airship's push listener (see com.urbanairship.Autopilot): told of each push Airship receives. */
public interface PushListener {
    void onPushReceived(PushMessage message, boolean notificationPosted);
}
