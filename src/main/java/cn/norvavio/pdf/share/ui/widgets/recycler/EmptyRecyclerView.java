/*
 * Switches between this RecyclerView and a separate empty view. The switch is recomputed whenever
 * the adapter, the empty view or the binder changes, and whenever the adapter reports a change, an
 * insertion or a removal. Each time, updateEmptyView counts the items and shows exactly one of the
 * two views. The binder is either set explicitly or taken from an adapter that implements
 * EmptyViewBinder, such as BaseAdapter.
 */
package cn.norvavio.pdf.share.ui.widgets.recycler;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.norvavio.pdf.share.databinding.BindingRecyclerAdapter;

/**
 * A list that shows its empty view in its place while its adapter has no items. The empty view
 * is filled by the EmptyViewBinder each time it is shown.
 */
public class EmptyRecyclerView extends RecyclerView {

    /** Fills the empty view when it is shown. */
    public interface EmptyViewBinder {
        void bindEmptyView(View emptyView);
    }

    /** A data-bound adapter that also fills the list's empty view. */
    public abstract static class BaseAdapter<VM, B extends ViewDataBinding> extends BindingRecyclerAdapter<VM, B>
            implements EmptyViewBinder {
        public BaseAdapter(Context context, int layoutRes) {
            super(context, layoutRes);
        }
    }

    private View emptyView;
    private EmptyViewBinder emptyViewBinder;

    /**
     * Covers whole-data changes, insertions and removals; each one recomputes emptiness from
     * getItemCount.
     */
    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateEmptyView();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateEmptyView();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateEmptyView();
        }
    };

    public EmptyRecyclerView(Context context) {
        super(context);
    }

    public EmptyRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public EmptyRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        // The old adapter is unregistered so that its later changes no longer toggle this view.
        Adapter old = getAdapter();
        if (old != null) {
            old.unregisterAdapterDataObserver(observer);
            // A binder that came from the old adapter leaves with it; a binder set through
            // setOnShowListener stays.
            if (emptyViewBinder == old) {
                emptyViewBinder = null;
            }
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
            // An adapter becomes the binder only when no binder is set, so an explicit binder
            // takes precedence.
            if (adapter instanceof EmptyViewBinder && emptyViewBinder == null) {
                emptyViewBinder = (EmptyViewBinder) adapter;
            }
        }
        // Evaluated at once; a null adapter counts as empty.
        updateEmptyView();
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        updateEmptyView();
    }

    public View getEmptyView() {
        return emptyView;
    }

    /**
     * Replaces any binder, including one taken from the adapter. While it is set, a later
     * setAdapter does not override it.
     */
    public void setOnShowListener(EmptyViewBinder binder) {
        this.emptyViewBinder = binder;
        updateEmptyView();
    }

    private void updateEmptyView() {
        // Without an empty view, the list's own visibility is left alone.
        if (emptyView == null) {
            return;
        }
        boolean empty = getAdapter() == null || getAdapter().getItemCount() == 0;
        // After inflation the field holds the inflated view, so the stub is inflated only once.
        if (empty && emptyView instanceof ViewStub) {
            // a stub becomes the empty view when it is first needed
            emptyView = ((ViewStub) emptyView).inflate();
        }
        // The binder runs on every update that finds the list empty, not only the first.
        if (empty && emptyViewBinder != null) {
            emptyViewBinder.bindEmptyView(emptyView);
        }
        // Exactly one of the two views is visible; for example, zero items shows the empty view
        // and hides the list.
        emptyView.setVisibility(empty ? VISIBLE : GONE);
        setVisibility(empty ? GONE : VISIBLE);
    }
}
