/*
 * Outcomes of the run-condition check in TaskRunner.start: PASSED, or the reason the task could
 * not run, each with an int code.
 */
package app.autotest;

/**
 * Result of conditions
 * power cord
 * battery level
 * airplane mode
 */
public enum ConditionResult {
    PASSED(0),
    FAILED_REASON_BATTERY_LEVEL(1),
    FAILED_REASON_PLUGGED_STATE(2),
    FAILED_REASON_RADIO_OFF(3),
    FAILED_PERMISSION_REQUIRED(4),
    FAILED_DATA_TRANS_NETWORK_TYPE(5),
    FAILED_DATA_TRANS_DELAY(6),
    UNDEFINED(7),
    FAILED_DISPLAY_STATE_EVALUATION(8);


    public final int value;

    ConditionResult(int value) {
        this.value = value;
    }
}
