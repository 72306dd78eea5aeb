package cn.norvavio.pdf.document.fileBrowse;

/**
 * List items report an int kind through type(), used to tell item kinds apart.
 */
public interface TypedItem {
    /**
     * 返回类型值
     *
     * @return 类型值
     */
    int type();
}
