package com.urbanairship.messagecenter;

/** Stand-in for Airship's message-center listener (see com.urbanairship.Autopilot): told when the inbox changes. */
public interface InboxListener {
    void onInboxUpdated();
}
