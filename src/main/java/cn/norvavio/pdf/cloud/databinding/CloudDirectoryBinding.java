/*
 * Holds the view handles and the bindable model slot for a directory screen: a toolbar, a
 * horizontally scrolling path strip, a directory name, a refreshable list and an empty-state text.
 * A subclass looks the views up and passes them to the constructor. The subclass then applies the
 * model in setViewModel, which CloudDirectoryBindingImpl does by storing it and scheduling a
 * rebind.
 */
package cn.norvavio.pdf.cloud.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.norvavio.pdf.cloud.browse.CloudUploadViewModel;
import cn.norvavio.pdf.cloud.view.BouncyHorizontalScrollView;
import cn.norvavio.pdf.cloud.view.CloudSwipeRefreshLayout;
import cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar;

public abstract class CloudDirectoryBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayout pathLayout;

    @NonNull
    public final BouncyHorizontalScrollView pathScroll;

    @NonNull
    public final TextView directoryName;

    @NonNull
    public final RecyclerView contentRecycler;

    @NonNull
    public final CloudSwipeRefreshLayout refreshLayout;

    @NonNull
    public final KSToolbar toolbar;

    @NonNull
    public final TextView emptyText;

    /**
     * Written only by setViewModel and may be null; with a null model the subclass binds a null
     * title, no listeners and a hidden empty text.
     */
    @Bindable
    protected CloudUploadViewModel viewModel;

    /**
     * Views are stored exactly as passed; _localFieldCount is the number of observables the
     * subclass may register, three in CloudDirectoryBindingImpl.
     */
    protected CloudDirectoryBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout pathLayout, BouncyHorizontalScrollView pathScroll, TextView directoryName, RecyclerView contentRecycler, CloudSwipeRefreshLayout refreshLayout, KSToolbar toolbar, TextView emptyText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.pathLayout = pathLayout;
        this.pathScroll = pathScroll;
        this.directoryName = directoryName;
        this.contentRecycler = contentRecycler;
        this.refreshLayout = refreshLayout;
        this.toolbar = toolbar;
        this.emptyText = emptyText;
    }

    public abstract void setViewModel(@Nullable CloudUploadViewModel viewModel);

}
