/*
 * Task outcome states with int codes. TaskRunner sets SUCCESS when a task finishes and
 * RUN_CONDITION_FAILED when the checks fail.
 */
package app.autotest;

public enum TaskResult {
    INIT(0),
    SUCCESS(1),
    BLOCKED(2),
    EXTERNAL_TIMEOUT(3),
    RUN_CONDITION_FAILED(4),
    INNER_EXCEPTION(5),
    UNDEFINED(6);

    public final int value;

    TaskResult(int value) {
        this.value = value;
    }
}
