/*
 * Keeps the toolbar title of a web page layout in step with the view model's observable title.
 * setViewModel or setVariable stores the model and marks it dirty. executeBindings reads the
 * flags, re-registers an observer on the title field in local slot 0 and sets the toolbar title.
 * Later changes to that field arrive through onFieldChange, which marks the title bit so the next
 * pass re-reads it.
 */
package cn.norvavio.pdf.login.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.login.LoginCodes;
import cn.norvavio.pdf.login.R;
import cn.norvavio.pdf.login.view.viewmodel.WebLoginViewModel;
import cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar;

public class WebPageBindingImpl extends WebPageBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // Only the WebView is found by id, at slot 3; slots 1 and 2, the toolbar and form container,
    // are not in this table, so mapBindings must fill them from the layout.
    sViewsWithIds.put(R.id.register_email, 3);
  }

  @NonNull
  private final LinearLayout mRootLayout;

  @NonNull
  private final FrameLayout mFormContainer;

  // bit 0: view model title changed, bit 1: view model changed, bit 2: invalidate all
  private long mDirtyFlags = -1L;

  public WebPageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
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
      mDirtyFlags = 4L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch(localFieldId) {
      case 0: {
        return onChangeViewModelTitle((androidx.databinding.ObservableField<String>) object, fieldId);
      }
    }
    return false;
  }

  private boolean onChangeViewModelTitle(androidx.databinding.ObservableField<String> ViewModelTitle,
      int fieldId) {
    // Returns true only for CODE_DEFAULT, which sets bit 0 so the following rebind re-reads the
    // title; other field ids are ignored.
    if(fieldId == LoginCodes.CODE_DEFAULT) {
      synchronized(this) {
        mDirtyFlags |= 1L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void setViewModel(@Nullable WebLoginViewModel ViewModel) {
    this.mViewModel = ViewModel;
    synchronized(this) {
      mDirtyFlags |= 2L;
    }
    // Announces the change under the same id setVariable accepts, then requests a rebind so
    // executeBindings runs with bit 1 set.
    notifyPropertyChanged(LoginCodes.CODE_LIMIT);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0L;
    }
    java.lang.String viewModelTitleGet = null;
    cn.norvavio.pdf.login.view.viewmodel.WebLoginViewModel viewModel = mViewModel;

    // Any of the three bits triggers a refresh; for example, a bare setViewModel leaves flags 2,
    // and 2 & 7 is nonzero.
    if((dirtyFlags & 7L) != 0) {
      androidx.databinding.ObservableField<String> viewModelTitle = null;
      if(viewModel != null) {
        // read viewModel.title
        viewModelTitle = viewModel.title;
      }
      // Moves the observer for local field 0 to the current title field; with a null model this
      // passes null and drops the old observer.
      updateRegistration(0, viewModelTitle);
      if(viewModelTitle != null) {
        viewModelTitleGet = viewModelTitle.get();
      }
    }
    if((dirtyFlags & 7L) != 0) {
      // Sets the title even when it is null, so removing the model clears the toolbar text.
      this.toolbar.setTitle(viewModelTitleGet);
    }
  }

  private WebPageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // localFieldCount 1 gives the single observer slot used by updateRegistration(0, ...).
    super(bindingComponent, root, 1
        , (WebView) bindings[3]
        , (KSToolbar) bindings[1]
        );
    this.mRootLayout = (LinearLayout) bindings[0];
    this.mRootLayout.setTag(null);
    this.mFormContainer = (FrameLayout) bindings[2];
    this.mFormContainer.setTag(null);
    this.toolbar.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts CODE_LIMIT with null or a WebLoginViewModel; any other id or type returns false
        // and changes nothing.
        if (variableId == LoginCodes.CODE_LIMIT
                && (variable == null || variable instanceof WebLoginViewModel)) {
            setViewModel((WebLoginViewModel) variable);
            return true;
        }
        return false;
    }
}
