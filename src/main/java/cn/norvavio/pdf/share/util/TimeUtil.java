/*
 * Formats times as a date, a date and time, or a form that depends on whether the time is today,
 * and compares times by calendar day, using the default locale and time zone. Day comparisons go
 * through startOfDay, which moves a time back to its local midnight, so two times fall on the same
 * day when their midnights match. The recent-time checks measure back from today's midnight in
 * 24-hour steps.
 */
package cn.norvavio.pdf.share.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Dates as text and comparisons of days, in the device's time zone.
 */
public final class TimeUtil {

    private static final long DAY = TimeUnit.DAYS.toMillis(1);

    private TimeUtil() {
    }

    private static String format(long time, String pattern) {
        // A new SimpleDateFormat on each call, because that class holds mutable state and should
        // not be shared across threads.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    /** "yyyy-MM-dd". */
    public static String formatDate(Date date) {
        return date == null ? "" : formatDate(date.getTime());
    }

    public static String formatDate(long time) {
        return format(time, "yyyy-MM-dd");
    }

    /** "yyyy-MM-dd HH:mm". */
    public static String format(Date date) {
        return date == null ? "" : formatDateTime(date.getTime());
    }

    public static String formatDateTime(long time) {
        return format(time, "yyyy-MM-dd HH:mm");
    }

    public static String formatTimestamp(long time) {
        return formatDateTime(time);
    }

    /** "HH:mm" for today, else "yyyy-MM-dd". */
    public static String formatTime(Date date) {
        if (date == null) {
            return "";
        }
        return isToday(date.getTime()) ? format(date.getTime(), "HH:mm") : formatDate(date);
    }

    public static String formatTime(long time) {
        return formatTime(new Date(time));
    }

    public static Date parse(String text, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text);
        } catch (ParseException | NullPointerException e) {
            // Unparseable or null text gives the epoch, 1970-01-01 UTC, instead of null.
            return new Date(0);
        }
    }

    private static long startOfDay(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /** Whole calendar days from one time to the other, never negative. */
    public static int daysBetween(long one, long other) {
        // Rounding absorbs 23- or 25-hour daylight-saving days; for example, midnights 23 h apart
        // give 23/24 ≈ 0.96, which rounds to 1.
        return (int) Math.round(Math.abs(startOfDay(one) - startOfDay(other)) / (double) DAY);
    }

    public static long millisToDays(long millis) {
        // Counts whole 24-hour periods, truncated: 36 hours gives 1.
        return millis / DAY;
    }

    public static boolean isSameDay(Date one, Date other) {
        return startOfDay(one.getTime()) == startOfDay(other.getTime());
    }

    /** Whether {@code later} falls on the day after {@code earlier}. */
    public static boolean isNextDay(Date earlier, Date later) {
        // The after check keeps the order, since daysBetween gives the same result whichever time
        // comes first.
        return daysBetween(earlier.getTime(), later.getTime()) == 1 && later.after(earlier);
    }

    public static boolean isToday(long time) {
        return startOfDay(time) == startOfDay(System.currentTimeMillis());
    }

    /** In the six days before today. */
    public static boolean isWithinSevenDays(long time) {
        long today = startOfDay(System.currentTimeMillis());
        // With today's midnight at T, times from T minus 6 days up to just before T pass; today's
        // own times do not.
        return time < today && time >= today - 6 * DAY;
    }

    /** Before the last seven days. */
    public static boolean isEarlier(long time) {
        return time < startOfDay(System.currentTimeMillis()) - 6 * DAY;
    }
}
