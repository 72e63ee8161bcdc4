package net.elvenia;

/**
 * Each code passed here equals the constant's ordinal, 0 to 2.
 */
public enum CellEventType {
    CELL_INFO(0),
    CELL_LOCATION(1),
    SIGNAL_STRENGTH(2);

    // the code is accepted but not stored
    CellEventType(int code) {
    }
}
