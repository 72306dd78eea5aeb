package cn.norvavio.pdf.share.binding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.share.BR;
import cn.norvavio.pdf.share.ui.widgets.sharemenu.model.MenuItemData;
import cn.norvavio.pdf.share.ui.widgets.share.annotation.AnnotationIconUtils;

/**
 * Binds a MenuItemData to one row. The item's icon goes to icon and its title goes to title.
 */
public class ShareItemBindingImpl extends ShareItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    // bit 0: item changed, bit 1: full invalidation
    private long mDirtyFlags = -1;

    public ShareItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 is the number of view slots. The private constructor reads slots 0 to 2, so this count
        // must stay above the highest index read there.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ShareItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[0]
            , (ImageView) bindings[1]
            , (TextView) bindings[2]
            );
        this.layout.setTag(null);
        this.icon.setTag(null);
        this.title.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * The flags start at -1, so this reports pending work from construction until the first pass
     * of executeBindings() clears them.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only bit 1 is raised here. executeBindings() refreshes icon and title for either bit, so both views update
     * even when no item has been set.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        return false;
    }

    @Override
    public void setItem(@Nullable MenuItemData item) {
        // The item is written before the flag is raised under the lock. A pass of executeBindings() that sees
        // bit 0 therefore also sees the new item.
        this.item = item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    /**
     * Flags are read and cleared under the lock, and the views are updated outside it. A change
     * flagged during the update stays set for the next pass. A null item sets both icon and title
     * to null.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String itemTitle = null;
        MenuItemData item = this.item;
        Drawable itemIcon = null;

        if ((dirtyFlags & 0x3L) != 0) {
                if (item != null) {
                    itemIcon = item.getIcon();
                    itemTitle = item.getTitle();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            AnnotationIconUtils.setIcon(this.icon, itemIcon);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, itemTitle);
        }
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        if (BR.item == variableId) {
            setItem((MenuItemData) variable);
            return true;
        }
        return false;
    }
}
