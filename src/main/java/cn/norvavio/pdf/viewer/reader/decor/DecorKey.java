package cn.norvavio.pdf.viewer.reader.decor;

/**
 * The decorations PageDecorMgr makes: search hits, the text selection, the battery and time tips.
 */
public enum DecorKey {
    SEARCH, SELECTION, BATTERYANDTIMETIPS
}
