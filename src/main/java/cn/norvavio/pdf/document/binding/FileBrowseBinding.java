/*
 * Abstract binding for the file browse screen, holding a SwipeRefreshLayout and a RecyclerView. It
 * exposes a BrowseViewModel through VariableLayoutBinding under the viewModel variable id. inflate
 * creates the concrete binding from fragment_home.
 */
package cn.norvavio.pdf.document.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import cn.norvavio.pdf.document.DataBindingIds;
import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.fileBrowse.viewmodel.BrowseViewModel;
import cn.norvavio.pdf.share.databinding.VariableLayoutBinding;

/**
 * Views of layout fragment_home and its variables.
 */
public abstract class FileBrowseBinding extends VariableLayoutBinding<BrowseViewModel> {
    @NonNull
    public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefreshLayout;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;

    protected FileBrowseBinding(Object bindingComponent, View root, int localFieldCount, androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefreshLayout, androidx.recyclerview.widget.RecyclerView recyclerView) {
        // DataBindingIds.viewModel tells the generic base which variable id the model is bound
        // under.
        super(bindingComponent, root, localFieldCount, DataBindingIds.viewModel);
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.recyclerView = recyclerView;
    }

    public void setViewModel(@Nullable BrowseViewModel viewModel) {
        // Stores the model through the base's setBound; a null model is passed on as is.
        setBound(viewModel);
    }

    @Nullable
    public BrowseViewModel getViewModel() {
        // Reads the model back through getBound.
        return getBound();
    }

    public static FileBrowseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // DataBindingUtil picks the binding class registered for fragment_home; if that class is
        // not a FileBrowseBinding, the returned value fails its cast. With attachToRoot false,
        // root only supplies layout params.
        return DataBindingUtil.inflate(inflater, R.layout.fragment_home, root, attachToRoot);
    }
}
