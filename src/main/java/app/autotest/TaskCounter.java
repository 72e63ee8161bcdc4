/*
 * Keeps per-task result counters in preferences: a registry of known task ids stored as one
 * "|"-joined string, plus each task's type and its attempt, success and fail counts under prefix
 * plus id keys. recordResult adds the task to the registry when it is new, rewrites its type and
 * increments the counter matching the outcome; loadTaskIds parses the registry back into ids.
 */
package app.autotest;

import app.event.CoreMediator;
import app.prefs.Prefs;
import app.prefs.PrefsEditor;
import common.text.Strings;

import java.util.ArrayList;
import java.util.List;

public class TaskCounter {

    public String keysetKey = "KEY_CNT_KEYSET";
    public String typePrefix = "CNT_TYPE_";
    public String successPrefix = "CNT_SUCCESS_";
    public String attemptPrefix = "CNT_ATTEMPT_";
    public String failPrefix = "CNT_FAIL_";
    public PrefsEditor prefs = new PrefsEditor();


    /**
     * A null task is ignored. E.g. registry "7", new task 42 with SUCCESS: the registry becomes
     * "7|42", CNT_TYPE_42 gets the type and CNT_SUCCESS_42 goes from 0 to 1.
     */
    public void recordResult(AutoTask atask, Outcome outcome) {
        if (atask == null)
            return;
        long taskId = atask.taskId;
        List<Long> taskIds = loadTaskIds();
        if (!taskIds.contains(taskId)) {
            taskIds.add(taskId);
            if (!taskIds.isEmpty()) {
                // task ids are stored as one "|"-separated string
                String signatures = "";
                for (int i = 0; i < taskIds.size(); i++) {
                    if (i == 0)
                        signatures = String.valueOf(taskIds.get(i));
                    else {
                        signatures = Strings.join(Strings.builder(signatures), "|", String.valueOf(taskIds.get(i)));
                    }
                }
                prefs.putString(keysetKey, signatures);
                prefs.editor.apply();
            }
        }
        String tk = String.valueOf(atask.taskId);

        // The type is rewritten on every call, so it follows the task's current type.
        prefs.putInt(Strings.join(new StringBuilder(), typePrefix, tk),  atask.taskType.value);
        if (outcome == Outcome.SUCCESS) {
            // Each counter starts from 0 when missing; one call increments at most one counter.
            prefs.putInt(successPrefix + tk, Prefs.getInt2(successPrefix + tk, 0) + 1);
        }
        if (outcome == Outcome.ATTEMPT) {
            prefs.putInt(attemptPrefix + tk, Prefs.getInt2(attemptPrefix + tk, 0) + 1);
        }
        if (outcome == Outcome.FAIL) {
            prefs.putInt(failPrefix + tk, Prefs.getInt2(failPrefix + tk, 0) + 1);
        }
        prefs.editor.apply();
    }

    /**
     * An empty registry gives an empty list; entries that do not parse as longs, such as "abc" or
     * the empty piece in "7||42", are logged and skipped.
     */
    public final List<Long> loadTaskIds() {
        String keyset = Prefs.getString2(keysetKey, "");
        List<Long> tasks = new ArrayList<Long>();
        if (keyset.length() > 0) {
            if (keyset.contains("|")) {
                // The bar is escaped because split takes a regular expression, where a bare "|"
                // would match everywhere.
                String[] tasksIds = keyset.split("\\|");
                for (String ti : tasksIds) {
                    try {
                        long tic = Long.valueOf(ti);
                        tasks.add(tic);
                    } catch (NumberFormatException e) {
                        CoreMediator.logException(e);
                    }
                }
            } else {
                try {
                    long tic = Long.valueOf(keyset);
                    tasks.add(tic);
                } catch (NumberFormatException e) {
                    CoreMediator.logException(e);
                }
            }
        }
        return tasks;
    }

    /**
     * Selects which counter recordResult increments.
     */
    public enum Outcome {
        ATTEMPT,
        SUCCESS,
        FAIL;
    }

}
