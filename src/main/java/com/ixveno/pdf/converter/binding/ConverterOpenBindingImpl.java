/*
 * Binds a ConvertResultViewModel to its layout, with fileName filling the title TextView and
 * filePath filling the subtitle TextView. Setting the model, or a change to either observable
 * field, sets a bit in mDirtyFlags and asks for a rebind. executeBindings then snapshots and
 * clears the bits, re-registers the observed fields and rewrites only the text views whose bits
 * are set. The constructor maps the views, clears their tags and calls invalidateAll, so the first
 * pass writes both texts.
 */
package com.ixveno.pdf.converter.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.ixveno.pdf.converter.BR;
import com.ixveno.pdf.converter.share.open.ConvertResultViewModel;

public class ConverterOpenBindingImpl extends ConverterOpenBase {
  @Nullable private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable private static final SparseIntArray sViewsWithIds;

  static {
    // Maps three view ids to slots 3, 4 and 5 of the array that mapBindings fills; the constructor
    // reads the list, divider and footer from those slots.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(2131296751, 3);
    sViewsWithIds.put(2131297294, 4);
    sViewsWithIds.put(2131297293, 5);
  }

  @NonNull private final TextView subtitle;

  /**
   * Bits: 0x1 means the title field changed, 0x2 the subtitle field changed, 0x4 the view model
   * was replaced, and 0x8 is the full refresh set by invalidateAll.
   */
  private long mDirtyFlags = -1;

  public ConverterOpenBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  @Override public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 8;
    }
    requestRebind();
  }

  /**
   * Local field 0 is the fileName field and local field 1 is the filePath field, matching the ids
   * passed to updateRegistration in executeBindings.
   */
  @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0:
        return onChangeTitle((ObservableField<String>) object, fieldId);
      case 1:
        return onChangeSubtitle((ObservableField<String>) object, fieldId);
    }
    return false;
  }

  private boolean onChangeTitle(ObservableField<String> title, int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangeSubtitle(ObservableField<String> subtitle, int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  @Override public boolean setVariable(int variableId, @Nullable Object variable) {
    if (BR.viewModel == variableId) {
      setViewModel((ConvertResultViewModel) variable);
      return true;
    }
    return false;
  }

  @Override public void setViewModel(@Nullable ConvertResultViewModel convertResultViewModel) {
    this.viewModel = convertResultViewModel;
    synchronized (this) {
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  @Override protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      // Reading and clearing under the same lock means a change that arrives mid-pass sets fresh
      // bits for the next pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    ConvertResultViewModel viewModel = this.viewModel;
    java.lang.String viewModelFilePath = null;
    ObservableField<String> title = null;
    java.lang.String viewModelFileName = null;
    ObservableField<String> subtitle = null;

    if ((dirtyFlags & 0xfL) != 0) {

      // 0xd is the title, model and full-refresh bits together. For example, flags of 0x1 after a
      // fileName change pass 0xd but not 0xe, so only the title is rewritten.
      if ((dirtyFlags & 0xdL) != 0) {

        if (viewModel != null) {
          // read viewModel.fileName
          title = viewModel.fileName;
        }
        // This runs even when the model is null, so registration id 0 always follows whatever
        // field the current model holds.
        updateRegistration(0, title);

        if (title != null) {
          // read viewModel.fileName.get()
          viewModelFileName = title.get();
        }
      }
      if ((dirtyFlags & 0xeL) != 0) {

        if (viewModel != null) {
          // read viewModel.filePath
          subtitle = viewModel.filePath;
        }
        updateRegistration(1, subtitle);

        if (subtitle != null) {
          // read viewModel.filePath.get()
          viewModelFilePath = subtitle.get();
        }
      }
    }
    // batch finished
    if ((dirtyFlags & 0xdL) != 0) {
      // A null model or a null field leaves viewModelFileName null, and that null is written to
      // the title as it is.
      TextViewBindingAdapter.setText(this.title, viewModelFileName);
    }
    if ((dirtyFlags & 0xeL) != 0) {
      TextViewBindingAdapter.setText(this.subtitle, viewModelFilePath);
    }
  }

  private ConverterOpenBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 2, (LinearLayout) bindings[0],
        (TextView) bindings[1],
        (RecyclerView) bindings[3],
        (LinearLayout) bindings[5],
        (View) bindings[4]);
    this.container.setTag(null);
    this.title.setTag(null);
    this.subtitle = (android.widget.TextView) bindings[2];
    this.subtitle.setTag(null);
    setRootTag(root);
    invalidateAll();
  }
}
