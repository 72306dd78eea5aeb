/*
 * Declares a binding that holds a toolbar, a nested DocumentTypeBinding for the content area and a
 * bindable DocumentTypeViewModel; subclasses supply the views through the constructor and
 * implement setViewModel.
 */
package com.ixveno.pdf.converter.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.ixveno.pdf.converter.main.document.type.DocumentTypeViewModel;

public abstract class DocumentTypeBinding2 extends ViewDataBinding {
  @NonNull public final Toolbar toolbar;

  /**
   * A separate binding object whose pending work the subclass checks and runs alongside its own.
   */
  @NonNull public final DocumentTypeBinding content;

  @Bindable protected DocumentTypeViewModel viewModel;

  protected DocumentTypeBinding2(Object _bindingComponent, View _root, int _localFieldCount,
  DocumentTypeBinding content, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.content = content;
    this.toolbar = toolbar;
  }

  public abstract void setViewModel(@Nullable DocumentTypeViewModel item);
}
