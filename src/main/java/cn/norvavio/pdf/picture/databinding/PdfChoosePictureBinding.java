/*
 * Exposes five final, non-null view references of one layout: three FrameLayout containers, plus a
 * ProgressBar and its RelativeLayout wrapper. Each is set once through the constructor.
 */
package cn.norvavio.pdf.picture.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class PdfChoosePictureBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout bottomContainer;

  @NonNull
  public final FrameLayout contentContainer;

  @NonNull
  public final ProgressBar loadingView;

  @NonNull
  public final RelativeLayout loadingViewContainer;

  @NonNull
  public final FrameLayout topContainer;

  /**
   * The arguments are positional, so a subclass must pass the bottom, content and top containers
   * in that order before the loading views. The three FrameLayout parameters share a type, so a
   * swap would still compile.
   */
  protected PdfChoosePictureBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout bottomContainer, FrameLayout contentContainer, FrameLayout topContainer,
      ProgressBar loadingView, RelativeLayout loadingViewContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomContainer = bottomContainer;
    this.contentContainer = contentContainer;
    this.topContainer = topContainer;
    this.loadingView = loadingView;
    this.loadingViewContainer = loadingViewContainer;
  }
}
