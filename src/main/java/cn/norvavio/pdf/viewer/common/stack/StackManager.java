/*
 * A process-wide holder for a stack of StackEntry items and a list of StackListener objects. The
 * volatile instance is built lazily with double-checked locking. The stack is public, so callers
 * push and pop it directly, and peek reads its top. Neither collection is locked here.
 */
package cn.norvavio.pdf.viewer.common.stack;

import androidx.annotation.MainThread;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class StackManager {
    private static volatile StackManager instance;

    public final Stack<StackEntry> stack = new Stack<>();
    private final List<StackListener> listeners = new ArrayList<>();

    public static StackManager getInstance() {
        if (instance == null) {
            synchronized (StackManager.class) {
                if (instance == null) {
                    instance = new StackManager();
                }
            }
        }
        return instance;
    }

    public void addListener(StackListener listener) {
        // Ignores duplicates, as judged by equals.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(StackListener listener) {
        listeners.remove(listener);
    }


    @MainThread
    public StackEntry peek() {
        // Returns null on an empty stack instead of letting Stack.peek throw EmptyStackException.
        if (stack.isEmpty()) {
            return null;

        } else {
            return stack.peek();
        }
    }

}
