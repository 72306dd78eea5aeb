/*
 * Runs tasks on the main thread through one shared Handler, either posted or synchronously. With
 * waitFinished, a task runs inline when the caller is already on the main thread. From another
 * thread, the task is posted paired with a pooled BlockingRunnable inside a PooledRunnable, and
 * the caller blocks until that marker has run after the task. Without waitFinished, the task is
 * always posted.
 */
package cn.norvavio.pdf.share.thread;

import android.os.Handler;
import android.os.Looper;

public class MainThread2 {

    private static Handler mainHandler;

    public static Handler getMainHandler() {
        // Created on first use and bound to the main looper.
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    public static void runOnMainThread(Runnable action, boolean waitFinished) {
        dispatch(getMainHandler(), action, waitFinished);
    }

    private static void dispatch(Handler dispatcher, Runnable action, boolean waitFinished) {
        if (Thread.currentThread() == dispatcher.getLooper().getThread()) {
            if (waitFinished) {
                action.run();
            } else {
                // Even on the main thread the task is posted when not waiting, so it runs after
                // the current message rather than inline.
                dispatcher.post(action);
            }
        } else {
            if (!waitFinished) {
                dispatcher.post(action);
            } else {
                // Off the main thread, waiting blocks the calling thread until the main thread has
                // run the task.
                BlockingRunnable.obtain().postAndWait(dispatcher, action);
            }
        }
    }

    private static class BlockingRunnable implements Runnable {

        /**
         * Head of a linked free list of marker objects, guarded by the class lock.
         */
        private static BlockingRunnable sPool;

        public static synchronized BlockingRunnable obtain() {
            BlockingRunnable obj = sPool;
            if (obj == null) {
                obj = new BlockingRunnable();
            } else {
                sPool = obj.next;
            }
            obj.next = null;
            return obj;
        }

        private static synchronized void recycle(BlockingRunnable obj) {
            obj.next = sPool;
            sPool = obj;
        }

        private volatile boolean done;
        private BlockingRunnable next;

        // Posts the task followed by this marker and blocks until both have run
        public synchronized void postAndWait(Handler dispatcher, Runnable task) {
            this.done = false;
            // The PooledRunnable runs the task first and this marker second, so done turns true
            // only after the task has finished.
            dispatcher.post(PooledRunnable.obtain(task, this));
            while (!done) {
                try {
                    // wait releases this object's monitor so run can enter and set done;
                    // interrupts are swallowed and the loop keeps waiting.
                    wait();
                } catch (InterruptedException e) {
                    // ignore this exception
                }
            }
        }

        @Override
        public synchronized void run() {
            this.done = true;
            notifyAll();
            // The marker goes back to the pool right after notifying, so obtain may hand it out
            // again.
            recycle(this);
        }
    }
}
