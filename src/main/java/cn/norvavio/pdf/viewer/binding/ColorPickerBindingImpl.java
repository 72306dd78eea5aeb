/*
 * Binds the color picker layout by finding five swatches by resource id under a root LinearLayout.
 * No variables are bound. setVariable therefore always returns false, and executeBindings only
 * clears the dirty flags, so the class gives callers typed access to the views.
 */
package cn.norvavio.pdf.viewer.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.share.ui.widgets.view.CircleColorView;
import cn.norvavio.pdf.viewer.R;

public class ColorPickerBindingImpl extends ColorPickerBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Maps each swatch's resource id to its slot in the array that mapBindings returns. Slot 0 is
     * the root, so color_0 lands in slot 1 and color_4 in slot 5, which is why six slots are
     * requested.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.color_0, 1);
        sViewsWithIds.put(R.id.color_1, 2);
        sViewsWithIds.put(R.id.color_2, 3);
        sViewsWithIds.put(R.id.color_3, 4);
        sViewsWithIds.put(R.id.color_4, 5);
    }
    @NonNull
    private final android.widget.LinearLayout rootLayout;

    private long dirtyFlags = -1;

    public ColorPickerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, includes, sViewsWithIds));
    }

    private ColorPickerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 1 to 5 are passed in order, so bindings[1] becomes color0 and bindings[5] becomes
        // color4.
        super(bindingComponent, root, 0, (CircleColorView) bindings[1], (CircleColorView) bindings[2], (CircleColorView) bindings[3], (CircleColorView) bindings[4], (CircleColorView) bindings[5]
        );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // The swatches are located through sViewsWithIds, so only the root's tag is reset here.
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
            // Sets the single flag bit so that the next rebind pass runs; with no expressions to
            // apply, that pass only clears the bit again.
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
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

    }
}
