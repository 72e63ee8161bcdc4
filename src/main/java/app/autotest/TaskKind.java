/*
 * Kinds of auto test task, each carrying an explicit int code in value.
 */
package app.autotest;

public enum TaskKind {
    UNDEFINED(0),
    AUTOSPEEDTEST(1),
    CALLEVENT(2),
    DATA_TRANSMISSION_TASK(3),
    EXTERNAL_ACTION_TASK(4);

    public final int value;

    TaskKind(int value) {
        this.value = value;
    }
}
