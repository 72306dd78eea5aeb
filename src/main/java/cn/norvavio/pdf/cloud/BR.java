package cn.norvavio.pdf.cloud;

/** The cloud module's binding variable ids, as the data binding compiler generates them. */
public class BR {
    public static final int _all = 0;
    public static final int viewModel = 1;
}
