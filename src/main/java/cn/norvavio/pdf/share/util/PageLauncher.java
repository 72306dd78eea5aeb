package cn.norvavio.pdf.share.util;

import android.app.Activity;

/**
 * Opens the app's page in the store (the Me tab's rate and help entries).
 */
public final class PageLauncher {

    private PageLauncher() {
    }

    public static void open(Activity activity) {
        if (activity != null) {
            ShareUtils.notifyRated(activity);
        }
    }
}
