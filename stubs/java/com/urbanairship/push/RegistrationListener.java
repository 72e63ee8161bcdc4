/* Stand-in for Airship's registration listener (see com.urbanairship.Autopilot): told of the channel and token. */
package com.urbanairship.push;

public interface RegistrationListener {
    void onChannelCreated(String channelId);

    void onChannelUpdated(String channelId);

    void onPushTokenUpdated(String token);
}
