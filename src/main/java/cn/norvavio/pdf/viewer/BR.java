package cn.norvavio.pdf.viewer;

/** The viewer module's binding variable ids, as the data binding compiler generates them. */
public class BR {
    public static final int _all = 0;
    public static final int annotation = 1;
    public static final int item = 2;
    public static final int outlineHandler = 3;
    public static final int viewModel = 4;
    public static final int annotationModel = 5;
}
