package com.ixvoza.lib.seclibng.internal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

/**
 * SecLib's receiver: when the device boots or its connection changes, the events queued meanwhile are sent
 * ({@link EventsIntentService}).
 */
public class BootBroadCastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action) || Intent.ACTION_BOOT_COMPLETED.equals(action)) {
            EventsIntentService.enqueueWork(context, new Intent().putExtra("action", "no_user_id_data"));
        }
    }
}
