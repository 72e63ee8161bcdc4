package app.base.ui;

/**
 * Marker interface shared by view contracts.
 */
public interface BaseContract {
}
