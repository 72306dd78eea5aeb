/*
 * Pools Runnable objects that run up to three tasks in order. After running, each object returns
 * itself to a static free list that obtain and obtainWithThird draw from.
 */
package cn.norvavio.pdf.share.thread;

public class PooledRunnable implements Runnable {

    private static PooledRunnable sPool;

    /**
     * Two-task form; the third slot is left null.
     */
    public static synchronized PooledRunnable obtain(Runnable task1, Runnable task2) {
        return obtainWithThird(task1, task2, null);
    }

    public static synchronized PooledRunnable obtainWithThird(Runnable task1, Runnable task2, Runnable task3) {
        PooledRunnable obj = sPool;
        if (obj == null) {
            obj = new PooledRunnable();
        } else {
            sPool = obj.next;
        }
        obj.firstTask = task1;
        obj.secondTask = task2;
        obj.thirdTask = task3;
        obj.next = null;
        return obj;
    }

    private static synchronized void recycle(PooledRunnable obj) {
        // Task references are cleared so pooled objects hold on to no tasks.
        obj.firstTask = null;
        obj.secondTask = null;
        obj.thirdTask = null;
        obj.next = sPool;
        sPool = obj;
    }

    private Runnable firstTask;
    private Runnable secondTask;
    private Runnable thirdTask;
    private PooledRunnable next;

    @Override
    public void run() {
        // Null slots are skipped; if a task throws, later tasks and the recycle step do not run.
        if (firstTask != null) {
            firstTask.run();
        }
        if (secondTask != null) {
            secondTask.run();
        }
        if (thirdTask != null) {
            thirdTask.run();
        }
        // Once recycled, this object may be obtained again, so it must not be run a second time.
        recycle(this);
    }
}
