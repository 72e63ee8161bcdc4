/*
 * Stand-in for the Adobe Mobile app-state flag the app sets at start (not part of the served Adobe Mobile library):
 * whether the app is running.
 */
package analytics.app.core.state;

public final class AdobeAppState {
    public static boolean appState;

    private AdobeAppState() {
    }
}
