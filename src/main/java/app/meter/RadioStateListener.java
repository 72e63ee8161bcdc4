package app.meter;

/**
 * Told of the phone's registration (service state) and mobile data connection changes.
 */
public interface RadioStateListener {
    void onRegistrationChanged(int state);

    void onDataConnectionStateChanged2(int dataState, int networkType, int extra);
}
