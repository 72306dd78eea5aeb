package cn.norvavio.moffice.pdf.core.std;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * The render runtime shared by all pages. initialize() opens a session, whose task state says
 * whether rendering is stopped; beginClose() stops it while a document closes and endClose()
 * ends it, so the next document initializes again. The task queue holds the open session: while
 * it is empty, no page is loaded or rendered.
 */
public final class PDFRuntime {

    private static final PDFRuntime INSTANCE = new PDFRuntime();
    private static final TaskState STOPPED = new TaskState(true);

    private final ReentrantReadWriteLock locks = new ReentrantReadWriteLock();
    private final Queue<TaskState> taskQueue = new ConcurrentLinkedQueue<>();

    private PDFRuntime() {
    }

    public static PDFRuntime getInstance() {
        return INSTANCE;
    }

    public ReentrantReadWriteLock getLocks() {
        return locks;
    }

    public Queue<TaskState> getTaskQueue() {
        return taskQueue;
    }

    public boolean isInitialized() {
        return !taskQueue.isEmpty();
    }

    public void initialize() {
        if (taskQueue.isEmpty()) {
            taskQueue.offer(new TaskState(false));
        }
    }

    /** The open session's state; a stopped state when none is open. */
    public TaskState getTaskState() {
        TaskState state = taskQueue.peek();
        return state != null ? state : STOPPED;
    }

    public void beginClose() {
        locks.writeLock().lock();
        try {
            TaskState state = taskQueue.peek();
            if (state != null) {
                state.stopped = true;
            }
        } finally {
            locks.writeLock().unlock();
        }
    }

    public void endClose() {
        taskQueue.poll();
    }

    public static final class TaskState {
        private volatile boolean stopped;

        TaskState(boolean stopped) {
            this.stopped = stopped;
        }

        public boolean isStopped() {
            return stopped;
        }
    }

    /** Receives the points and rectangles that a render draws, then finish(). */
    public interface DrawListener {
        void addPoint(float x, float y);

        void addRect(float x0, float y0, float x1, float y1);

        void finish();
    }
}
