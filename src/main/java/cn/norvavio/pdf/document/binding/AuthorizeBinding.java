/*
 * Abstract holder for a layout with two radio buttons in a radio group, a ConstraintLayout, a
 * RelativeLayout, two text views and two KSRippleTextView views. Each reference is final and set
 * once by the protected constructor, so a subclass must find all nine views before calling it.
 */
package cn.norvavio.pdf.document.binding;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.share.ui.widgets.ripple.KSRippleTextView;

public abstract class AuthorizeBinding extends ViewDataBinding {
  @NonNull
  public final RadioButton radioFile;

  @NonNull
  public final RadioButton radioFolder;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final ConstraintLayout constraintContainer;

  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final KSRippleTextView leftTipView;

  @NonNull
  public final KSRippleTextView rightTipView;

  @NonNull
  public final TextView tvTips;

  /**
   * Hands the binding component, root view and observed local field count to ViewDataBinding, then
   * stores each view. The parameter order differs from the field order (the radio buttons come
   * first, tvTips last), so callers must pass views by position in this signature.
   */
  protected AuthorizeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RadioButton radioFile, RadioButton radioFolder, RadioGroup radioGroup,
      ConstraintLayout constraintContainer, RelativeLayout rootLayout, TextView tvContent,
      KSRippleTextView leftTipView, KSRippleTextView rightTipView, TextView tvTips) {
    super(_bindingComponent, _root, _localFieldCount);
    this.radioFile = radioFile;
    this.radioFolder = radioFolder;
    this.radioGroup = radioGroup;
    this.constraintContainer = constraintContainer;
    this.rootLayout = rootLayout;
    this.tvContent = tvContent;
    this.leftTipView = leftTipView;
    this.rightTipView = rightTipView;
    this.tvTips = tvTips;
  }
}
