/*
 * Keeps an undo history as two stacks built on deques, adding with offer at the tail and taking
 * with removeLast from the tail. push records a new item and discards any redo history, undo moves
 * the newest item onto the redo stack, and redo moves it back. The list getters return copies in
 * insertion order for reading.
 */
package cn.norvavio.pdf.viewer.annotation.common;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingDeque;

public class UndoStack<T> {
    /**
     * 两个双端队列分别当作栈使用
     */
    private LinkedBlockingDeque<T> undoStack = null;
    private LinkedBlockingDeque<T> redoStack = null;

    public UndoStack() {
        undoStack = new LinkedBlockingDeque<>();
        redoStack = new LinkedBlockingDeque<>();
    }

    /**
     * 撤销
     */
    public synchronized T undo() {
        T t;
        if (undoStack.isEmpty()) {
            // An empty stack is reported with IllegalArgumentException, so callers check canUndo
            // first.
            throw new IllegalArgumentException("the main stack is empty");
        }

        t = undoStack.removeLast();
        if (t == null) {
            throw new NullPointerException("the element is null ");
        }
        redoStack.offer(t);
        return t;
    }

    public boolean canUndo() {
        return !undoStack.isEmpty();
    }

    public boolean canRedo() {
        return !redoStack.isEmpty();
    }

    public void clear() {
        undoStack.clear();
        redoStack.clear();
    }

    /**
     * 重做
     */
    public synchronized T redo() {
        T t;
        if (redoStack.isEmpty()) {
            throw new IllegalArgumentException("the temp stack is empty");
        }
        // Example: after push A, B, C and two undos, the redo stack holds C then B, so the next
        // redo returns B.
        t = redoStack.removeLast();
        if (t == null) {
            throw new NullPointerException("the element is null ");
        }
        undoStack.offer(t);
        return t;
    }

    public List<T> getUndoList() {
        List<T> list = new ArrayList<T>(undoStack.size());
        if (undoStack.isEmpty()) {
            return list;
        }
        for (T t : undoStack) {
            list.add(t);
        }
        return list;
    }

    public List<T> getAllHistory() {
        // Undo items come first, oldest to newest, then the redo stack in the order items were
        // undone; after the example in redo this gives A, C, B.
        List<T> list = new ArrayList<T>(undoStack.size() + redoStack.size());
        list.addAll(getUndoList());
        for (T t : getRedoList()) {
            list.add(t);
        }
        return list;
    }

    public List<T> getRedoList() {
        List<T> list = new ArrayList<T>(redoStack.size());
        if (redoStack.isEmpty()) {
            return list;
        }
        for (T t : redoStack) {
            list.add(t);
        }
        return list;
    }

    public boolean isEmpty() {
        return undoStack.isEmpty() && redoStack.isEmpty();
    }

    public T peekUndo() {
        // Returns null instead of throwing when there is nothing to undo.
        return null == undoStack || 0 == undoStack.size() ? null : undoStack.getLast();
    }

    public void push(T t) {
        undoStack.offer(t);
        redoStack.clear();
    }
}
