/*
 * Holds one lazily built fixed thread pool. getExecutor and shutdown are synchronized on the
 * class. shutdown drops the pool, so the next call builds a new one.
 */
package cn.norvavio.base.util.thread;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The app's shared pool for background work. It is created on first use and again after
 * shutdown().
 */
public final class BackgroundExecutor {

    private static ExecutorService executor;

    private BackgroundExecutor() {
    }

    public static synchronized ExecutorService getExecutor() {
        // A pool that was shut down from outside is also replaced.
        if (executor == null || executor.isShutdown()) {
            // The counter is per pool, so names in a rebuilt pool start again at background-1.
            final AtomicInteger count = new AtomicInteger();
            ThreadFactory factory = r -> {
                Thread thread = new Thread(r, "background-" + count.incrementAndGet());
                // Daemon threads don't keep the process alive once other threads end.
                thread.setDaemon(true);
                return thread;
            };
            // At least two threads: a 1-core device gets 2, an 8-core device gets 8.
            executor = Executors.newFixedThreadPool(Math.max(2, Runtime.getRuntime().availableProcessors()), factory);
        }
        return executor;
    }

    public static void execute(Runnable runnable) {
        getExecutor().execute(runnable);
    }

    public static Future<?> submit(Runnable runnable) {
        return getExecutor().submit(runnable);
    }

    public static <T> Future<T> submit(Callable<T> callable) {
        return getExecutor().submit(callable);
    }

    public static synchronized void shutdown() {
        if (executor != null) {
            // Already queued tasks still run, but the pool takes no new ones.
            executor.shutdown();
            executor = null;
        }
    }
}
