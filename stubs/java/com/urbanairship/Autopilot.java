/*
 * Stand-in for Urban Airship's Autopilot (the Airship SDK is not served here). As in the SDK, the class named by the
 * manifest's {@code com.urbanairship.autopilot} meta-data takes Airship off when the app starts
 * ({@link AirshipInitProvider}): it gives the config, and is told when Airship is ready.
 */
package com.urbanairship;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public abstract class Autopilot {
    public static final String AUTOPILOT_MANIFEST_KEY = "com.urbanairship.autopilot";

    public static synchronized void automaticTakeOff(Application application) {
        if (UAirship.isFlying()) {
            return;
        }
        try {
            ApplicationInfo info = application.getPackageManager()
                    .getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
            String className = info.metaData == null ? null : info.metaData.getString(AUTOPILOT_MANIFEST_KEY);
            if (className == null) {
                return;
            }
            Autopilot autopilot = (Autopilot) Class.forName(className).newInstance();
            UAirship.takeOff(application, autopilot.createAirshipConfigOptions(application), autopilot);
        } catch (Exception e) {
            throw new IllegalStateException("Unable to take off with the autopilot", e);
        }
    }

    public abstract void onAirshipReady(UAirship airship);

    public AirshipConfigOptions createAirshipConfigOptions(Context context) {
        return new AirshipConfigOptions.Builder().build();
    }
}
