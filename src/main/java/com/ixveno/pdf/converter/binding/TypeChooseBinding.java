/*
 * Declares a binding with no view handles, only a bindable PDFConverterTypeChooseVM; subclasses
 * pass the framework arguments through and implement setViewModel.
 */
package com.ixveno.pdf.converter.binding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.ixveno.pdf.converter.main.typeChoose.PDFConverterTypeChooseVM;

public abstract class TypeChooseBinding extends ViewDataBinding {
  /**
   * Protected, so only subclasses store the model and read it when binding.
   */
  @Bindable protected PDFConverterTypeChooseVM viewModel;

  protected TypeChooseBinding(Object _bindingComponent, View _root, int _localFieldCount
      ) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setViewModel(@Nullable PDFConverterTypeChooseVM item);
}
