/*
 * Holds process-wide static display metrics read from an Activity: screen size in pixels, pixels
 * per dp, phone versus pad mode and orientation. refreshDisplay fills the metric fields from
 * DensityUtil and the window's DisplayMetrics. While the status bar height, screen size or density
 * scale reads back invalid, it keeps rescheduling itself on the main thread every 200 ms. The
 * setters let other code override the stored size afterward.
 */
package cn.norvavio.pdf.share;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import cn.norvavio.pdf.share.util.DensityUtil;
import cn.norvavio.pdf.share.util.MainHandler;

public class DisplayConfig {
    public static boolean debugMode = false;
    public static boolean initialized = false;
    private static int screenWidth;
    private static int screenHeight;
    private static float spPx;
    private static float dpPx;
    private static float statusBarHeight;
    private static boolean isPhone = true;
    private static boolean isPad;
    private static boolean isLandscape;
    private static boolean hasNavBar;
    private static boolean hasNotch;
    private static int orientation;

    public static float getDpPx() {
        return dpPx;
    }

    public static int getScreenHeight() {
        return DisplayConfig.screenHeight;
    }

    public static int getScreenWidth() {
        return DisplayConfig.screenWidth;
    }

    public static boolean isPhoneMode() {
        return isPhone;
    }

    /**
     * Pad mode is the negation of isPhone, not the separate isPad flag that refreshDisplay also
     * stores.
     */
    public static boolean isPadMode() {
        return !isPhone;
    }

    public static void refreshDisplay(final Activity activity) {
        DensityUtil.reset();
        isPhone = DensityUtil.isPhone(activity);
        orientation = activity.getResources().getConfiguration().orientation;
        statusBarHeight = DensityUtil.getStatusBarHeight(activity);
        // A negative status bar height marks the reading as not ready; the flag accumulates with
        // the size and density checks below.
        boolean refresh = statusBarHeight < 0;
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = DensityUtil.getScreenWidth(activity);
        screenHeight = DensityUtil.getScreenHeight(activity);
        refresh = refresh || screenWidth <= 0 || screenHeight <= 0;

        isPad = DensityUtil.isPad(activity);
        isLandscape = DensityUtil.isLandscape(activity);
        hasNavBar = DensityUtil.hasNavigationBar(activity);
        hasNotch = DensityUtil.hasNotch(activity);
        // Pixels per 1 dp and per 1 sp; on a display with density 2.0, dpPx is 2.0, and spPx also
        // scales with the user's font size.
        dpPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, dm);
        spPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 1, dm);
        refresh = refresh || dpPx <= 0 || spPx <= 0;
        // Values not ready yet, retry shortly
        if (refresh) {
            // The retry reruns the whole refresh for the same Activity; values stored by this pass
            // stay until it overwrites them.
            MainHandler.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshDisplay(activity);
                }
            }, 200);
        }

        initialized = false;
    }

    public static void setScreenHeight(int screenHeight) {
        DisplayConfig.screenHeight = screenHeight;
    }

    public static void setScreenWidth(int screenWidth) {
        DisplayConfig.screenWidth = screenWidth;
    }
}
