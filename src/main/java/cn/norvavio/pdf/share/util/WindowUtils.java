package cn.norvavio.pdf.share.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Lets the app's windows draw into a display cutout (notch), and makes popup windows agree with
 * the window they float over.
 */
public final class WindowUtils {

    private static boolean adjusted;

    private WindowUtils() {
    }

    /** From now on every activity's window lays out into the short edges' cutout. Once only. */
    public static synchronized void adjustWindow(Application application) {
        if (adjusted || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }
        adjusted = true;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                WindowManager.LayoutParams params = activity.getWindow().getAttributes();
                params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                activity.getWindow().setAttributes(params);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /** Popup params over {@code window}: its token and its cutout mode. */
    public static WindowManager.LayoutParams adjustLayoutParams(WindowManager.LayoutParams params, Window window) {
        if (window != null) {
            params.token = window.getDecorView().getWindowToken();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                params.layoutInDisplayCutoutMode = window.getAttributes().layoutInDisplayCutoutMode;
            }
        }
        return params;
    }

    /** Keeps a popup's content from resizing the window under it. */
    public static void adjustView(View view) {
        view.setFitsSystemWindows(false);
    }

    public static void prepareView(View view) {
        adjustView(view);
    }

    public static int getStatusBarHeight(Context context) {
        return DensityUtil.getStatusBarHeight(context);
    }
}
