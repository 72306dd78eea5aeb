/*
 * Binds a folder header row that has no binding expressions. The constructor maps three slots (the
 * RelativeLayout root at 0, a TextView at 1 and an ImageView at 2) and hands the two views to
 * MoreItemBinding. The dirty flag only tracks whether a pass is due: invalidateAll sets it,
 * executeBindings clears it without touching any view, and setVariable rejects every variable by
 * returning false.
 */
package cn.norvavio.pdf.document.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.document.R;

public class RadarFolderHeaderBinding extends MoreItemBinding {

	@Nullable
	private static final ViewDataBinding.IncludedLayouts sIncludes = null;
	@Nullable
	private static final SparseIntArray sViewsWithIds;

	static {
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(R.id.tv_radar_folder_header_more, 1);
		sViewsWithIds.put(R.id.iv_folder_refresh_more, 2);
	}

	// views
	@NonNull
	private final RelativeLayout mRoot;

	public RadarFolderHeaderBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
	}

	private RadarFolderHeaderBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// No local fields are registered, which matches onFieldChange reporting no change for any
		// id.
		super(bindingComponent, root, 0, (android.widget.ImageView) bindings[2], (android.widget.TextView) bindings[1]);
		this.mRoot = (android.widget.RelativeLayout) bindings[0];
		this.mRoot.setTag(null);
		setRootTag(root);
		invalidateAll();
	}

	/**
	 * Returns true from construction until the first executeBindings, and again after each
	 * invalidateAll.
	 */
	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			return mDirtyFlags != 0;
		}
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			mDirtyFlags = 0x1L;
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
	}
	// dirty flag
	private long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }
}
