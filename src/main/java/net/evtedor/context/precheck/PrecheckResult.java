package net.evtedor.context.precheck;

/**
 * Why a speed test was skipped before it ran; the code is the number the speed-test runner reports
 * ("skippedReason") and the skipped-test record writes.
 */
public enum PrecheckResult {
    NONE(-1),
    SERVER_NOT_AVAILABLE(0),
    IN_ROAMING(1),
    DATA_COLLECTION_INACTIVE(2),
    MISSING_PERMISSIONS(3),
    DEACTIVATED_REMOTELY(4),
    NETWORK_NOT_CONNECTED(5),
    CANNOT_RUN_IN_WIFI(6),
    CANNOT_RUN_IN_MOBILE(7),
    CANNOT_RUN_ON_MOBILE_NETWORK_CLASS(8),
    CANNOT_RUN_ON_MOBILE_NETWORK_TYPE(9);

    public final int code;

    PrecheckResult(int code) {
        this.code = code;
    }
}
