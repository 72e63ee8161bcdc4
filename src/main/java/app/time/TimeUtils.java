/*
 * Static time helpers: local-day boundaries in the default time zone, hour truncation, day of
 * year, a hex timestamp tag, a formatted date string and a clock-skew figure.
 */
package app.time;

import android.annotation.SuppressLint;

import app.network.DeviceInfo;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public final class TimeUtils {
    public static final TimeUtils INSTANCE = new TimeUtils();

    private TimeUtils() {
    }

    /**
     * Divides unixTime by 1,000,000, adds getCurrentTime minus getEndTime, and returns the
     * absolute value. Example: 5,000,000 with a difference of -7 gives |5 - 7| = 2.
     */
    public static final long getClockSkew(long unixTime) {
        long skew = DeviceInfo.getCurrentTime() - DeviceInfo.getEndTime();
        return Math.abs((unixTime / 1000000L) + skew);
    }

    public static final int getDayOfYear(long unixTime) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(unixTime);
        // Field 6 is Calendar.DAY_OF_YEAR, read in the default time zone.
        return calendar.get(6);
    }

    public static final String describeDate(Date date) {
        return date == null ? "null" : describeTimestamp(date.getTime());
    }

    /**
     * Shifts to local time, truncates to whole days, then shifts back. Example: 90,000,000 with a
     * +3,600,000 offset gives 93,600,000 / 86,400,000 = 1, then 86,400,000 - 3,600,000 =
     * 82,800,000.
     */
    public static final long getStartOfDay(long unixTime) {
        int offset = TimeZone.getDefault().getOffset(unixTime);
        long daysSinceEpoch = (unixTime + offset) / 86400000L;
        return (daysSinceEpoch * 86400000L) - offset;
    }

    public static final long getEndOfDay(long unixTime) {
        // Start of the local day plus 86,399,999 ms.
        return getStartOfDay(unixTime) + 86400000 - 1L;
    }

    /**
     * Example: time 255 with offset 3,600,000 gives ff#36ee80; a negative offset prints as its
     * two's-complement hex.
     */
    public static final String describeTimestamp(long unixTime) {
        int offset = TimeZone.getDefault().getOffset(unixTime);
        return Long.toHexString(unixTime) + '#' + Integer.toHexString(offset);
    }

    @SuppressLint({"SimpleDateFormat"})
    public static final String formatDateTime(long unixTime) {
        String format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(unixTime));
        return format;
    }

    /**
     * Truncates to a multiple of 3,600,000 ms since the epoch, regardless of time zone. Example:
     * 7,250,000 gives 7,200,000.
     */
    public static final long getStartOfHour(long unixTime) {
        return unixTime - (unixTime % 3600000L);
    }
}
