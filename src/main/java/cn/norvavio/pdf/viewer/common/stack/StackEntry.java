package cn.norvavio.pdf.viewer.common.stack;

/**
 * Gives each item on StackManager's stack an integer id.
 */
public interface StackEntry {
    int id();
}
