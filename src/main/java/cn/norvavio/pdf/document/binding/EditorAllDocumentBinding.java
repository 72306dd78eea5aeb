/*
 * Wires a screen of eight included item layouts, each a FileItemBinding, placed in two
 * LinearLayoutCompat groups. A click on any item goes through a PositionClickListener to a
 * numbered case of onPositionClick, which calls the matching NewDocumentViewModel handler when a
 * model is set. One long, mDirtyFlags, records pending work: bits 0x1 to 0x80 are set by the eight
 * child handlers, 0x100 by setViewModel and 0x200 by invalidateAll. The constructor ends with
 * invalidateAll, so the first executeBindings installs the click listeners, and passes without
 * 0x200 only forward binding to the children.
 */
package cn.norvavio.pdf.document.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class EditorAllDocumentBinding extends EditorAllDocumentBaseBinding implements cn.norvavio.pdf.document.toolbar.listener.PositionClickListener.PositionClickHandler {

	@Nullable
	private static final ViewDataBinding.IncludedLayouts sIncludes;
	@Nullable
	private static final SparseIntArray sViewsWithIds;

	static {
		// Thirteen slots: 0 is the root, 1 and 2 are the group layouts, 3 to 10 are the included
		// items, and 11 and 12 are the toolbar and the other text view, as the constructor's casts
		// show.
		sIncludes = new ViewDataBinding.IncludedLayouts(13);
		// The group in slot 1 holds the included items in slots 7 to 10, all using the same item
		// layout.
		sIncludes.setIncludes(1, new String[]{"activity_editor_all_document_item_layout", "activity_editor_all_document_item_layout", "activity_editor_all_document_item_layout", "activity_editor_all_document_item_layout"},
				new int[]{7, 8, 9, 10}, new int[]{cn.norvavio.pdf.document.R.layout.activity_editor_all_document_item_layout, cn.norvavio.pdf.document.R.layout.activity_editor_all_document_item_layout,
						cn.norvavio.pdf.document.R.layout.activity_editor_all_document_item_layout, cn.norvavio.pdf.document.R.layout.activity_editor_all_document_item_layout});
		// The group in slot 2 holds the included items in slots 3 to 6.
		sIncludes.setIncludes(2, new String[]{"activity_editor_all_document_item_layout", "activity_editor_all_document_item_layout", "activity_editor_all_document_item_layout", "activity_editor_all_document_item_layout"},
				new int[]{3, 4, 5, 6}, new int[]{cn.norvavio.pdf.document.R.layout.activity_editor_all_document_item_layout, cn.norvavio.pdf.document.R.layout.activity_editor_all_document_item_layout,
						cn.norvavio.pdf.document.R.layout.activity_editor_all_document_item_layout, cn.norvavio.pdf.document.R.layout.activity_editor_all_document_item_layout});
		// Maps the toolbar and other view ids to slots 11 and 12 of the bindings array.
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(cn.norvavio.pdf.document.R.id.toolbar, 11);
		sViewsWithIds.put(cn.norvavio.pdf.document.R.id.other, 12);
	}

	// views
	@NonNull
	private final LinearLayoutCompat mRoot;
	// listeners
	@Nullable
	private final android.view.View.OnClickListener mCallback7;
	/**
	 * Each callback carries the case number it passes to onPositionClick, and that number, not the
	 * field name, picks the handler; for example mCallback8 reaches case 8 and so onFirstAppClick.
	 */
	@Nullable
	private final android.view.View.OnClickListener mCallback8;
	@Nullable
	private final android.view.View.OnClickListener mCallback5;
	@Nullable
	private final android.view.View.OnClickListener mCallback6;
	@Nullable
	private final android.view.View.OnClickListener mCallback3;
	@Nullable
	private final android.view.View.OnClickListener mCallback4;
	@Nullable
	private final android.view.View.OnClickListener mCallback1;
	@Nullable
	private final android.view.View.OnClickListener mCallback2;

	/**
	 * mapBindings walks root and fills a 13-slot array using sIncludes and sViewsWithIds, and the
	 * private constructor then consumes that array.
	 */
	public EditorAllDocumentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
	}

	/**
	 * Passes 8 as the local field count, matching cases 0 to 7 of onFieldChange; the order of the
	 * casts in the super call decides which slot becomes which named field, so reordering them
	 * would swap views.
	 */
	private EditorAllDocumentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		super(bindingComponent, root, 8, (cn.norvavio.pdf.document.binding.FileItemBinding) bindings[3], (cn.norvavio.pdf.document.binding.FileItemBinding) bindings[10],
				(androidx.appcompat.widget.LinearLayoutCompat) bindings[1], (cn.norvavio.pdf.document.binding.FileItemBinding) bindings[9], (cn.norvavio.pdf.document.binding.FileItemBinding) bindings[7],
				(androidx.appcompat.widget.LinearLayoutCompat) bindings[2], (cn.norvavio.pdf.document.binding.FileItemBinding) bindings[8], (androidx.appcompat.widget.AppCompatTextView) bindings[12],
				(cn.norvavio.pdf.document.binding.FileItemBinding) bindings[4], (cn.norvavio.pdf.document.binding.FileItemBinding) bindings[6],
				(cn.norvavio.pdf.document.binding.FileItemBinding) bindings[5], (cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar) bindings[11]);
		// Registers each included child as contained, so a rebind request from a child is routed
		// through this binding.
		setContainedBinding(this.allDocuments);
		setContainedBinding(this.firstApp);
		// Clears the tags that mapBindings used for lookup once the views are held in fields.
		this.other.setTag(null);
		setContainedBinding(this.secondApp);
		setContainedBinding(this.thirdApp);
		this.appsLayout.setTag(null);
		this.mRoot = (androidx.appcompat.widget.LinearLayoutCompat) bindings[0];
		this.mRoot.setTag(null);
		setContainedBinding(this.fourthApp);
		setContainedBinding(this.recentStarred);
		setContainedBinding(this.openCurrent);
		setContainedBinding(this.starred);
		// Marks root as belonging to this binding before any rebind is requested.
		setRootTag(root);
		// listeners
		mCallback7 = new cn.norvavio.pdf.document.toolbar.listener.PositionClickListener(this, 7);
		mCallback8 = new cn.norvavio.pdf.document.toolbar.listener.PositionClickListener(this, 8);
		mCallback5 = new cn.norvavio.pdf.document.toolbar.listener.PositionClickListener(this, 5);
		mCallback6 = new cn.norvavio.pdf.document.toolbar.listener.PositionClickListener(this, 6);
		mCallback3 = new cn.norvavio.pdf.document.toolbar.listener.PositionClickListener(this, 3);
		mCallback4 = new cn.norvavio.pdf.document.toolbar.listener.PositionClickListener(this, 4);
		mCallback1 = new cn.norvavio.pdf.document.toolbar.listener.PositionClickListener(this, 1);
		mCallback2 = new cn.norvavio.pdf.document.toolbar.listener.PositionClickListener(this, 2);
		invalidateAll();
	}

	/**
	 * Returns true when this binding has any dirty bit or any of the eight children still has
	 * work, stopping at the first true; only mDirtyFlags is read under the lock, and the children
	 * are asked outside it.
	 */
	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			if (mDirtyFlags != 0) {
				return true;
			}
		}
		if (allDocuments.hasPendingBindings()) {
			return true;
		}
		if (recentStarred.hasPendingBindings()) {
			return true;
		}
		if (starred.hasPendingBindings()) {
			return true;
		}
		if (openCurrent.hasPendingBindings()) {
			return true;
		}
		if (thirdApp.hasPendingBindings()) {
			return true;
		}
		if (fourthApp.hasPendingBindings()) {
			return true;
		}
		if (secondApp.hasPendingBindings()) {
			return true;
		}
		if (firstApp.hasPendingBindings()) {
			return true;
		}
		return false;
	}

	/**
	 * Replaces the flags with 0x200 instead of OR-ing it in, so any pending child or view-model
	 * bits are dropped; 0x200 alone makes executeBindings reinstall every listener. Each child is
	 * invalidated too, then one rebind is requested.
	 */
	@Override
	public void invalidateAll() {
		synchronized (this) {
			mDirtyFlags = 0x200L;
		}
		allDocuments.invalidateAll();
		recentStarred.invalidateAll();
		starred.invalidateAll();
		openCurrent.invalidateAll();
		thirdApp.invalidateAll();
		fourthApp.invalidateAll();
		secondApp.invalidateAll();
		firstApp.invalidateAll();
		requestRebind();
	}

	/**
	 * Dispatches a change in local field 0 to 7 to its child handler; any other id returns false,
	 * meaning no rebind is needed.
	 */
	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		switch (localFieldId) {
			case 0:
				return onChild0Changed((cn.norvavio.pdf.document.binding.FileItemBinding) object, fieldId);
			case 1:
				return onChild1Changed((cn.norvavio.pdf.document.binding.FileItemBinding) object, fieldId);
			case 2:
				return onChild2Changed((cn.norvavio.pdf.document.binding.FileItemBinding) object, fieldId);
			case 3:
				return onChild3Changed((cn.norvavio.pdf.document.binding.FileItemBinding) object, fieldId);
			case 4:
				return onChild4Changed((cn.norvavio.pdf.document.binding.FileItemBinding) object, fieldId);
			case 5:
				return onChild5Changed((cn.norvavio.pdf.document.binding.FileItemBinding) object, fieldId);
			case 6:
				return onChild6Changed((cn.norvavio.pdf.document.binding.FileItemBinding) object, fieldId);
			case 7:
				return onChild7Changed((cn.norvavio.pdf.document.binding.FileItemBinding) object, fieldId);
		}
		return false;
	}

	/**
	 * Only a change reported with the all field id sets this child's bit 0x1 and returns true; any
	 * other field id is ignored. The next seven handlers follow the same pattern with bits 0x2 to
	 * 0x80.
	 */
	private boolean onChild0Changed(cn.norvavio.pdf.document.binding.FileItemBinding childBinding, int fieldId) {
		if (fieldId == cn.norvavio.pdf.document.DataBindingIds.all) {
			synchronized (this) {
				mDirtyFlags |= 0x1L;
			}
			return true;
		}
		return false;
	}

	private boolean onChild1Changed(cn.norvavio.pdf.document.binding.FileItemBinding childBinding, int fieldId) {
		if (fieldId == cn.norvavio.pdf.document.DataBindingIds.all) {
			synchronized (this) {
				mDirtyFlags |= 0x2L;
			}
			return true;
		}
		return false;
	}

	private boolean onChild2Changed(cn.norvavio.pdf.document.binding.FileItemBinding childBinding, int fieldId) {
		if (fieldId == cn.norvavio.pdf.document.DataBindingIds.all) {
			synchronized (this) {
				mDirtyFlags |= 0x4L;
			}
			return true;
		}
		return false;
	}

	private boolean onChild3Changed(cn.norvavio.pdf.document.binding.FileItemBinding childBinding, int fieldId) {
		if (fieldId == cn.norvavio.pdf.document.DataBindingIds.all) {
			synchronized (this) {
				mDirtyFlags |= 0x8L;
			}
			return true;
		}
		return false;
	}

	private boolean onChild4Changed(cn.norvavio.pdf.document.binding.FileItemBinding childBinding, int fieldId) {
		if (fieldId == cn.norvavio.pdf.document.DataBindingIds.all) {
			synchronized (this) {
				mDirtyFlags |= 0x10L;
			}
			return true;
		}
		return false;
	}

	private boolean onChild5Changed(cn.norvavio.pdf.document.binding.FileItemBinding childBinding, int fieldId) {
		if (fieldId == cn.norvavio.pdf.document.DataBindingIds.all) {
			synchronized (this) {
				mDirtyFlags |= 0x20L;
			}
			return true;
		}
		return false;
	}

	private boolean onChild6Changed(cn.norvavio.pdf.document.binding.FileItemBinding childBinding, int fieldId) {
		if (fieldId == cn.norvavio.pdf.document.DataBindingIds.all) {
			synchronized (this) {
				mDirtyFlags |= 0x40L;
			}
			return true;
		}
		return false;
	}

	private boolean onChild7Changed(cn.norvavio.pdf.document.binding.FileItemBinding childBinding, int fieldId) {
		if (fieldId == cn.norvavio.pdf.document.DataBindingIds.all) {
			synchronized (this) {
				mDirtyFlags |= 0x80L;
			}
			return true;
		}
		return false;
	}

	/**
	 * Stores the model, sets bit 0x100 and notifies observers of the property. No binding pass
	 * depends on that bit: the model takes effect because onPositionClick reads mViewModel at the
	 * moment of each click, so after setting it to null later clicks do nothing.
	 */
	@Override
	public void setViewModel(@Nullable cn.norvavio.pdf.document.tooldocument.new_document.NewDocumentViewModel ViewModel) {
		this.mViewModel = ViewModel;
		synchronized (this) {
			mDirtyFlags |= 0x100L;
		}
		notifyPropertyChanged(cn.norvavio.pdf.document.DataBindingIds.newDocumentViewModel);
		super.requestRebind();
	}

	/**
	 * Maps a case number to a handler: 1 all documents, 2 recent starred, 3 starred, 4 open
	 * current, 5 third app, 6 fourth app, 7 second app, 8 first app. Each case copies mViewModel
	 * to a local once and skips the call when it is null; numbers outside 1 to 8 do nothing.
	 */
	@Override
	public final void onPositionClick(int position, android.view.View v) {
		switch (position) {
			case 1: {
				// viewModel != null
				boolean viewModelJavaLangObjectNull = false;
				// viewModel
				cn.norvavio.pdf.document.tooldocument.new_document.NewDocumentViewModel viewModel = mViewModel;


				viewModelJavaLangObjectNull = (viewModel) != (null);
				if (viewModelJavaLangObjectNull) {


					viewModel.onAllDocumentsClick(v);
				}
				break;
			}
			case 2: {
				// viewModel != null
				boolean viewModelJavaLangObjectNull = false;
				// viewModel
				cn.norvavio.pdf.document.tooldocument.new_document.NewDocumentViewModel viewModel = mViewModel;


				viewModelJavaLangObjectNull = (viewModel) != (null);
				if (viewModelJavaLangObjectNull) {


					viewModel.onRecentStarredClick(v);
				}
				break;
			}
			case 3: {
				// viewModel != null
				boolean viewModelJavaLangObjectNull = false;
				// viewModel
				cn.norvavio.pdf.document.tooldocument.new_document.NewDocumentViewModel viewModel = mViewModel;


				viewModelJavaLangObjectNull = (viewModel) != (null);
				if (viewModelJavaLangObjectNull) {


					viewModel.onStarredClick(v);
				}
				break;
			}
			case 4: {
				// viewModel != null
				boolean viewModelJavaLangObjectNull = false;
				// viewModel
				cn.norvavio.pdf.document.tooldocument.new_document.NewDocumentViewModel viewModel = mViewModel;


				viewModelJavaLangObjectNull = (viewModel) != (null);
				if (viewModelJavaLangObjectNull) {


					viewModel.onOpenCurrentClick(v);
				}
				break;
			}
			case 5: {
				// viewModel != null
				boolean viewModelJavaLangObjectNull = false;
				// viewModel
				cn.norvavio.pdf.document.tooldocument.new_document.NewDocumentViewModel viewModel = mViewModel;


				viewModelJavaLangObjectNull = (viewModel) != (null);
				if (viewModelJavaLangObjectNull) {


					viewModel.onThirdAppClick(v);
				}
				break;
			}
			case 6: {
				// viewModel != null
				boolean viewModelJavaLangObjectNull = false;
				// viewModel
				cn.norvavio.pdf.document.tooldocument.new_document.NewDocumentViewModel viewModel = mViewModel;


				viewModelJavaLangObjectNull = (viewModel) != (null);
				if (viewModelJavaLangObjectNull) {


					viewModel.onFourthAppClick(v);
				}
				break;
			}
			case 7: {
				// viewModel != null
				boolean viewModelJavaLangObjectNull = false;
				// viewModel
				cn.norvavio.pdf.document.tooldocument.new_document.NewDocumentViewModel viewModel = mViewModel;


				viewModelJavaLangObjectNull = (viewModel) != (null);
				if (viewModelJavaLangObjectNull) {


					viewModel.onSecondAppClick(v);
				}
				break;
			}
			case 8: {
				// viewModel != null
				boolean viewModelJavaLangObjectNull = false;
				// viewModel
				cn.norvavio.pdf.document.tooldocument.new_document.NewDocumentViewModel viewModel = mViewModel;


				viewModelJavaLangObjectNull = (viewModel) != (null);
				if (viewModelJavaLangObjectNull) {


					viewModel.onFirstAppClick(v);
				}
				break;
			}
		}
	}

	/**
	 * Copies and clears the flags in one locked step, so changes made while this pass runs set
	 * fresh bits for the next pass.
	 */
	@Override
	protected void executeBindings() {
		long dirtyFlags = 0;
		synchronized (this) {
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}

		// Only a full invalidation installs the listeners, pairing each child root with its case
		// number; for example firstApp gets mCallback8 and so case 8.
		if ((dirtyFlags & 0x200L) != 0) {

			cn.norvavio.pdf.share.binding.ViewBindingAdapters.setOnClick(this.allDocuments.getRoot(), (android.view.View.OnClickListener) mCallback1);
			cn.norvavio.pdf.share.binding.ViewBindingAdapters.setOnClick(this.firstApp.getRoot(), (android.view.View.OnClickListener) mCallback8);
			cn.norvavio.pdf.share.binding.ViewBindingAdapters.setOnClick(this.secondApp.getRoot(), (android.view.View.OnClickListener) mCallback7);
			cn.norvavio.pdf.share.binding.ViewBindingAdapters.setOnClick(this.thirdApp.getRoot(), (android.view.View.OnClickListener) mCallback5);
			cn.norvavio.pdf.share.binding.ViewBindingAdapters.setOnClick(this.fourthApp.getRoot(), (android.view.View.OnClickListener) mCallback6);
			cn.norvavio.pdf.share.binding.ViewBindingAdapters.setOnClick(this.recentStarred.getRoot(), (android.view.View.OnClickListener) mCallback2);
			cn.norvavio.pdf.share.binding.ViewBindingAdapters.setOnClick(this.openCurrent.getRoot(), (android.view.View.OnClickListener) mCallback4);
			cn.norvavio.pdf.share.binding.ViewBindingAdapters.setOnClick(this.starred.getRoot(), (android.view.View.OnClickListener) mCallback3);
		}
		// The children are bound on every pass, whichever of this binding's bits were set.
		ViewDataBinding.executeBindingsOn(this.allDocuments);
		ViewDataBinding.executeBindingsOn(this.recentStarred);
		ViewDataBinding.executeBindingsOn(this.starred);
		ViewDataBinding.executeBindingsOn(this.openCurrent);
		ViewDataBinding.executeBindingsOn(this.thirdApp);
		ViewDataBinding.executeBindingsOn(this.fourthApp);
		ViewDataBinding.executeBindingsOn(this.secondApp);
		ViewDataBinding.executeBindingsOn(this.firstApp);
	}

	// dirty flag
	private long mDirtyFlags = 0xffffffffffffffffL;
}
