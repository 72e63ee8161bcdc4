/*
 * Stand-in for an Airship message-center message (see com.urbanairship.Autopilot): its id, title, when it was sent,
 * its raw JSON as the message center holds it, and whether it was read.
 */
package com.urbanairship.messagecenter;

import com.urbanairship.json.JsonValue;

public class Message {
    private final String messageId;
    private final String title;
    private final long sentDateMS;
    private final JsonValue rawMessageJson;
    boolean read;

    Message(String messageId, String title, long sentDateMS, JsonValue rawMessageJson) {
        this.messageId = messageId;
        this.title = title;
        this.sentDateMS = sentDateMS;
        this.rawMessageJson = rawMessageJson;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getTitle() {
        return title;
    }

    public long getSentDateMS() {
        return sentDateMS;
    }

    public JsonValue getRawMessageJson() {
        return rawMessageJson;
    }

    public boolean isRead() {
        return read;
    }
}
