package com.ixveno.pdf.converter;

/** The app module's binding variable ids, as the data binding compiler generates them. */
public class BR {
    public static final int _all = 0;
    public static final int batchItem = 1;
    public static final int convertItem = 2;
    public static final int detailViewModel = 3;
    public static final int splashViewModel = 4;
    public static final int viewModel = 5;
}
