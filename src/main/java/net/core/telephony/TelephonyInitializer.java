package net.core.telephony;

import android.content.Context;

import app.telephony.ServiceLocator;

/**
 * Creates the SDK's system-service wrappers before its core starts.
 */
public class TelephonyInitializer {
    public void init(Context context) {
        ServiceLocator.init(context);
    }
}
