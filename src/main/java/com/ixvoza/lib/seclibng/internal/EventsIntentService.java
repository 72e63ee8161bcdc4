package com.ixvoza.lib.seclibng.internal;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import app.core.Analytics;

/**
 * SecLib's event job: sends the queued events (action "no_user_id_data": the events collected before a user was
 * known).
 */
public class EventsIntentService extends JobIntentService {
    public static final int JOB_ID = 1002;

    public static void enqueueWork(Context context, Intent intent) {
        enqueueWork(context, EventsIntentService.class, JOB_ID, intent);
    }

    @Override
    protected void onHandleWork(Intent intent) {
        if ("no_user_id_data".equals(intent.getStringExtra("action"))) {
            Analytics.getInstance().flush();
        }
    }
}
