package cn.norvavio.pdf.document.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import cn.norvavio.pdf.document.DataBindingIds;
import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.label.labelManagement.LabelManagementViewModel;

/**
 * Binding of layout activity_label_management_bottom_layout: views found by id, root tagged "layout/activity_label_management_bottom_layout_0".
 */
public class ActivityLabelManagementBottomBinding extends LabelManagementBottomBinding {
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.new_label, 1);
        sViewsWithIds.put(R.id.save, 2);
    }

    private long mDirtyFlags = -1L;

    public ActivityLabelManagementBottomBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private ActivityLabelManagementBottomBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (android.widget.TextView) bindings[1], (android.widget.TextView) bindings[2]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setViewModel(@Nullable cn.norvavio.pdf.document.label.labelManagement.LabelManagementViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(DataBindingIds.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (DataBindingIds.viewModel == variableId) {
            setViewModel((cn.norvavio.pdf.document.label.labelManagement.LabelManagementViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        LabelManagementViewModel viewModel = mViewModel;
        if (viewModel != null) {
            newLabel.setOnClickListener(viewModel::showNewLabelDialog);
            save.setOnClickListener(viewModel::saveLabelLinks);
        }
    }
}
