/*
 * Wires a FrameLayout-rooted layout into its typed binding. mapBindings fills six slots from the
 * root and the five registered ids, and the private constructor casts and forwards them. The root
 * is then tagged and scheduled for a binding pass that only clears the dirty flag.
 */
package cn.norvavio.pdf.picture.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.picture.R;

public class PdfChoosePictureBindingImpl extends PdfChoosePictureBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slots 1 to 5 go to the content, top and bottom containers, then the loading container
        // and the loading bar; slot 0 stays for the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.pdf_choose_picture_content, 1);
        sViewsWithIds.put(R.id.pdf_choose_picture_top_container, 2);
        sViewsWithIds.put(R.id.pdf_choose_picture_bottom_container, 3);
        sViewsWithIds.put(R.id.pdf_loading_view_container, 4);
        sViewsWithIds.put(R.id.pdf_loading_view, 5);
    }
    @NonNull
    private final FrameLayout root;
    private long mDirtyFlags = -1L;

    public PdfChoosePictureBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private PdfChoosePictureBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 3 becomes bottomContainer and slot 1 becomes contentContainer, following the base
        // constructor's positional order rather than slot order.
        super(bindingComponent, root, 0
            , (FrameLayout) bindings[3]
            , (FrameLayout) bindings[1]
            , (FrameLayout) bindings[2]
            , (ProgressBar) bindings[5]
            , (RelativeLayout) bindings[4]
            );
        this.root = (FrameLayout) bindings[0];
        this.root.setTag(null);
        setRootTag(root);
        // Makes the first rebind request, so the initial all-bits flag is cleared on the next
        // pass.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }


    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because no observable fields were registered.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }
}
