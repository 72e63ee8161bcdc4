package app.event;

/**
 * Told when the SDK build differs from the one that ran before.
 */
public interface VersionListener {
    void onVersionChanged(int currVersion, int prevVersion);
}
