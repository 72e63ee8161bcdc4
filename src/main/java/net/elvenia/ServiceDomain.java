package net.elvenia;

/**
 * Enumeration is used to classify services provided by the cell
 **/
public enum ServiceDomain {
    VOICE(0),
    DATA(1),
    /**
     * UNKNOWN's code 3 differs from its ordinal 2, and code 2 is unassigned, so use code rather
     * than the ordinal.
     */
    UNKNOWN(3),
    NOT_IN_SERVICE(4);

    public final int code;

    private ServiceDomain(int code) {
        this.code = code;
    }
}
