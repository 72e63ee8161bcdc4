package analytics.app.core.state;

/**
 * Stand-in for the Adobe Mobile app-state flag the app sets at start (not part of the served Adobe Mobile library):
 * whether the app is running.
 */
public final class AdobeAppState {
    public static boolean appState;

    private AdobeAppState() {
    }
}
