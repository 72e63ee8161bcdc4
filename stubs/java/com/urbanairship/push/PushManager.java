/*
 * Stand-in for Airship's push manager (see com.urbanairship.Autopilot): the listeners the app adds, its preferences,
 * and the channel registration with the push token.
 */
package com.urbanairship.push;

import android.content.Context;

import com.urbanairship.PreferenceDataStore;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class PushManager {
    private static final String CHANNEL_ID_KEY = "com.urbanairship.push.CHANNEL_ID";
    private static final String PUSH_TOKEN_KEY = "com.urbanairship.push.REGISTRATION_TOKEN_KEY";

    private final PreferenceDataStore preferenceDataStore;
    private final List<PushListener> pushListeners = new CopyOnWriteArrayList<>();
    private final List<RegistrationListener> registrationListeners = new CopyOnWriteArrayList<>();
    private NotificationListener notificationListener;

    public PushManager(Context context) {
        preferenceDataStore = new PreferenceDataStore(context);
    }

    public PreferenceDataStore getPreferenceDataStore() {
        return preferenceDataStore;
    }

    /** Push is available once the push provider has given a token. */
    public boolean isPushAvailable() {
        return preferenceDataStore.getString(PUSH_TOKEN_KEY, null) != null;
    }

    public void addPushListener(PushListener listener) {
        pushListeners.add(listener);
    }

    public void addRegistrationListener(RegistrationListener listener) {
        registrationListeners.add(listener);
    }

    public NotificationListener getNotificationListener() {
        return notificationListener;
    }

    public void setNotificationListener(NotificationListener listener) {
        notificationListener = listener;
    }

    void onPushReceived(PushMessage message, boolean notificationPosted) {
        for (PushListener listener : pushListeners) {
            listener.onPushReceived(message, notificationPosted);
        }
    }

    // Registers the channel (created once, updated after) with the provider's current token.
    void updateRegistration(String token) {
        String channelId = preferenceDataStore.getString(CHANNEL_ID_KEY, null);
        boolean created = channelId == null;
        if (created) {
            channelId = UUID.randomUUID().toString();
            preferenceDataStore.put(CHANNEL_ID_KEY, channelId);
        }
        String oldToken = preferenceDataStore.getString(PUSH_TOKEN_KEY, null);
        if (token != null && !token.equals(oldToken)) {
            preferenceDataStore.put(PUSH_TOKEN_KEY, token);
            for (RegistrationListener listener : registrationListeners) {
                listener.onPushTokenUpdated(token);
            }
        }
        for (RegistrationListener listener : registrationListeners) {
            if (created) {
                listener.onChannelCreated(channelId);
            } else {
                listener.onChannelUpdated(channelId);
            }
        }
    }
}
