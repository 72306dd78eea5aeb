/*
 * Wraps another adapter and shows fixed header views before its items and footer views after them.
 * Positions run headers first, then wrapped items, then footers. With 2 headers, 5 items and 1
 * footer, positions 0 and 1 are headers, 2 to 6 map to wrapped positions 0 to 4, and 7 is the
 * footer, for a count of 8. Headers use view types from 100000 and footers from 200000, so
 * onCreateViewHolder can recognise them. setWrappedAdapter must be called before use, because most
 * methods dereference the wrapped adapter.
 */
package cn.norvavio.pdf.share.databinding;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class HeaderFooterAdapter extends RecyclerView.Adapter {
    private SparseArray<View> headerViews = new SparseArray<>();
    private SparseArray<View> footerViews = new SparseArray<>();

    private RecyclerView.Adapter wrappedAdapter = null;

    private int headerCount() {
        return headerViews.size();
    }

    private int footerCount() {
        return footerViews.size();
    }

    public void addHeaderView(View view) {
        // The key is the current header count plus 100000. The first header gets 100000 and the
        // second 100001. After clearHeaderViews, keys start again at 100000.
        headerViews.put(headerCount() + 100000, view);
    }

    public int getHeaderViewCount() {
        return headerCount();
    }

    public void clearHeaderViews() {
        headerViews.clear();
    }

    public void addFooterView(View view) {
        footerViews.put(footerCount() + 200000, view);
    }

    public int getFooterViewCount() {
        return footerCount();
    }

    public void clearFooterViews() {
        footerViews.clear();
    }

    private boolean isHeaderPosition(int position) {
        // Header positions are 0 to headerCount - 1.
        return position >= 0 && position < headerViews.size();
    }

    private boolean isFooterPosition(int position) {
        // A footer position is any position at or past headers plus wrapped items. In the example,
        // 7 is at least 2 + 5.
        return position >= 0 && position >= headerCount() + wrappedAdapter.getItemCount();
    }

    public void setWrappedAdapter(@NonNull RecyclerView.Adapter adapter) {
        wrappedAdapter = adapter;
    }

    @Override
    public int getItemCount() {
        return headerCount() + wrappedAdapter.getItemCount() + footerCount();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // Forwarded so the wrapped adapter's own attach and detach logic runs, even though the
        // RecyclerView holds this adapter instead.
        wrappedAdapter.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        wrappedAdapter.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderPosition(position)) {
            // SparseArray keeps keys in ascending order. Header keys grow with each add, so
            // keyAt(position) returns the key of the header added at that index.
            return headerViews.keyAt(position);
        }

        if (isFooterPosition(position)) {
            // The footer index is position minus headers minus wrapped items. In the example, 7 -
            // 2 - 5 = 0, which gives type 200000.
            return footerViews.keyAt(position - headerCount() - wrappedAdapter.getItemCount());
        }

        int wrappedPosition = position - headerCount();
        return wrappedAdapter.getItemViewType(wrappedPosition);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // A wrapped view type equal to a header or footer key would get that fixed view instead of
        // the wrapped adapter's holder.
        if (headerViews.get(viewType) != null) {
            return new FixedViewHolder(headerViews.get(viewType));
        }
        if (footerViews.get(viewType) != null) {
            return new FixedViewHolder(footerViews.get(viewType));
        }

        return wrappedAdapter.onCreateViewHolder(parent, viewType);
    }

    /**
     * Holds a header or footer view as given. Nothing is bound into it.
     */
    private class FixedViewHolder extends RecyclerView.ViewHolder {
        public FixedViewHolder(View view) {
            super(view);
        }
    }

    @Override
    public long getItemId(int position) {
        if (wrappedAdapter == null
                || position < headerCount()) {
            // Headers and footers report -1, RecyclerView's NO_ID. Only wrapped positions get the
            // wrapped adapter's ids.
            return -1;
        }
        int wrappedPosition = position - headerCount();
        return (wrappedPosition < wrappedAdapter.getItemCount()) ? wrappedAdapter.getItemId(wrappedPosition) : -1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Header and footer holders need no binding, so they return before any position shifting.
        if (isHeaderPosition(position)) {
            return;
        }

        if (isFooterPosition(position)) {
            return;
        }
        // Shifts past the headers. With 2 headers, position 3 binds wrapped position 1.
        int wrappedPosition = position - headerCount();
        if (wrappedAdapter != null && wrappedPosition < wrappedAdapter.getItemCount()) {
            wrappedAdapter.onBindViewHolder(holder, wrappedPosition);
        }
    }

}
