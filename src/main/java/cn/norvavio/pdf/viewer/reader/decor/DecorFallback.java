package cn.norvavio.pdf.viewer.reader.decor;

/**
 * Makes the decorations that PageDecorMgr has none for in the current read mode.
 */
public interface DecorFallback {
    PageDecor createDecor(DecorKey key);
}
