/*
 * Concrete binding for the outline drawer. It maps the layout into eleven slots, wraps two
 * ViewStubs in proxies and sends clicks on four views to the OutlineViewModel held in
 * outlineHandler. Four AnnotationClickHandler objects, each built with a numeric flag, call back
 * into onItemClick, which switches on that flag. In mDirtyFlags, bit 0x2 means a full rebind and
 * bit 0x1 a new handler. executeBindings takes and clears both under the lock, attaches listeners
 * on a full rebind, then runs any inflated stub bindings.
 */
package cn.norvavio.pdf.viewer.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import cn.norvavio.pdf.share.binding.ViewBindingAdapters;
import cn.norvavio.pdf.viewer.BR;
import cn.norvavio.pdf.viewer.R;
import cn.norvavio.pdf.viewer.generated.callback.AnnotationClickHandler;

public class OutlineDrawerBindingImpl extends OutlineDrawerBinding implements
		AnnotationClickHandler.ClickListener {
private static final ViewDataBinding.IncludedLayouts sIncludes = null;
private static final SparseIntArray sViewsWithIds;

static {
	sViewsWithIds = new SparseIntArray();
	// Slots 5 to 10 are found by id. Slots 0 to 4 are filled by mapBindings from the layout's
	// binding tags, which the constructor then clears.
	sViewsWithIds.put(R.id.sideLayout, 5);
	sViewsWithIds.put(R.id.top_layout, 6);
	sViewsWithIds.put(R.id.tab_line, 7);
	sViewsWithIds.put(R.id.tab_move_line, 8);
	sViewsWithIds.put(R.id.catalog_stub, 9);
	sViewsWithIds.put(R.id.bookmark_stub, 10);
}
private long mDirtyFlags = -1;
@NonNull
private final FrameLayout topLayout;
@NonNull
private final FrameLayout tabMoveLayout;
@Nullable
private final View.OnClickListener moveToTopListener;
@Nullable
private final View.OnClickListener closeListener;
@Nullable
private final View.OnClickListener prevListener;
@Nullable
private final View.OnClickListener nextListener;

public OutlineDrawerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View
		root) {
	// Eleven slots, indices 0 to 10, cover the highest index in the id map.
	this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
}

private OutlineDrawerBindingImpl(DataBindingComponent bindingComponent, View root, Object[]
		bindings) {
	// Positional mapping: slot 4 becomes backButton, slot 2 moreButton and the root slot 0
	// drawerLayout. Slot 5 becomes sidePanel, slots 7 and 8 the two tab TextViews and slot 6
	// tabIndicator. Slots 9 and 10 are raw ViewStubs, wrapped here as catalog and bookmark
	// proxies.
	super(bindingComponent, root, 0
			, (android.widget.ImageView) bindings[4]
			, new ViewStubProxy((android.view.ViewStub) bindings[10])
			, new ViewStubProxy((android.view.ViewStub) bindings[9])
			, (androidx.drawerlayout.widget.DrawerLayout) bindings[0]
			, (android.widget.ImageView) bindings[2]
			, (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
			, (android.widget.TextView) bindings[7]
			, (android.widget.TextView) bindings[8]
			, (android.widget.LinearLayout) bindings[6]
	);
	this.backButton.setTag(null);
	// Links each proxy to this binding, so a binding created when its stub inflates is tied to
	// this one.
	this.bookmarkStub.setContainingBinding(this);
	this.catalogStub.setContainingBinding(this);
	this.drawerLayout.setTag(null);
	this.topLayout = (android.widget.FrameLayout) bindings[1];
	this.topLayout.setTag(null);
	this.tabMoveLayout = (android.widget.FrameLayout) bindings[3];
	this.tabMoveLayout.setTag(null);
	this.moreButton.setTag(null);
	setRootTag(root);
	// listeners
	moveToTopListener = new AnnotationClickHandler(this, 3);
	closeListener = new AnnotationClickHandler(this, 4);
	prevListener = new AnnotationClickHandler(this, 1);
	nextListener = new AnnotationClickHandler(this, 2);
	invalidateAll();
}

@Override
public void invalidateAll() {
	synchronized (this) {
		mDirtyFlags = 0x2L;
	}
	requestRebind();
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
public boolean setVariable(int variableId, @Nullable Object variable) {
	if (BR.outlineHandler == variableId) {
		setOutlineHandler((cn.norvavio.pdf.viewer.shell.outline.OutlineViewModel) variable);
		return true;
	}
	return false;
}

@Override
public void setOutlineHandler(@Nullable cn.norvavio.pdf.viewer.shell.outline.OutlineViewModel
		                              outlineHandler) {
	// The handler is stored before the dirty bit is set and the change is announced. No view reads
	// it during binding; the click handlers read the field when a click arrives.
	this.outlineHandler = outlineHandler;
	synchronized (this) {
		mDirtyFlags |= 0x1L;
	}
	notifyPropertyChanged(BR.outlineHandler);
	super.requestRebind();
}

@Override
protected void executeBindings() {
	long dirtyFlags = 0;
	synchronized (this) {
		// Takes a snapshot and clears under the lock, so a setter call that arrives during this
		// pass sets bits for the next pass instead of being lost.
		dirtyFlags = mDirtyFlags;
		mDirtyFlags = 0;
	}
	// Only a full rebind re-attaches listeners. A bit 0x1 change alone skips this block, because
	// the listeners read outlineHandler themselves.
	if ((dirtyFlags & 0x2L) != 0) {
		ViewBindingAdapters.setOnClick(this.backButton, this.closeListener);
		ViewBindingAdapters.setOnClick(this.topLayout, this.prevListener);
		ViewBindingAdapters.setOnClick(this.tabMoveLayout, this.moveToTopListener);
		ViewBindingAdapters.setOnClick(this.moreButton, this.nextListener);
	}
	// Stub bindings exist only after inflation; when present they are executed in the same pass.
	if (bookmarkStub.getBinding() != null) {
		executeBindingsOn(bookmarkStub.getBinding());
	}
	if (catalogStub.getBinding() != null) {
		executeBindingsOn(catalogStub.getBinding());
	}
}

// Listener Stub Implementations
@Override
public final void onItemClick(int flag, android.view.View view) {
	// Each case reads outlineHandler once and calls it only if non-null, so a click with no
	// handler does nothing. Traced through: backButton has flag 4 and reaches selectBookmark, and
	// moreButton has flag 2 and reaches selectOutline. topLayout (flag 1) and tabMoveLayout (flag
	// 3) both reach clickFirstChild.
	switch (flag) {
		case 1:
			// outlineHandler != null
			boolean outlineHandlerJavaLangObjectNull =
					false;
			// outlineHandler
			cn.norvavio.pdf.viewer.shell.outline.OutlineViewModel outlineHandler = this.outlineHandler;

			outlineHandlerJavaLangObjectNull = (outlineHandler) != (null);
			if (outlineHandlerJavaLangObjectNull) {


				outlineHandler.clickFirstChild(view);
			}
			break;
		case 3:
			// outlineHandler != null
			boolean outlineHandlerJavaLangObjectNull1 = false;
			// outlineHandler
			cn.norvavio.pdf.viewer.shell.outline.OutlineViewModel outlineHandler1 = this.outlineHandler;

			outlineHandlerJavaLangObjectNull1 = (outlineHandler1) != (null);
			if (outlineHandlerJavaLangObjectNull1) {


				outlineHandler1.clickFirstChild(view);
			}
			break;
		case 2:
			// outlineHandler != null
			boolean outlineHandlerJavaLangObjectNull2 = false;
			// outlineHandler
			cn.norvavio.pdf.viewer.shell.outline.OutlineViewModel outlineHandler2 = this.outlineHandler;

			outlineHandlerJavaLangObjectNull2 = (outlineHandler2) != (null);
			if (outlineHandlerJavaLangObjectNull2) {


				outlineHandler2.selectOutline(view);
			}
			break;
		case 4:
			// outlineHandler != null
			boolean outlineHandlerJavaLangObjectNull3 = false;
			// outlineHandler
			cn.norvavio.pdf.viewer.shell.outline.OutlineViewModel outlineHandler3 = this.outlineHandler;

			outlineHandlerJavaLangObjectNull3 = (outlineHandler3) != (null);
			if (outlineHandlerJavaLangObjectNull3) {


				outlineHandler3.selectBookmark(view);
			}
			break;
	}
}

@Override
protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
	// No observable fields are registered (local field count 0), so there is never a change to
	// react to.
	return false;
}
}
