/*
 * Declares the view handles of an account-entry form: two text inputs, two icons and three text
 * views, plus a bindable EmailLoginViewModel. It extends BoundLayoutBinding rather than
 * ViewDataBinding directly. setViewModel is abstract, so a concrete subclass decides how the model
 * is stored and pushed into these views.
 */
package cn.norvavio.pdf.login.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;

import cn.norvavio.pdf.login.view.viewmodel.EmailLoginViewModel;
import cn.norvavio.pdf.share.databinding.BoundLayoutBinding;

public abstract class EditAccountBinding extends BoundLayoutBinding {
  @NonNull
  public final TextView titleText;

  @NonNull
  public final AppCompatEditText accountInput;

  @NonNull
  public final AppCompatImageView clearAccountIcon;

  @NonNull
  public final AppCompatImageView togglePasswordIcon;

  @NonNull
  public final TextView actionText;

  @NonNull
  public final AppCompatEditText passwordInput;

  @NonNull
  public final TextView forgotPassword;

  @Bindable
  protected EmailLoginViewModel mViewModel;

  /**
   * Each view argument is stored as passed; several share a type, so a swapped argument order
   * still compiles but puts views in the wrong fields.
   */
  protected EditAccountBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView titleText, AppCompatEditText accountInput, AppCompatImageView clearAccountIcon,
      AppCompatImageView togglePasswordIcon, TextView actionText,
      AppCompatEditText passwordInput, TextView forgotPassword) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.accountInput = accountInput;
    this.clearAccountIcon = clearAccountIcon;
    this.togglePasswordIcon = togglePasswordIcon;
    this.actionText = actionText;
    this.passwordInput = passwordInput;
    this.forgotPassword = forgotPassword;
  }

  public abstract void setViewModel(@Nullable EmailLoginViewModel viewModel);
}
