package cn.norvavio.moffice.pdf.core.pool;

import java.util.ArrayDeque;

/**
 * A small pool of reusable objects: acquire() hands out a released one or a new one, release()
 * resets an object and keeps it for the next acquire.
 */
public abstract class ObjectPool<T> {

    private static final int MAX_SIZE = 16;

    private final ArrayDeque<T> free = new ArrayDeque<>();

    protected abstract T create();

    protected abstract void reset(T object);

    public synchronized T acquire() {
        T object = free.poll();
        return object != null ? object : create();
    }

    public void release(T object) {
        reset(object);
        synchronized (this) {
            if (free.size() < MAX_SIZE && !free.contains(object)) {
                free.push(object);
            }
        }
    }

    public synchronized void clear() {
        free.clear();
    }
}
