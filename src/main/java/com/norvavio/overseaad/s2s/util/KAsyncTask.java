package com.norvavio.overseaad.s2s.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * A asynchronous task used for time-consuming tasks.
 * <p>
 * It is always good practice to cancel this task in your onDestrory() method to prevent memory
 * leaks. If you still want it be kept running after your component destryed, then put it in a background thread
 * such as Presenter in MVP pattern.
 * <p>
 *
 * @param <Params>   the type of the parameters sent to the task upon
 *                   execution.
 * @param <Progress> the type of the progress units published during
 *                   the background computation.
 * @param <Result>   the type of the result of the background
 *                   computation.
 */
public abstract class KAsyncTask<Params, Progress, Result> {

    /**
     * Bound to the main looper, so finish and progress callbacks run on the UI thread whichever
     * thread ran the work.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_FINISHED:
                    finish((Result) msg.obj);
                    break;
                case MESSAGE_PROGRESS:
                    onProgressUpdate((Progress[]) msg.obj);
                    break;
            }
        }
    };

    /**
     * Message codes handled on the main thread.
     */
    private static final int MESSAGE_FINISHED = 1;
    private static final int MESSAGE_PROGRESS = 2;
    // Current running thread
    private KThread thread;
    private volatile boolean cancelled;
    private Params[] params;

    private Runnable workerRunnable = new Runnable() {

        @Override
        public void run() {
            Result r = doInBackground(params);
            // The result is posted even after cancel. finish decides between onCancelled and
            // onPostExecute.
            handler.obtainMessage(MESSAGE_FINISHED, r).sendToTarget();
        }

    };

    /**
     * Override this method to perform a computation on a background thread. The
     * specified parameters are the parameters passed to execute by the caller of
     * this task.
     *
     * @param params The parameters of the task.
     * @return A result, defined by the subclass of this task.
     * @workerThread
     */
    protected abstract Result doInBackground(Params... params);

    /**
     * Runs on the UI thread before {@link #doInBackground}.
     *
     * @uiThread
     */
    protected void onPreExecute() {
    }

    /**
     * Runs on the UI thread after {@link #doInBackground} if the task was not cancelled.
     * The specified result is the value returned by {@link #doInBackground(Object[])}.
     *
     * @param result The result of the operation computed by {@link #doInBackground}.
     * @uiThread
     */
    protected void onPostExecute(Result result) {
    }

    /**
     * Runs on the UI thread when progress is about to be published.
     * <p>
     * publishProgress never used in KAsyncTask, only {@link #onProgressUpdate} method
     * is called in handler process.
     * </p>
     *
     * @param values The values indicating progress.
     * @uiThread
     */
    protected void onProgressUpdate(Progress... values) {
    }

    /**
     * Runs on the UI thread when task is cancelled.
     *
     * @uiThread
     */
    protected void onCancelled() {
    }

    /**
     * The thread is released before the callbacks, so isExecuting is false inside them and execute
     * may be called again.
     */
    private void finish(Result r) {
        if (thread != null) {
            thread.recycle();
            thread = null;
        }

        if (isCancelled()) {
            onCancelled();
        } else {
            onPostExecute(r);
        }
    }

    /**
     * Attempts to cancel execution of this task. This attempt will fail if the
     * task has already completed, already been cancelled, or could not be
     * cancelled for some other reason.
     * <p>
     * Note: The task may run as same as not cancelled, if the task has already completed
     * its {@link #doInBackground} method when cancel attempt occurs.
     * </p>
     *
     * @param mayInterruptIfRunning true if the thread executing this
     *                              task should be interrupted; otherwise, in-progress tasks are allowed
     *                              to complete.
     * @return false if the task could not be cancelled, typically because it has already completed normally; true otherwise
     * @uiThread
     */
    public final boolean cancel(boolean mayInterruptIfRunning) {
        // Fails when not running or already cancelled.
        if (thread == null || cancelled) {
            return false;
        }

        // Remember we tried to cancel.
        cancelled = true;

        // Cancelling only sets the flag and optionally interrupts. doInBackground runs to the end
        // unless it checks isCancelled or the interrupt.
        if (mayInterruptIfRunning) {
            thread.interrupt();
        }

        return true;
    }

    /**
     * Executes the task with the specified parameters.
     * <p>
     * <strong>Warning:</strong> refer to {@link #cancel(boolean)}, when you call execute each of
     * the onPreExecute(), doInBackground(Params...) and onPostExecute(Result) will run if the task is never
     * been cancelled, which not means the computation executing on background thread has been cancelled,
     * please handle the cancel attempt correctly in onPreExecute(), doInBackground(Params...), onPostExecute(Result) and onCancelled()
     * methods if the computation matters. If you want more explicit function please check java.util.concurrent.Future class
     * or implements your own AsyncTask use IntentService or Thread+Handler.
     * </p>
     *
     * @param params The parameters of the task.
     * @return This instance of AsyncTask.
     * @uiThread
     */
    public final KAsyncTask<Params, Progress, Result> execute(Params... params) {

        if (thread != null) {
            throw new IllegalStateException("Cannot execute task:"
                    + " the task is already running.");
        }
        // A new run clears any earlier cancel.
        thread = KThreadPool.obtainThread();
        cancelled = false;
        onPreExecute();
        // If the pool yields no thread, onPreExecute has already run but no work or callbacks
        // follow, and isExecuting stays false.
        if (thread != null) {
            // Stored before the handoff, because workerRunnable reads this field on the worker
            // thread.
            this.params = params;
            thread.execute(workerRunnable);
        }
        return this;
    }

    /**
     * Gets the current cancelled status flag.
     *
     * @return true if the task was cancelled, false otherwise.
     * @uiThread
     */
    public final boolean isCancelled() {
        return cancelled;
    }

    /**
     * Indicates whether the task is being executed.
     *
     * @return true if the task is running, false otherwise.
     * @uiThread
     */
    public final boolean isExecuting() {
        return thread != null;
    }

    /**
     * Indicates whether the task is finished.
     *
     * @return true if the task is finished, false otherwise.
     */
    public final boolean isFinished() {
        return !isExecuting();
    }

    /**
     * Sets the thread name with task execute thread.
     * <p>
     * If you set a name for a threaded running, it will help a lot when you
     * analyze a crashed case.
     * </p>
     *
     * @param name - Name of the thread
     * @uiThread
     */
    public void setName(String name) {
        if (thread != null) {
            thread.setName(name);
        }
    }
}
