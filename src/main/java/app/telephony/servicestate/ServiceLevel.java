package app.telephony.servicestate;

/** a simplified service level representation with short codes */
public enum ServiceLevel {
    FULL_SERVICE_LOSS("FSL"),
    LIMITED_NO_SERVICE("LNS"),
    FULL_SERVICE("FS");

    /**
     * Short code kept with each level, e.g. FS for FULL_SERVICE.
     */
    public final String code;

    ServiceLevel(String code) {
        this.code = code;
    }
}
