/*
 * Stand-in for Airship's notification listener (see com.urbanairship.Autopilot). The app's listener implements none
 * of its callbacks, so the stand-in declares none.
 */
package com.urbanairship.push;

public interface NotificationListener {
}
