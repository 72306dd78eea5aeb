package cn.norvavio.pdf.pay;

/**
 * The data binding ids of the pay module's bindable properties, as the build would generate them.
 */
public class BR {
    public static final int _all = 0;

    public static final int item = 1;

    public static final int viewModel = 2;
}
