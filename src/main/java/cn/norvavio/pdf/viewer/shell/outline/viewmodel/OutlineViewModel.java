/*
 * Puts the outline panel's RecyclerView to work with one of two adapters, picked once by asTree: a
 * collapsible tree of the document outline or a flat bookmark list. It also exposes an observable
 * empty flag and a visibility switch for tabs. All setup happens in the constructor, so the
 * binding must already hold its recycler and empty layout when passed in.
 */
package cn.norvavio.pdf.viewer.shell.outline.viewmodel;

import android.app.Application;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableBoolean;
import androidx.lifecycle.AndroidViewModel;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.norvavio.pdf.share.ui.widgets.recycler.EmptyRecyclerView;
import cn.norvavio.pdf.viewer.binding.OutlineBinding;
import cn.norvavio.pdf.viewer.shell.outline.tree.OutlineTreeLoader;
import cn.norvavio.pdf.viewer.shell.outline.viewmodel.bookmark.BookmarkAdapter;
import cn.norvavio.pdf.viewer.shell.outline.viewmodel.tree.OutlineTreeAdapter;

public class OutlineViewModel extends AndroidViewModel {
    public ObservableBoolean empty = new ObservableBoolean();
    private final OutlineBinding binding;

    public OutlineViewModel(@NonNull OutlineTreeLoader treeLoader, @NonNull OutlineBinding binding, @NonNull Application application, View.OnClickListener clickListener, boolean asTree) {
        super(application);
        this.binding = binding;
        // Registers the empty layout so the list can switch to it when the adapter has no rows.
        this.binding.recyclerView.setEmptyView(this.binding.emptyLayout.getRoot());
        EmptyRecyclerView.BaseAdapter adapter = asTree ? new OutlineTreeAdapter(binding.recyclerView.getContext(), treeLoader,
                clickListener) : new BookmarkAdapter(binding.recyclerView.getContext(), treeLoader, clickListener);
        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(binding.recyclerView.getContext()));
        // Both adapters fill their item lists in their constructors without notifying anyone, so
        // this refresh is what makes the first rows appear.
        binding.recyclerView.getAdapter().notifyDataSetChanged();
    }

    public void setEmpty(boolean empty) {
        this.empty.set(empty);
    }

    /** The list shows while its tab is the selected one. */
    public void setActive(boolean active) {
        binding.getRoot().setVisibility(active ? View.VISIBLE : View.GONE);
    }
}
