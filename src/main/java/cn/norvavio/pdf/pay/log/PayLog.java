/*
 * Static pay-module logger that passes messages to Logger under the tag "PayModule" when logLevel
 * reaches each method's threshold.
 */
package cn.norvavio.pdf.pay.log;

import cn.norvavio.base.util.Logger;

public class PayLog {

    public static int INFO_LEVEL  = 3;
    public static int DEBUG_LEVEL = 1;
    public static String TAG = "PayModule";
    /**
     * The default of 4 passes both checks, so info and debug both log; at 2 only debug would log.
     */
    public static int logLevel = 4;

    public static void info(String msg) {
        if (logLevel >= INFO_LEVEL) {
            Logger.info(TAG, msg);
        }
    }

    public static void debug(String msg) {
        if (logLevel >= DEBUG_LEVEL) {
            Logger.d(TAG, msg);
        }
    }

    public static void setLogLevel(int level) {
        logLevel = level;
    }
}
