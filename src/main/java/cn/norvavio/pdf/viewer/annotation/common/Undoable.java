package cn.norvavio.pdf.viewer.annotation.common;

/**
 * stack item undo interface
 */
public interface Undoable<T> {
    /**
     * Each call returns the result of the reversed or reapplied step.
     */
    T undo();

    T redo();
}
