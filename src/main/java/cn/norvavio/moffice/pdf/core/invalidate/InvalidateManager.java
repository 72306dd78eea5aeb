package cn.norvavio.moffice.pdf.core.invalidate;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A document's invalidation switches: while suspended, invalidations are dropped; while merging,
 * invalidations of one page are collected into one.
 */
public class InvalidateManager {

    private final CopyOnWriteArrayList<InvalidateObserver> observers = new CopyOnWriteArrayList<>();
    private volatile boolean suspended;
    private volatile boolean merging;

    public boolean isSuspended() {
        return suspended;
    }

    public boolean isMerging() {
        return merging;
    }

    public void addObserver(InvalidateObserver observer) {
        observers.addIfAbsent(observer);
    }

    public void dispose() {
        observers.clear();
        suspended = false;
        merging = false;
    }
}
