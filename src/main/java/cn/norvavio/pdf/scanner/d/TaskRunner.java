package cn.norvavio.pdf.scanner.d;

import cn.norvavio.base.util.thread.BackgroundExecutor;
import cn.norvavio.base.util.thread.MainThreadRunner;

/**
 * Runs the scan screens' work off the main thread and hands results back to it.
 */
public final class TaskRunner {

    private TaskRunner() {
    }

    public static void runInBackground(Runnable runnable) {
        BackgroundExecutor.execute(runnable);
    }

    public static void runOnUi(Runnable runnable) {
        MainThreadRunner.runOnMainUI(runnable);
    }
}
