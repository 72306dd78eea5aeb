package cn.norvavio.pdf.pay.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.pay.R;
import cn.norvavio.pdf.pay.membership.SkuCardInfo;

/**
 * Binding for view_billing_pay_buttom_layout.xml: the plan's title and description, its saving
 * when it shows a discount, and a selected look when it is the checked plan.
 */
public class ViewBillingPayButtomLayoutBinding extends BillingBuyButtonBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_title, 1);
        sViewsWithIds.put(R.id.ll_describe, 2);
        sViewsWithIds.put(R.id.tv_describe, 3);
        sViewsWithIds.put(R.id.ll_discount, 4);
        sViewsWithIds.put(R.id.tv_discount, 5);
    }

    private long mDirtyFlags = -1L;

    public ViewBillingPayButtomLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root,
                ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private ViewBillingPayButtomLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
                (ConstraintLayout) bindings[0],
                (TextView) bindings[1],
                (LinearLayout) bindings[2],
                (TextView) bindings[3],
                (LinearLayout) bindings[4],
                (TextView) bindings[5]);
        this.clRoot.setTag(null);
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
        if (variable instanceof SkuCardInfo || variable == null) {
            setProductInfo((SkuCardInfo) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setProductInfo(@Nullable SkuCardInfo productInfo) {
        this.mProductInfo = productInfo;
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
        SkuCardInfo info = mProductInfo;
        tvTitle.setText(info == null ? null : info.getTitle());
        tvDescribe.setText(info == null ? null : info.getDescription());
        boolean discount = info != null && info.getShowDiscount() && info.getCheck();
        llDiscount.setVisibility(discount ? View.VISIBLE : View.GONE);
        tvDiscount.setText(info == null ? null : info.getDiscountSave());
        clRoot.setSelected(info != null && info.getCheck());
    }
}
