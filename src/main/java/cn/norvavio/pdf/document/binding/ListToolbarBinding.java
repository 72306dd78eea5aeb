/*
 * Base binding for a list screen with a toolbar. It keeps final references to a view stub proxy
 * for the empty state, an EmptyRecyclerView, an empty-state text view and a KSToolbar, plus a
 * bindable ToolDocumentViewModel. Subclasses supply the views through the constructor and must
 * implement setViewModel.
 */
package cn.norvavio.pdf.document.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import cn.norvavio.pdf.document.tooldocument.viewmodel.ToolDocumentViewModel;
import cn.norvavio.pdf.share.ui.widgets.recycler.EmptyRecyclerView;
import cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar;

public abstract class ListToolbarBinding extends ViewDataBinding {

	@NonNull
	public final ViewStubProxy mEmptyStub;
	@NonNull
	public final EmptyRecyclerView mList;
	@NonNull
	public final TextView mEmptyText;
	@NonNull
	public final KSToolbar mToolbar;

	@Bindable
	protected ToolDocumentViewModel mViewModel;

	protected ListToolbarBinding(Object _bindingComponent, View _root, int _localFieldCount, ViewStubProxy emptyStub, EmptyRecyclerView list, TextView emptyText,
								 KSToolbar toolbar) {
		super(_bindingComponent, _root, _localFieldCount);
		this.mEmptyStub = emptyStub;
		this.mList = list;
		this.mEmptyText = emptyText;
		this.mToolbar = toolbar;
	}

	public abstract void setViewModel(@Nullable cn.norvavio.pdf.document.tooldocument.viewmodel.ToolDocumentViewModel ViewModel);

}
