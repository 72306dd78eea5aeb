/*
 * Controls a CircleProgress kept in ViewCache under key 12 through one shared task posted to the
 * main handler. cancel reposts that task, which shows the progress view if the cache still holds
 * it. schedule drops any pending post and removes the cached view.
 */
package cn.norvavio.pdf.viewer.common.helper;

import cn.norvavio.pdf.share.util.MainHandler;
import cn.norvavio.pdf.viewer.common.popup.CircleProgress;
import cn.norvavio.pdf.viewer.common.popup.ViewCache;

public class RenderScheduler {

    private static Runnable renderTask = new Runnable() {
        @Override
        public void run() {
            CircleProgress circleProgress = (CircleProgress)ViewCache.getInstance().getEntry(12);
            if (circleProgress != null) {
                circleProgress.show();
            }
        }
    };

    public static void schedule() {
        // Removing the callback first stops a post queued by an earlier cancel from showing the
        // view removed next.
        MainHandler.getInstance().removeCallbacks(renderTask);
        ViewCache.getInstance().removeEntry(12);
    }

    public static void cancel() {
        MainHandler.getInstance().removeCallbacks(renderTask);
        MainHandler.getInstance().post(renderTask);
    }

}
