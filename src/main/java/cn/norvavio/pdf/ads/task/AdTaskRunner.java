package cn.norvavio.pdf.ads.task;

import cn.norvavio.base.util.thread.BackgroundExecutor;

/**
 * Runs the ad SDK's loads off the main thread.
 */
public final class AdTaskRunner {

    private AdTaskRunner() {
    }

    public static void execute(Runnable task) {
        BackgroundExecutor.execute(task);
    }
}
