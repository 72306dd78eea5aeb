/*
 * Binds a page preview's images to a page model, enabling both the preview and shadow images
 * exactly while the model's checked flag is false. setPageItem and changes to that flag set dirty
 * bits and request a rebind. executeBindings then consumes the bits, re-registers on the current
 * checked flag and applies the enabled state.
 */
package cn.norvavio.pdf.converter.library.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.converter.library.BR;
import cn.norvavio.pdf.converter.library.R;
import cn.norvavio.pdf.converter.library.pdf2pic.base.ObservableViewModel;

public class PreviewPageNumBinding extends PreviewBottomBaseBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Only the page number text is found by resource ID, at slot 3; slots 0 to 2 are unpacked
        // in the constructor as the bottom bar, the preview image and the shadow image.
        sViewsWithIds.put(R.id.tv_pagenum, 3);
    }

    /**
     * Bits: 0x1 checked flag changed, 0x2 pageItem set, 0x4 full refresh; all three feed the
     * single 0x7 mask.
     */
    private long mDirtyFlags = -1L;

    public PreviewPageNumBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private PreviewPageNumBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable slot, used for pageItem.checked.
        super(bindingComponent, root, 1
            , (cn.norvavio.pdf.share.ui.widgets.view.KImageView) bindings[1]
            , (cn.norvavio.pdf.share.ui.widgets.view.KImageView) bindings[2]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.TextView) bindings[3]
            );
        this.previewImage.setTag(null);
        this.shadowImage.setTag(null);
        this.bottomBar.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangePageVisible((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    /**
     * Slot 0 is the checked flag registered in executeBindings; only BR._all notifications set bit
     * 0x1.
     */
    private boolean onChangePageVisible(androidx.databinding.ObservableBoolean PageVisible, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }


    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.pageItem == variableId) {
            setPageItem((ObservableViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setPageItem(@Nullable ObservableViewModel PageItem) {
        this.pageItem = PageItem;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.pageItem);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.databinding.ObservableBoolean pageItemChecked = null;
        ObservableViewModel pageItem = this.pageItem;
        boolean BooleanTrueBooleanFalse = false;

        // Since 0x7 covers every bit, this runs on any pass with pending work. Example: a null
        // pageItem gives no flag, so the value stays false, the XOR makes it true, and both images
        // are enabled; a checked value of true ends as false and disables them.
        if ((dirtyFlags & 0x7L) != 0) {
                if (pageItem != null) {
                    pageItemChecked = pageItem.checked;
                }
                // Points slot 0 at the current model's checked flag, replacing the one it watched
                // before.
                updateRegistration(0, pageItemChecked);
                if (pageItemChecked != null) {
                    BooleanTrueBooleanFalse = pageItemChecked.get();
                }
                // true while the page is not checked
                BooleanTrueBooleanFalse ^= true;
        }
        if ((dirtyFlags & 0x7L) != 0) {
            cn.norvavio.pdf.share.binding.ViewBindingAdapters.setEnable(this.previewImage, BooleanTrueBooleanFalse);
            cn.norvavio.pdf.share.binding.ViewBindingAdapters.setEnable(this.shadowImage, BooleanTrueBooleanFalse);
        }
    }
}
