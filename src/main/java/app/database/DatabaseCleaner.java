package app.database;

import android.content.Context;

import app.comms.SharedPrefs;
import app.core.Analytics;
import app.core.Event;

import java.util.Calendar;
import java.util.Iterator;

/**
 * Drops SecLib events older than the keep period and notes the day it last cleaned.
 */
public class DatabaseCleaner {
    public static final long KEEP_MS = 30L * 24L * 60L * 60L * 1000L;
    private static DatabaseCleaner instance;

    public final Context context;

    private DatabaseCleaner(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized DatabaseCleaner getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseCleaner(context);
        }
        return instance;
    }

    public void clean() {
        long oldest = System.currentTimeMillis() - KEEP_MS;
        Analytics analytics = Analytics.getInstance();
        synchronized (analytics.events) {
            Iterator<Event> it = analytics.events.iterator();
            while (it.hasNext()) {
                if (it.next().timestamp < oldest) {
                    it.remove();
                }
            }
        }
        Calendar cal = Calendar.getInstance();
        SharedPrefs.put(context, "last_checked_date_for_db_deletion",
                cal.get(Calendar.DAY_OF_MONTH) + "-" + cal.get(Calendar.MONTH));
    }
}
