package cn.norvavio.pdf.pay.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.pay.R;

/**
 * Binding for pdf_pay_member_retain_dialog_item.xml: one privilege of the retain dialog, its icon,
 * background and name.
 */
public class PdfPayMemberRetainDialogItemBinding extends RetainItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_retain, 1);
        sViewsWithIds.put(R.id.iv_retain, 2);
        sViewsWithIds.put(R.id.tv_retain, 3);
    }

    @NonNull
    private final android.widget.FrameLayout mRootLayout;
    private long mDirtyFlags = -1L;

    public PdfPayMemberRetainDialogItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root,
                ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private PdfPayMemberRetainDialogItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
                (android.widget.LinearLayout) bindings[1],
                (android.widget.ImageView) bindings[2],
                (android.widget.TextView) bindings[3]);
        this.mRootLayout = (android.widget.FrameLayout) bindings[0];
        this.mRootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (variable instanceof cn.norvavio.pdf.pay.membership.RetainItemInfo || variable == null) {
            setItem((cn.norvavio.pdf.pay.membership.RetainItemInfo) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setItem(@Nullable cn.norvavio.pdf.pay.membership.RetainItemInfo value) {
        this.mItem = value;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        cn.norvavio.pdf.pay.membership.RetainItemInfo item = mItem;
        if (item != null) {
            ivRetain.setImageResource(item.getImg());
            llRetain.setBackground(item.getBg());
            tvRetain.setText(item.getName());
        }
    }
}
