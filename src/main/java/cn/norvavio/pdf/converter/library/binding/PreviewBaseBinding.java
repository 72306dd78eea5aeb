/*
 * Holds the preview screen's view references and its three bindable models for subclasses such as
 * ConvertPicPreviewBinding, which fill them from the inflated layout. The views are final and set
 * once in the constructor. The models are written only by subclass setters, which also schedule
 * rebinds, while the getters here just return the current values. Callers change models through
 * the abstract setters so that the subclass's dirty tracking sees each change.
 */
package cn.norvavio.pdf.converter.library.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.norvavio.pdf.converter.library.pdf2pic.grid.viewmodel.ToolItem;
import cn.norvavio.pdf.converter.library.pdf2pic.base.ObservableViewModel;
import cn.norvavio.pdf.converter.library.pdf2pic.preview.SelectPicBottomBarViewModel;
import cn.norvavio.pdf.share.ui.widgets.view.AutoAdjustTextView;
import cn.norvavio.pdf.share.ui.widgets.view.KImageView;

public abstract class PreviewBaseBinding extends ViewDataBinding {
  @NonNull
  public final TextView titleText;
  @NonNull
  public final AutoAdjustTextView nameText;
  @NonNull
  public final KImageView checkBox;
  @NonNull
  public final ImageView moreButton;
  @NonNull
  public final ImageView backButton;
  @NonNull
  public final RelativeLayout titleBar;
  @NonNull
  public final ConstraintLayout bottomBar;
  @NonNull
  public final RecyclerView contentList;
  @NonNull
  public final RelativeLayout bottomContainer;
  @NonNull
  public final TextView selectText;
  @NonNull
  public final TextView subtitleText;
  /**
   * ConvertPicPreviewBinding reads this model's selectAll and loading flags and sends most clicks
   * to it. It may be null, and then those clicks do nothing.
   */
  @Bindable
  protected SelectPicBottomBarViewModel checkItem;

  /**
   * This model's checked flag decides which controls ConvertPicPreviewBinding enables.
   */
  @Bindable
  protected ObservableViewModel pageItem;

  /**
   * Receives back and more clicks in ConvertPicPreviewBinding; setting it changes no view.
   */
  @Bindable
  protected ToolItem toolItem;

  /**
   * _localFieldCount is the number of observable slots the subclass may register;
   * ConvertPicPreviewBinding passes 3.
   */
  protected PreviewBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView titleText, AutoAdjustTextView nameText, KImageView checkBox, ImageView moreButton,
      ImageView backButton, RelativeLayout titleBar, ConstraintLayout bottomBar,
      RecyclerView contentList, RelativeLayout bottomContainer, TextView selectText,
      TextView subtitleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.nameText = nameText;
    this.checkBox = checkBox;
    this.moreButton = moreButton;
    this.backButton = backButton;
    this.titleBar = titleBar;
    this.bottomBar = bottomBar;
    this.contentList = contentList;
    this.bottomContainer = bottomContainer;
    this.selectText = selectText;
    this.subtitleText = subtitleText;
  }

  @Nullable
  public SelectPicBottomBarViewModel getCheckItem() {
    return checkItem;
  }

  @Nullable
  public ObservableViewModel getPageItem() {
    return pageItem;
  }

  @Nullable
  public ToolItem getToolItem() {
    return toolItem;
  }

  public abstract void setCheckItem(@Nullable SelectPicBottomBarViewModel checkItem);

  public abstract void setPageItem(@Nullable ObservableViewModel pageItem);

  public abstract void setToolItem(@Nullable ToolItem toolItem);
}
