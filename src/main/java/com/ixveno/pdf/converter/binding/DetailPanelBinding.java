/*
 * Base binding for a panel with eight conversion entry views, a title and a container, each
 * exposed as a public final field, plus one bindable HomeViewModel. A subclass passes the resolved
 * views to the constructor and implements setDetailViewModel, which stores the model and schedules
 * a rebind. getDetailViewModel only reads back that field.
 */
package com.ixveno.pdf.converter.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.ixveno.pdf.converter.home2.HomeViewModel;

public abstract class DetailPanelBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout container;
    @NonNull
    public final View wordToPdf;
    @NonNull
    public final View pdfToPpt;
    @NonNull
    public final View pdfToImage;
    @NonNull
    public final View excelToPdf;
    @NonNull
    public final View pptToPdf;
    @NonNull
    public final View pdfToWord;
    @NonNull
    public final View pdfToExcel;
    @NonNull
    public final View imageToPdf;
    @NonNull
    public final TextView titleView;
    /**
     * Protected so the implementing subclass can write it. It stays null until setDetailViewModel
     * runs, and both the title text and the click handlers read it at the moment they run.
     */
    @Bindable
    protected HomeViewModel detailViewModel;

    protected DetailPanelBinding(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout container, View excelToPdf, View imageToPdf, View pdfToExcel, View pdfToImage, View pdfToPpt, View pdfToWord, View pptToPdf, TextView titleView, View wordToPdf) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.excelToPdf = excelToPdf;
        this.imageToPdf = imageToPdf;
        this.pdfToExcel = pdfToExcel;
        this.pdfToImage = pdfToImage;
        this.pdfToPpt = pdfToPpt;
        this.pdfToWord = pdfToWord;
        this.pptToPdf = pptToPdf;
        this.titleView = titleView;
        this.wordToPdf = wordToPdf;
    }

    /**
     * Null is accepted. The implementation then drops the title observer and passes a null text to
     * the name view.
     */
    public abstract void setDetailViewModel(@Nullable HomeViewModel homeViewModel);

    @Nullable
    public HomeViewModel getDetailViewModel() {
        return this.detailViewModel;
    }
}
