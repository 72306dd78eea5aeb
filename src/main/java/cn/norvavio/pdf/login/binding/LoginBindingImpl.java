/*
 * Concrete binding for the login layout, with no variables and no observed fields. A static id
 * table assigns each named view a slot, and mapBindings fills an eight-slot array from the root.
 * The private constructor casts each slot into the matching LoginBinding field, and
 * executeBindings only clears the dirty flag.
 */
package cn.norvavio.pdf.login.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.login.R;
import cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar;

public class LoginBindingImpl extends LoginBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.toolbar, 1);
    sViewsWithIds.put(R.id.fl_wps_pdf_login_root, 2);
    sViewsWithIds.put(R.id.ll_wps_pdf_login_content, 3);
    sViewsWithIds.put(R.id.tv_app_name, 4);
    sViewsWithIds.put(R.id.pdf_user_login_content, 5);
    sViewsWithIds.put(R.id.change_login, 6);
    sViewsWithIds.put(R.id.bottom_desc, 7);
  }

  @NonNull
  private final LinearLayout mRootLayout;

  private long mDirtyFlags = -1L;

  public LoginBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Array size 8 is the root plus the seven ids in the table; adding a view needs both a table
    // entry and a larger count.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if(mDirtyFlags != 0) {
        return true;
      }
      return false;
    }
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 1L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0L;
    }
  }

  private LoginBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (TextView) bindings[7]
        , (LinearLayout) bindings[6]
        , (FrameLayout) bindings[2]
        , (LinearLayout) bindings[3]
        , (FrameLayout) bindings[5]
        , (KSToolbar) bindings[1]
        , (TextView) bindings[4]
        );
    // Clearing the root's tag and then calling setRootTag attaches this binding to the root view
    // before the first invalidateAll.
    this.mRootLayout = (LinearLayout) bindings[0];
    this.mRootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }
}
