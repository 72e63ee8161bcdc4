package net.evtedor.context;

public interface StateListener {
  enum StopReason {
    MISSING_PERMISSIONS,
    DEACTIVATED_REMOTELY
  }
}
