/*
 * Stand-in for Airship's message-center inbox (see com.urbanairship.Autopilot). As with Airship, a push that carries a
 * message-center id ({@code _uamid}) puts its message in the inbox: the push's title (else its alert), sent now.
 * The inbox keeps the messages newest first, tracks which were read and tells its listeners of each change, on the
 * main thread as Airship does.
 */
package com.urbanairship.messagecenter;

import android.os.Handler;
import android.os.Looper;

import com.urbanairship.Predicate;
import com.urbanairship.json.JsonMap;
import com.urbanairship.json.JsonValue;
import com.urbanairship.push.PushMessage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;

public class Inbox {
    public static final String EXTRA_MESSAGE_ID = "_uamid";
    public static final String EXTRA_TITLE = "com.urbanairship.title";

    private final Map<String, Message> messages = new LinkedHashMap<>();
    private final List<InboxListener> listeners = new CopyOnWriteArrayList<>();

    public void addListener(InboxListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(InboxListener listener) {
        listeners.remove(listener);
    }

    public synchronized List<Message> getMessages(Predicate<Message> predicate) {
        List<Message> list = new ArrayList<>();
        for (Message message : messages.values()) {
            if (predicate == null || predicate.apply(message)) {
                list.add(0, message);
            }
        }
        return list;
    }

    public List<Message> getUnreadMessages(Predicate<Message> predicate) {
        List<Message> unread = new ArrayList<>();
        for (Message message : getMessages(predicate)) {
            if (!message.read) {
                unread.add(message);
            }
        }
        return unread;
    }

    public int getUnreadCount() {
        return getUnreadMessages(null).size();
    }

    public synchronized Message getMessage(String messageId) {
        return messages.get(messageId);
    }

    public void markMessagesRead(Set<String> messageIds) {
        synchronized (this) {
            for (String id : messageIds) {
                Message message = messages.get(id);
                if (message != null) {
                    message.read = true;
                }
            }
        }
        notifyListeners();
    }

    /** A received push: its message-center message, if it carries one, goes into the inbox. */
    public void onPushReceived(PushMessage push) {
        String id = push.getExtra(EXTRA_MESSAGE_ID);
        if (id == null) {
            return;
        }
        String title = push.getExtra(EXTRA_TITLE) != null ? push.getExtra(EXTRA_TITLE) : push.getAlert();
        long sent = System.currentTimeMillis();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        Map<String, JsonValue> raw = new LinkedHashMap<>();
        raw.put("message_id", new JsonValue(id));
        raw.put("title", new JsonValue(title));
        raw.put("message_sent", new JsonValue(format.format(new Date(sent))));
        synchronized (this) {
            messages.remove(id);
            messages.put(id, new Message(id, title, sent, new JsonValue(new JsonMap(raw))));
        }
        notifyListeners();
    }

    private void notifyListeners() {
        new Handler(Looper.getMainLooper()).post(() -> {
            for (InboxListener listener : listeners) {
                listener.onInboxUpdated();
            }
        });
    }
}
