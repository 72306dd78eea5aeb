package cn.norvavio.pdf.document;

/**
 * The module's binding variable ids (the BR class of the data binding compiler).
 */
public class DataBindingIds {
    public static final int all = 0;
    public static final int viewModel = 1;
    public static final int toolDocumentViewModel = 2;
    public static final int newDocumentViewModel = 3;
    public static final int model = 4;
    public static final int item = 5;
}
