package telemetry.core.entries;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import app.kv.PairList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LogEntryKeysTest {

    private static long at(int hour, int minute) {
        Calendar cal = Calendar.getInstance();
        cal.set(2026, Calendar.MARCH, 4, hour, minute, 0);
        return cal.getTimeInMillis();
    }

    // DATA-30: counted entries share a key per package, day and hour (and per day), and write the package in Base64
    @Test
    public void entriesCountPerPackageDayAndHour() {
        Map<LogEntry, Integer> counts = new HashMap<>();
        for (long time : new long[]{at(9, 5), at(9, 55), at(10, 0)}) {
            counts.merge(new PackageDayHourEntry("qa.vodafone.myvodafone", time), 1, Integer::sum);
        }
        assertEquals(Integer.valueOf(2), counts.get(new PackageDayHourEntry("qa.vodafone.myvodafone", at(9, 30))));
        assertEquals(Integer.valueOf(1), counts.get(new PackageDayHourEntry("qa.vodafone.myvodafone", at(10, 30))));

        assertEquals(new DayKeyEntry(at(0, 1)), new DayKeyEntry(at(23, 59)));
        assertNotEquals(new DayKeyEntry(at(23, 59)), new DayKeyEntry(at(23, 59) + 60_000L));

        PairList written = new PairList();
        new PackageDayHourEntry("qa.vodafone.myvodafone", at(9, 5)).writeTo(written);
        assertEquals("package{cWEudm9kYWZvbmUubXl2b2RhZm9uZQ==}doy{63}hod{9}", written.toString());
    }
}
