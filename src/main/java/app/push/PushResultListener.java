/*
 * Receives the outcome of an event push: true when sending succeeded.
 */
package app.push;

public interface PushResultListener {
    void onResult(boolean success);
}
