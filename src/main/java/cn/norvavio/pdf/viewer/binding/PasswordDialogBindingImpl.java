/*
 * Binds the password dialog layout under a RelativeLayout root and finds its five views by
 * resource id. No variables or observable fields are bound, so setVariable and onFieldChange
 * always return false, and executeBindings only consumes the dirty flags.
 */
package cn.norvavio.pdf.viewer.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.share.ui.widgets.ripple.KSRippleImageView;
import cn.norvavio.pdf.viewer.R;

public class PasswordDialogBindingImpl extends PasswordDialogBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // The slot numbers do not follow the constructor order: decrypt_content is slot 1 and
        // cancel is slot 4, and the constructor below reorders them.
        sViewsWithIds.put(R.id.decrypt_content, 1);
        sViewsWithIds.put(R.id.inputPassword, 2);
        sViewsWithIds.put(R.id.reader_icon, 3);
        sViewsWithIds.put(R.id.cancel, 4);
        sViewsWithIds.put(R.id.confirm, 5);
    }
    @NonNull
    private final android.widget.RelativeLayout rootLayout;

    /**
     * A value of -1 keeps hasPendingBindings true until the first executeBindings, and the
     * constructor's invalidateAll narrows it to 0x1.
     */
    private long dirtyFlags = -1;

    public PasswordDialogBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, includes, sViewsWithIds));
    }

    private PasswordDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Reorders the slots into the parent's argument order: 4 to cancel, 5 to confirm, 1 to
        // decryptContent, 2 to inputPassword and 3 to readerIcon. Any change to sViewsWithIds
        // requires changing these indexes too.
        super(bindingComponent, root, 0, (TextView) bindings[4], (TextView) bindings[5], (TextView) bindings[1], (AppCompatEditText) bindings[2], (KSRippleImageView) bindings[3]
        );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0: {
                return false;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flag word is copied and zeroed under the same lock that hasPendingBindings uses, so
        // that method returns false once this pass has run.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

    }
}
