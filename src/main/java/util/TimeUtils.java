/*
 * Gives the current wall-clock time through one shared instance; currentTime, timestamp and now
 * all return System.currentTimeMillis.
 */
package util;

import java.util.Calendar;

/**
 * The clock of the app, in milliseconds since the epoch.
 */
public class TimeUtils {

    private static final TimeUtils INSTANCE = new TimeUtils();

    public static TimeUtils instance() {
        return INSTANCE;
    }

    public long currentTime() {
        return System.currentTimeMillis();
    }

    public long timestamp() {
        return currentTime();
    }

    public long now() {
        return currentTime();
    }

    /**
     * A new Calendar set to now in the default time zone and locale, made on each call.
     */
    public Calendar getCalendar() {
        return Calendar.getInstance();
    }
}
