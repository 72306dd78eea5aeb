/*
 * Binds a search results screen to a ToolDocumentViewModel: the empty-state text shows the model's
 * observable searchText, and the toolbar's search input events go to the model itself. Bit 0x1
 * marks a searchText change, 0x2 a new view model and 0x4 a full invalidation, and executeBindings
 * tests them to decide which views to update. Changes to searchText reach onFieldChange through
 * local field 0, which updateRegistration points at the current model's field during each pass.
 */
package cn.norvavio.pdf.document.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

public class SearchListBinding extends ListToolbarBinding {

	@Nullable
	private static final ViewDataBinding.IncludedLayouts sIncludes;
	@Nullable
	private static final SparseIntArray sViewsWithIds;

	static {
		sIncludes = null;
		sViewsWithIds = new SparseIntArray();
		// The list and the stub are found by id and placed in slots 4 and 5 of the six-slot array.
		sViewsWithIds.put(cn.norvavio.pdf.document.R.id.list_item, 4);
		sViewsWithIds.put(cn.norvavio.pdf.document.R.id.empty_stub, 5);
	}

	// views
	@NonNull
	private final LinearLayout mContainer;
	@NonNull
	private final FrameLayout mFrame;

	public SearchListBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
	}

	private SearchListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// Wraps the stub in a ViewStubProxy so its layout can be inflated later, and
		// setContainingBinding links that inflated binding to this one.
		super(bindingComponent, root, 1, new ViewStubProxy((android.view.ViewStub) bindings[5]), (cn.norvavio.pdf.share.ui.widgets.recycler.EmptyRecyclerView) bindings[4],
				(android.widget.TextView) bindings[3], (cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar) bindings[1]);
		this.mEmptyStub.setContainingBinding(this);
		this.mContainer = (android.widget.LinearLayout) bindings[0];
		this.mContainer.setTag(null);
		this.mFrame = (android.widget.FrameLayout) bindings[2];
		this.mFrame.setTag(null);
		this.mEmptyText.setTag(null);
		this.mToolbar.setTag(null);
		setRootTag(root);
		invalidateAll();
	}

	/**
	 * Checks only this binding's flags; the binding of an inflated stub is not consulted.
	 */
	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			return mDirtyFlags != 0;
		}
	}

	/**
	 * 0x4 is the full-invalidation bit, and with it set both the 0x7 and 0x6 masks in
	 * executeBindings match, so every view is refreshed.
	 */
	@Override
	public void invalidateAll() {
		synchronized (this) {
			mDirtyFlags = 0x4L;
		}
		requestRebind();
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		switch (localFieldId) {
			case 0:
				return onChangeText((androidx.databinding.ObservableField<android.text.Spanned>) object, fieldId);
		}
		return false;
	}

	/**
	 * A change reported with the all id sets 0x1 so the next pass reads searchText.get() again;
	 * other ids are ignored.
	 */
	private boolean onChangeText(androidx.databinding.ObservableField<android.text.Spanned> Text, int fieldId) {
		if (fieldId == cn.norvavio.pdf.document.DataBindingIds.all) {
			synchronized (this) {
				mDirtyFlags |= 0x1L;
			}
			return true;
		}
		return false;
	}

	/**
	 * Bit 0x2 passes both masks in executeBindings, so the text is read from the new model and the
	 * toolbar listener is replaced.
	 */
	@Override
	public void setViewModel(@Nullable cn.norvavio.pdf.document.tooldocument.viewmodel.ToolDocumentViewModel ViewModel) {
		this.mViewModel = ViewModel;
		synchronized (this) {
			mDirtyFlags |= 0x2L;
		}
		notifyPropertyChanged(cn.norvavio.pdf.document.DataBindingIds.toolDocumentViewModel);
		super.requestRebind();
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags = 0;
		synchronized (this) {
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}
		// viewModel
		cn.norvavio.pdf.document.tooldocument.viewmodel.ToolDocumentViewModel viewModel = mViewModel;
		// viewModel.searchText
		androidx.databinding.ObservableField<android.text.Spanned> viewModelSearchText = null;
		// viewModel.searchText.get()
		android.text.Spanned viewModelSearchTextGet = null;

		// Any bit rereads the text. After only a searchText change (0x1), 0x1 & 0x7 is nonzero so
		// the text updates, while 0x1 & 0x6 is zero and the toolbar is left alone.
		if ((dirtyFlags & 0x7L) != 0) {


			if (viewModel != null) {
				// read viewModel.searchText
				viewModelSearchText = viewModel.searchText;
			}
			// Moves the observation of local field 0 to the current searchText, or to nothing when
			// the model or its field is null, so later changes of that field call onChangeText.
			updateRegistration(0, viewModelSearchText);


			if (viewModelSearchText != null) {
				// read viewModel.searchText.get()
				viewModelSearchTextGet = viewModelSearchText.get();
			}
		}
		if ((dirtyFlags & 0x7L) != 0) {

			// A null model or field leaves viewModelSearchTextGet null, so the adapter receives
			// null.
			androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mEmptyText, viewModelSearchTextGet);
		}
		if ((dirtyFlags & 0x6L) != 0) {

			// Runs only for a new model or a full invalidation; the model itself is the listener
			// and is passed as is, even when null.
			this.mToolbar.setOnSearchInputEventListener(viewModel);
		}
		// The stub has a binding only after inflation, so it is bound only when one exists.
		if (this.mEmptyStub.getBinding() != null) {
			ViewDataBinding.executeBindingsOn(this.mEmptyStub.getBinding());
		}
	}
	// dirty flag
	private long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * Rejects every variable id; the model is set through setViewModel instead.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }
}
