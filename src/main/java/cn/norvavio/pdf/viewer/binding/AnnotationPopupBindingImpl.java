/*
 * Binds the annotation popup layout, which holds a root LinearLayout and three action text views.
 * Each text view gets its own click callback, and a click is routed to the matching method on the
 * current AnnotationItem. The shared state is a dirty-flag word guarded by synchronizing on this:
 * setItem and invalidateAll set bits and request a rebind, and executeBindings takes the bits and
 * clears them. Click listeners are installed only when bit 0x2 is set. The item is read only when
 * a click arrives.
 */
package cn.norvavio.pdf.viewer.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.share.binding.ViewBindingAdapters;
import cn.norvavio.pdf.viewer.BR;
import cn.norvavio.pdf.viewer.annotation.menu.popup.AnnotationItem;
import cn.norvavio.pdf.viewer.generated.callback.AnnotationClickHandler;

public class AnnotationPopupBindingImpl extends AnnotationPopupBinding implements AnnotationClickHandler.ClickListener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    @Nullable
    private final android.view.View.OnClickListener mCallback3;
    @NonNull
    private final android.widget.LinearLayout rootLayout;

    /**
     * Starts with every bit set, and the constructor's invalidateAll then narrows it to 0x2. Bit
     * 0x1 marks a changed item and bit 0x2 marks a full rebind.
     */
    private long dirtyFlags = -1;

    public AnnotationPopupBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, includes, sViewsWithIds));
    }

    private AnnotationPopupBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // mapBindings puts the root in slot 0 and the text views in slots 1 to 3. Slot 3 becomes
        // actionText1, slot 1 becomes actionText2 and slot 2 becomes actionText3.
        super(bindingComponent, root, 0, (TextView) bindings[3], (TextView) bindings[1], (TextView) bindings[2]
        );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.actionText1.setTag(null);
        this.actionText2.setTag(null);
        this.actionText3.setTag(null);
        setRootTag(root);
        // Each callback carries the source id that onItemClick switches on. Id 3 is wired to
        // actionText1, id 1 to actionText2 and id 2 to actionText3.
        mCallback1 = new AnnotationClickHandler(this, 1);
        mCallback2 = new AnnotationClickHandler(this, 2);
        mCallback3 = new AnnotationClickHandler(this, 3);
        invalidateAll();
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only the item variable is accepted and any other id returns false. A value that is not
        // an AnnotationItem fails the cast with ClassCastException.
        if (BR.item == variableId) {
            setItem((cn.norvavio.pdf.viewer.annotation.menu.popup.AnnotationItem) variable);
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the flags instead of ORing them, leaving only the full-rebind bit that
            // installs the click listeners.
            dirtyFlags = 0x2L;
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
    public void setItem(@Nullable AnnotationItem item) {
        this.item = item;
        synchronized (this) {
            // Bit 0x1 changes no view in executeBindings, because the handlers read this.item when
            // a click arrives. The rebind only clears the flag.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    @Override
    public final void onItemClick(int sourceId, android.view.View callbackArg_0) {
        switch (sourceId) {
            case 1: {
                // localize variables for thread safety
                // item
                AnnotationItem item = this.item;
                // item != null
                boolean itemJavaLangObjectNull = false;


                // A null item makes this click a no-op, and both the check and the call use the
                // same local copy.
                itemJavaLangObjectNull = (item) != (null);
                if (itemJavaLangObjectNull) {

                    item.onActionText2Click();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // item
                AnnotationItem item = this.item;
                // item != null
                boolean itemJavaLangObjectNull = false;


                itemJavaLangObjectNull = (item) != (null);
                if (itemJavaLangObjectNull) {

                    item.onActionText3Click();
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                // item
                AnnotationItem item = this.item;
                // item != null
                boolean itemJavaLangObjectNull = false;


                itemJavaLangObjectNull = (item) != (null);
                if (itemJavaLangObjectNull) {

                    item.onActionText1Click();
                }
                break;
            }
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are read and zeroed under the lock, so a setItem arriving during this pass
        // sets fresh bits and requests another rebind.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        if ((dirtyFlags & 0x2L) != 0) {

            ViewBindingAdapters.setOnClick(this.actionText1, this.mCallback3);
            ViewBindingAdapters.setOnClick(this.actionText2, this.mCallback1);
            ViewBindingAdapters.setOnClick(this.actionText3, this.mCallback2)
            ;
        }
    }
}
