package cn.norvavio.pdf.share;

/**
 * The share module's binding variable ids, as the data binding compiler numbers them: LIMIT is
 * the "item" variable of the share menu's rows.
 */
public final class Constants2 {
    public static final int _all = 0;
    public static final int LIMIT = 1;

    private Constants2() {
    }
}
