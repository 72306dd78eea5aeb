package com.norvavio.overseaad.s2s.util;

/**
 * A Runnable triple that runs up to three Runnables serially, in order from first to third. <br>
 * Instances are pooled and returned to the pool after running. <br>
 */
public class KRunnableTriple implements Runnable {

    private Runnable first;
    private Runnable second;
    private Runnable third;
    private KRunnableTriple next;

    /**
     * Unbounded free list linked through next. Released instances are never discarded.
     */
    private static KRunnableTriple sPool;

    /**
     * Release object to pool.
     */
    private static synchronized void release(KRunnableTriple task) {
        // References are cleared so pooled instances do not keep the runnables alive.
        task.first = null;
        task.second = null;
        task.third = null;
        task.next = sPool;
        sPool = task;
    }

    /**
     * Obtain KRunnableTriple object from the pool.
     */
    public synchronized static KRunnableTriple obtain(Runnable first, Runnable second, Runnable third) {
        KRunnableTriple task;
        if (sPool == null) {
            task = new KRunnableTriple();
        } else {
            task = sPool;
            sPool = task.next;
        }
        task.first = first;
        task.second = second;
        task.third = third;
        task.next = null;
        return task;
    }

    /**
     * Obtain KRunnableTriple object from the pool.
     */
    public synchronized static KRunnableTriple obtain(Runnable first, Runnable second) {
        return obtain(first, second, null);
    }

    @Override
    public void run() {
        if (first != null) {
            first.run();
        }

        if (second != null) {
            second.run();
        }

        if (third != null) {
            third.run();
        }

        // After release this instance may be handed out again, so callers must not run it twice or
        // keep it. If a runnable throws, this line is not reached and the instance is not pooled.
        release(this);
    }
}
