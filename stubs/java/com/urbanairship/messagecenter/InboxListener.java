/* Stand-in for Airship's message-center listener (see com.urbanairship.Autopilot): told when the inbox changes. */
package com.urbanairship.messagecenter;

public interface InboxListener {
    void onInboxUpdated();
}
