/*
 * Exposes final, non-null references to eight views of one layout: two FrameLayouts, a
 * RecyclerView, four TextViews and an ImageView. The subclass passes them through the constructor.
 */
package cn.norvavio.pdf.picture.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class AlbumBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout bottomContainer;

  @NonNull
  public final FrameLayout frameContainer;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final TextView thirdText;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView lastText;

  /**
   * The parameters are positional and four of them are TextViews, so a subclass must keep this
   * exact order; a swap would still compile.
   */
  protected AlbumBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout bottomContainer, RecyclerView recycler, FrameLayout frameContainer,
      TextView firstText, TextView secondText, TextView thirdText, ImageView icon,
      TextView lastText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomContainer = bottomContainer;
    this.recycler = recycler;
    this.frameContainer = frameContainer;
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
    this.icon = icon;
    this.lastText = lastText;
  }
}
