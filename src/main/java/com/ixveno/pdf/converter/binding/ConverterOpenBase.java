/*
 * Holds the final view handles for a layout with a container, title, list, footer and divider,
 * plus the bindable ConvertResultViewModel; a subclass passes the views to the constructor and
 * implements setViewModel to store the model and schedule a rebind.
 */
package com.ixveno.pdf.converter.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ixveno.pdf.converter.share.open.ConvertResultViewModel;

public abstract class ConverterOpenBase extends ViewDataBinding {
  @NonNull public final LinearLayout footer;

  @NonNull public final View divider;

  @NonNull public final LinearLayout container;

  @NonNull public final TextView title;

  @NonNull public final RecyclerView list;

  @Bindable protected ConvertResultViewModel viewModel;

  /**
   * The parameters come in a different order from the field declarations: linearLayout becomes
   * container and listView becomes list.
   */
  protected ConverterOpenBase(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout linearLayout, TextView title, RecyclerView listView, LinearLayout footer, View divider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = linearLayout;
    this.title = title;
    this.list = listView;
    this.footer = footer;
    this.divider = divider;
  }

  public abstract void setViewModel(@Nullable ConvertResultViewModel item);
}
