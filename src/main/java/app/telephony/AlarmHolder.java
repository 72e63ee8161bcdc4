package app.telephony;

import android.app.AlarmManager;
import android.content.Context;

import app.tasks.types.TaskFilter;

/**
 * The SDK's alarm manager.
 */
public class AlarmHolder implements TaskFilter {
    public final AlarmManager alarmManager;

    public AlarmHolder(Context context) {
        this.alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    public AlarmManager getAlarmManager() {
        return alarmManager;
    }
}
