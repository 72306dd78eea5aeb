/*
 * Abstract base for the document list binding. It holds public references to a frame, a container,
 * two horizontal rows and eight included item bindings, plus the bindable view model. The concrete
 * subclass fills every final field through the protected constructor and implements setViewModel.
 * Callers read the view model back through getViewModel.
 */
package com.ixveno.pdf.converter.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.document.binding.FileItemBinding;
import com.ixveno.pdf.converter.home.DocumentListViewModel;

public abstract class DocumentListBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout frame;
    @NonNull
    public final LinearLayout container;

    /**
     * The item fields and rows are filled from whatever slots the subclass reads from its bindings
     * array, so a field name does not by itself fix which row an item sits in.
     */
    @NonNull
    public final FileItemBinding itemOne;
    @NonNull
    public final FileItemBinding itemTwo;
    @NonNull
    public final LinearLayoutCompat rowOne;
    @NonNull
    public final FileItemBinding itemThree;
    @NonNull
    public final FileItemBinding itemFour;
    @NonNull
    public final LinearLayoutCompat rowTwo;

    @NonNull
    public final FileItemBinding itemFive;
    @NonNull
    public final FileItemBinding itemSix;
    @NonNull
    public final FileItemBinding itemSeven;
    @NonNull
    public final FileItemBinding itemEight;

    @Bindable
    protected DocumentListViewModel viewModel;

    protected DocumentListBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                  FrameLayout frame, LinearLayout container, FileItemBinding itemOne, FileItemBinding itemTwo, LinearLayoutCompat rowOne,
                                  FileItemBinding itemThree, FileItemBinding itemFour, LinearLayoutCompat rowTwo, FileItemBinding itemFive,
                                  FileItemBinding itemSix, FileItemBinding itemSeven, FileItemBinding itemEight) {
        super(_bindingComponent, _root, _localFieldCount);
        this.frame = frame;
        this.container = container;
        this.itemOne = itemOne;
        this.itemTwo = itemTwo;
        this.rowOne = rowOne;
        this.itemThree = itemThree;
        this.itemFour = itemFour;
        this.rowTwo = rowTwo;
        this.itemFive = itemFive;
        this.itemSix = itemSix;
        this.itemSeven = itemSeven;
        this.itemEight = itemEight;
    }

    /**
     * Returns whatever was last passed to setViewModel, or null before any call.
     */
    @Nullable
    public DocumentListViewModel getViewModel() {
        return viewModel;
    }

    public abstract void setViewModel(@Nullable DocumentListViewModel viewModel);

}
