/*
 * Holds typed references to eighteen views of one layout so callers reach them without lookups by
 * id. The concrete subclass resolves each view from the inflated tree and passes it in through the
 * constructor. Every field is final and marked non-null, so the references are set once and
 * callers need no null checks.
 */
package cn.norvavio.pdf.picture.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.norvavio.pdf.share.ui.widgets.ripple.KSRippleImageView;

public abstract class AdjustPictureBinding extends ViewDataBinding {
  @NonNull
  public final ImageView addPhotoIcon;

  @NonNull
  public final LinearLayout addPhotoContainer;

  @NonNull
  public final TextView addPhotoText;

  @NonNull
  public final ImageView addScanIcon;

  @NonNull
  public final TextView addScanText;

  @NonNull
  public final KSRippleImageView backButton;

  /**
   * In AdjustPictureBindingImpl this field is filled from binding slot 6, the view whose id is
   * adjust_picture_empty_view.
   */
  @NonNull
  public final LinearLayout bottomAddContainer;

  @NonNull
  public final Button deleteButton;

  @NonNull
  public final RelativeLayout topBar;

  @NonNull
  public final TextView selectAllText;

  @NonNull
  public final CheckBox selectRadio;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final TextView doneButton;

  @NonNull
  public final LinearLayout recyclerContainer;

  @NonNull
  public final LinearLayout addScanContainer;

  @NonNull
  public final LinearLayout selectCheckContainer;

  /**
   * In AdjustPictureBindingImpl this field is filled from slot 7, the view whose id is
   * bottom_bar_add_container.
   */
  @NonNull
  public final RelativeLayout emptyView;

  @NonNull
  public final RelativeLayout bottomDelContainer;

  /**
   * Views are taken by position, in an order that differs from the field order. A subclass must
   * pass them exactly as listed here, because swapping two views of the same type still compiles
   * but wires the wrong widget.
   */
  protected AdjustPictureBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView addPhotoIcon, TextView addPhotoText, ImageView addScanIcon, TextView addScanText,
      LinearLayout bottomAddContainer, RecyclerView recycler, RelativeLayout topBar,
      LinearLayout addPhotoContainer, LinearLayout addScanContainer, RelativeLayout emptyView,
      RelativeLayout bottomDelContainer, Button deleteButton, TextView selectAllText,
      LinearLayout selectCheckContainer, CheckBox selectRadio, LinearLayout recyclerContainer,
      KSRippleImageView backButton, TextView doneButton) {
    // The binding component, root and observable-field count go to ViewDataBinding before any view
    // field is assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.addPhotoIcon = addPhotoIcon;
    this.addPhotoText = addPhotoText;
    this.addScanIcon = addScanIcon;
    this.addScanText = addScanText;
    this.bottomAddContainer = bottomAddContainer;
    this.recycler = recycler;
    this.topBar = topBar;
    this.addPhotoContainer = addPhotoContainer;
    this.addScanContainer = addScanContainer;
    this.emptyView = emptyView;
    this.bottomDelContainer = bottomDelContainer;
    this.deleteButton = deleteButton;
    this.selectAllText = selectAllText;
    this.selectCheckContainer = selectCheckContainer;
    this.selectRadio = selectRadio;
    this.recyclerContainer = recyclerContainer;
    this.backButton = backButton;
    this.doneButton = doneButton;
  }
}
