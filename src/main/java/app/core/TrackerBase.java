package app.core;

public abstract class TrackerBase {
}
