/*
 * Concrete binding for a header layout with a toolbar, a user image and three text views, without
 * variables or observed fields. mapBindings uses the id table to fill a six-slot array, and the
 * constructor casts each slot to its ToolbarHeaderBinding field. executeBindings only clears the
 * dirty flag.
 */
package cn.norvavio.pdf.login.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.login.R;
import cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar;

public class ToolbarHeaderBindingImpl extends ToolbarHeaderBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // Slot numbers here must match the casts in the private constructor: slot 3,
    // R.id.user_account_logout, becomes headerTitle; slot 4, user_account_mode, becomes
    // headerSubtitle; slot 5, user_account_other, becomes logoutText; slot 2, user_header, becomes
    // userHeader.
    sViewsWithIds.put(R.id.toolbar, 1);
    sViewsWithIds.put(R.id.user_header, 2);
    sViewsWithIds.put(R.id.user_account_logout, 3);
    sViewsWithIds.put(R.id.user_account_mode, 4);
    sViewsWithIds.put(R.id.user_account_other, 5);
  }

  @NonNull
  private final LinearLayout mRootLayout;

  private long mDirtyFlags = -1L;

  public ToolbarHeaderBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 6 is the root slot plus the five table entries.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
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

  private ToolbarHeaderBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (KSToolbar) bindings[1]
        , (TextView) bindings[3]
        , (TextView) bindings[4]
        , (TextView) bindings[5]
        , (AppCompatImageView) bindings[2]
        );
    this.mRootLayout = (LinearLayout) bindings[0];
    this.mRootLayout.setTag(null);
    setRootTag(root);
    // Runs last, so the dirty flag is set and a rebind requested only after every field is
    // assigned.
    invalidateAll();
  }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }
}
