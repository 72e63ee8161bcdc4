/*
 * Stand-in for the Airship SDK's entry point (see {@link Autopilot}): once it has taken off it holds the config and
 * the push manager and the message-center inbox.
 */
package com.urbanairship;

import android.app.Application;

import com.urbanairship.messagecenter.Inbox;
import com.urbanairship.push.PushManager;

public class UAirship {
    private static UAirship sharedAirship;

    private final Application application;
    private final AirshipConfigOptions airshipConfigOptions;
    private final PushManager pushManager;
    private final Inbox inbox = new Inbox();

    private UAirship(Application application, AirshipConfigOptions options) {
        this.application = application;
        this.airshipConfigOptions = options;
        this.pushManager = new PushManager(application);
    }

    static synchronized void takeOff(Application application, AirshipConfigOptions options, Autopilot autopilot) {
        sharedAirship = new UAirship(application, options);
        autopilot.onAirshipReady(sharedAirship);
    }

    static synchronized boolean isFlying() {
        return sharedAirship != null;
    }

    public static synchronized UAirship shared() {
        if (sharedAirship == null) {
            throw new IllegalStateException("Airship has not taken off");
        }
        return sharedAirship;
    }

    public Application getApplicationContext() {
        return application;
    }

    public AirshipConfigOptions getAirshipConfigOptions() {
        return airshipConfigOptions;
    }

    public PushManager getPushManager() {
        return pushManager;
    }

    public Inbox getInbox() {
        return inbox;
    }
}
