/*
 * Concrete binding for a layout with four id-mapped child views and no binding variables. The
 * constructor has mapBindings collect five views into an array: the root and the four ids in
 * viewIdMap. It hands slots 1 to 4 to the base class fields and then marks everything dirty.
 * Because nothing is bound, executeBindings only clears the dirty flags, and setVariable and
 * onFieldChange return false for every input.
 */
package com.ixveno.pdf.converter.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixveno.pdf.converter.R;

public class DocumentItemBindingImpl extends DocumentItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewIdMap;

    static {
        // Each id maps to the slot of the bindings array its view lands in, and slot 0 is the
        // root. The slot numbers must stay in step with the casts in the private constructor, or a
        // view is cast to the wrong type.
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.check_box, 1);
        viewIdMap.put(R.id.icon_view, 2);
        viewIdMap.put(R.id.name_view, 3);
        viewIdMap.put(R.id.icon, 4);
    }

    /**
     * Starts as -1 with all bits set, so hasPendingBindings reports true until the first
     * executeBindings clears it.
     */
    private long dirtyFlags = -1;

    // views
    @NonNull
    private final RelativeLayout rootLayout;

    public DocumentItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includes, viewIdMap));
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
            // Any non-zero value makes hasPendingBindings true; 1 is the only bit this binding
            // uses.
            dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    private DocumentItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ImageView) bindings[1]
                , (LinearLayout) bindings[2]
                , (TextView) bindings[3]
                , (TextView) bindings[4]
        );
        // Slot 0 is the root; clearing its tag removes the marker mapBindings used to find it.
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Links the root view to this binding so DataBindingUtil.getBinding can find it, then
        // invalidateAll schedules the first pass.
        setRootTag(root);
        invalidateAll();
    }

}
