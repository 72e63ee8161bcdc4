package net.evtedor.context;

/**
 * Receives start and stop results. When the SDK is already in the requested state, onStarted or
 * onStopped is called synchronously on the caller's thread.
 */
public interface StateListener {
  enum StopReason {
    MISSING_PERMISSIONS,
    DEACTIVATED_REMOTELY
  }

  /** Why a start could not make the SDK run. */
  enum Error {
    NOT_OPTED_IN
  }

  void onStarted();

  void onStopped();

  void onPersonalizedStarted();

  void onPersonalizedStopped();

  void onPersonalizationUpdated();

  void onError(Error error);
}
