/*
 * Abstract data binding for the preview screen. It holds final references to the title bar, icons,
 * file name, thumbnail, select controls, content list and bottom bar views, plus three bindable
 * view models. The constructor only stores the views it is given; ActivityPreviewBindingImpl
 * locates those views and implements the setters, which store each view model and mark it as
 * changed for its next binding pass.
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

import cn.norvavio.pdf.converter.library.pdf2pic.base.ObservableViewModel;
import cn.norvavio.pdf.converter.library.pdf2pic.preview.SelectPicBottomBarViewModel;
import cn.norvavio.pdf.converter.library.pdf2pic.toolbar.ToolbarViewModel;
import cn.norvavio.pdf.share.ui.widgets.view.AutoAdjustTextView;
import cn.norvavio.pdf.share.ui.widgets.view.KImageView;

public abstract class ActivityPreviewBinding extends ViewDataBinding {
  @NonNull
  public final TextView saveText;

  @NonNull
  public final AutoAdjustTextView fileNameText;

  @NonNull
  public final KImageView thumbnailView;

  @NonNull
  public final ImageView leftIcon;

  @NonNull
  public final ImageView rightIcon;

  @NonNull
  public final RelativeLayout bottomBar;

  @NonNull
  public final ConstraintLayout titleBar;

  @NonNull
  public final RecyclerView contentList;

  @NonNull
  public final RelativeLayout selectLayout;

  @NonNull
  public final TextView selectText;

  @NonNull
  public final TextView titleText;

  /**
   * The subclass reads this both when refreshing views and when dispatching clicks; it is the only
   * view model with a public getter here.
   */
  @Bindable
  protected SelectPicBottomBarViewModel bottomViewModel;

  @Bindable
  protected ObservableViewModel pageViewModel;

  @Bindable
  protected ToolbarViewModel toolbarViewModel;

  protected ActivityPreviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView saveText, AutoAdjustTextView fileNameText, KImageView thumbnailView,
      ImageView leftIcon, ImageView rightIcon, RelativeLayout bottomBar,
      ConstraintLayout titleBar, RecyclerView contentList, RelativeLayout selectLayout,
      TextView selectText, TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.saveText = saveText;
    this.fileNameText = fileNameText;
    this.thumbnailView = thumbnailView;
    this.leftIcon = leftIcon;
    this.rightIcon = rightIcon;
    this.bottomBar = bottomBar;
    this.titleBar = titleBar;
    this.contentList = contentList;
    this.selectLayout = selectLayout;
    this.selectText = selectText;
    this.titleText = titleText;
  }

  /**
   * Implementations store the argument in bottomViewModel; null is accepted, and the subclass then
   * ignores clicks routed to it.
   */
  public abstract void setBottomViewModel(@Nullable SelectPicBottomBarViewModel bottomViewModel);

  @Nullable
  public SelectPicBottomBarViewModel getBottomViewModel() {
    return bottomViewModel;
  }

  /**
   * Accepts any ObservableViewModel; the subclass reads only its checked flag.
   */
  public abstract void setPageViewModel(@Nullable ObservableViewModel pageViewModel);

  public abstract void setToolbarViewModel(@Nullable ToolbarViewModel toolbarViewModel);
}
