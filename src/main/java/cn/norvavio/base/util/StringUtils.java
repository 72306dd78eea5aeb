/*
 * Null-safe text checks, where a null text counts as empty.
 */
package cn.norvavio.base.util;

/**
 * Text checks.
 */
public class StringUtils {

    protected StringUtils() {
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
