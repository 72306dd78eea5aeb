package com.norvavio.overseaad.s2s.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The ad SDK's pool of worker threads that KAsyncTask runs its work on.
 */
public final class KThreadPool {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private KThreadPool() {
    }

    public static KThread obtainThread() {
        return new KThread(EXECUTOR);
    }
}
