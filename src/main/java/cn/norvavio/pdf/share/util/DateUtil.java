package cn.norvavio.pdf.share.util;

import java.util.Date;

/**
 * Dates as text, under the names this class's callers use; see {@link TimeUtil}.
 */
public final class DateUtil {

    private DateUtil() {
    }

    public static String format(Date date) {
        return TimeUtil.formatDate(date);
    }

    public static String format(long time) {
        return TimeUtil.formatDate(time);
    }

    public static String formatDate(Date date) {
        return TimeUtil.formatDate(date);
    }
}
