package dates;

/**
 * Day arithmetic for the banner.
 */
public final class DateUtils {
    public static final long DAY = 24 * 60 * 60 * 1000L;

    /**
     * True when more than the given number of days have passed since time.
     */
    public static boolean isOlderThanDays(long time, int days) {
        return System.currentTimeMillis() - time > days * DAY;
    }

    /**
     * True when a day has passed since time; a time of 0 (never) is always expired.
     */
    public static boolean isExpired(long time) {
        return isOlderThanDays(time, 1);
    }
}
