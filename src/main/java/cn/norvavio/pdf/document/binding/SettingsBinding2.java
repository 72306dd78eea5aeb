/*
 * Abstract binding for a layout with two RelativeLayout rows, title and description text views, a
 * SwitchCompat, two SettingSwitchLayout views, a KSToolbar and a nested SettingsBinding. A
 * bindable SettingsItem field is assigned through the abstract setSettings, and all views are
 * fixed by the protected constructor.
 */
package cn.norvavio.pdf.document.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.document.settings.SettingsItem;
import cn.norvavio.pdf.document.widget.SettingSwitchLayout;
import cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar;

public abstract class SettingsBinding2 extends ViewDataBinding {
  @NonNull
  public final TextView titleView;

  @NonNull
  public final RelativeLayout firstItemLayout;

  @NonNull
  public final TextView descriptionView;

  @NonNull
  public final RelativeLayout secondItemLayout;

  @NonNull
  public final SwitchCompat switchView;

  @NonNull
  public final SettingSwitchLayout firstSwitchLayout;

  @NonNull
  public final SettingSwitchLayout secondSwitchLayout;

  /**
   * This is a child binding, not a view. It owns the views of an included layout and is reached
   * through this field.
   */
  @NonNull
  public final SettingsBinding toolbarInclude;

  @NonNull
  public final KSToolbar toolbar;

  @Bindable
  protected SettingsItem settings;

  /**
   * toolbarInclude comes third here, between firstItemLayout and descriptionView, unlike the field
   * order. Subclasses must pass arguments by this signature's positions.
   */
  protected SettingsBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      TextView titleView, RelativeLayout firstItemLayout, SettingsBinding toolbarInclude,
      TextView descriptionView, RelativeLayout secondItemLayout, SwitchCompat switchView,
      SettingSwitchLayout firstSwitchLayout, SettingSwitchLayout secondSwitchLayout,
      KSToolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleView = titleView;
    this.firstItemLayout = firstItemLayout;
    this.toolbarInclude = toolbarInclude;
    this.descriptionView = descriptionView;
    this.secondItemLayout = secondItemLayout;
    this.switchView = switchView;
    this.firstSwitchLayout = firstSwitchLayout;
    this.secondSwitchLayout = secondSwitchLayout;
    this.toolbar = toolbar;
  }

  /**
   * The only setter declared here; subclasses implement it to supply the settings value the layout
   * binds to.
   */
  public abstract void setSettings(@Nullable SettingsItem settings);
}
