package com.norvavio.overseaad.s2s.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The ad SDK's background thread for small jobs.
 */
public final class KThread {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private KThread() {
    }

    public static void threadExecute(Runnable task) {
        EXECUTOR.execute(task);
    }
}
