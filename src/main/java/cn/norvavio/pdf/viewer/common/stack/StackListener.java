package cn.norvavio.pdf.viewer.common.stack;

/**
 * A marker type with no methods; StackManager keeps a list of them.
 */
public interface StackListener {
}
