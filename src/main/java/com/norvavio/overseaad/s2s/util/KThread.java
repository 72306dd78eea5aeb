package com.norvavio.overseaad.s2s.util;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The ad SDK's background thread for small jobs; an instance, obtained from KThreadPool, runs
 * one task on a pool thread that it can name and interrupt.
 */
public final class KThread {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private final Executor executor;
    private volatile Thread worker;
    private volatile String name;
    private volatile boolean interrupted;

    KThread(Executor executor) {
        this.executor = executor;
    }

    public static void threadExecute(Runnable task) {
        EXECUTOR.execute(task);
    }

    public void execute(final Runnable task) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Thread current = Thread.currentThread();
                String poolName = current.getName();
                if (name != null) {
                    current.setName(name);
                }
                worker = current;
                if (interrupted) {
                    current.interrupt();
                }
                try {
                    task.run();
                } finally {
                    synchronized (KThread.this) {
                        worker = null;
                        Thread.interrupted();
                        current.setName(poolName);
                    }
                }
            }
        });
    }

    public synchronized void interrupt() {
        interrupted = true;
        Thread current = worker;
        if (current != null) {
            current.interrupt();
        }
    }

    public synchronized void setName(String name) {
        this.name = name;
        Thread current = worker;
        if (current != null) {
            current.setName(name);
        }
    }

    /**
     * Hands the pool thread back: a task still running finishes, but is no longer named or
     * interrupted through this instance.
     */
    public void recycle() {
        worker = null;
        name = null;
        interrupted = false;
    }
}
