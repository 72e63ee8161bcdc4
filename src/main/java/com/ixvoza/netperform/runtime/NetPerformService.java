package com.ixvoza.netperform.runtime;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import app.event.CoreMediator;

/**
 * The SDK's service: each intent it receives goes to the SDK's service-intent listeners.
 */
public class NetPerformService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        CoreMediator core = CoreMediator.instance;
        if (core != null && intent != null) {
            core.serviceManager.onServiceIntent(intent);
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
