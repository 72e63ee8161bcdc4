package com.urbanairship.push;

/**
 * Stand-in for Airship's notification listener (see com.urbanairship.Autopilot). The app's listener implements none
 * of its callbacks, so the stand-in declares none.
 */
public interface NotificationListener {
}
