/*
 * Holds eight final references into one layout: a FrameLayout bar with two ImageViews and a
 * LinearLayoutCompat, a RecyclerView inside its LinearLayout container, another LinearLayout and a
 * TextView. Each is set once by the subclass constructor.
 */
package cn.norvavio.pdf.picture.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class SavePictureBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout emptyView;

  @NonNull
  public final LinearLayout recyclerContainer;

  @NonNull
  public final ImageView vipIcon;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final TextView addPictureText;

  @NonNull
  public final FrameLayout topBar;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final LinearLayoutCompat saveButton;

  /**
   * The two ImageView parameters and the two LinearLayout parameters are positional, so a subclass
   * must keep this exact order; a swap would still compile.
   */
  protected SavePictureBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView vipIcon, LinearLayout recyclerContainer, TextView addPictureText,
      LinearLayout emptyView, RecyclerView recycler, FrameLayout topBar, ImageView backButton,
      LinearLayoutCompat saveButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.vipIcon = vipIcon;
    this.recyclerContainer = recyclerContainer;
    this.addPictureText = addPictureText;
    this.emptyView = emptyView;
    this.recycler = recycler;
    this.topBar = topBar;
    this.backButton = backButton;
    this.saveButton = saveButton;
  }
}
