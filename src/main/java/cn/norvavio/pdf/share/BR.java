package cn.norvavio.pdf.share;

/**
 * The share module's binding variable ids, as the data binding compiler numbers them: item is
 * the variable of the share menu's rows.
 */
public final class BR {
    public static final int _all = 0;
    public static final int item = 1;

    private BR() {
    }
}
