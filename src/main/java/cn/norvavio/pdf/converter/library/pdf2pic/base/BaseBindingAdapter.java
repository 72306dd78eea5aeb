/*
 * Provides a RecyclerView adapter base that inflates one data-binding layout per row and leaves
 * the item count and per-row binding to subclasses. onCreateViewHolder inflates the layout through
 * DataBindingUtil and keeps only the root view in the holder. onBindViewHolder recovers the
 * binding from that root, calls bindItem, then wires click and long-click handlers to the root and
 * to an optional view chosen by the subclass. One ItemClickListener, set through
 * setItemClickListener, receives both kinds of event. It must be set before rows are bound,
 * because handlers are attached only while it is non-null.
 */
package cn.norvavio.pdf.converter.library.pdf2pic.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.norvavio.base.util.Logger;

public abstract class BaseBindingAdapter<B extends ViewDataBinding> extends RecyclerView.Adapter<BaseBindingAdapter.BindingViewHolder> {

    /**
     * Receives taps and long presses from bound rows, together with the adapter position captured
     * when that row was last bound.
     */
    public interface ItemClickListener {
        void onItemClick(View itemView, int position);

        void onItemLongClick(View itemView, int position);
    }

    protected Context context;
    private int layoutRes;
    protected boolean frozen = false;
    private ItemClickListener clickListener;

    public BaseBindingAdapter(Context context, @LayoutRes int layoutRes) {
        this.context = context;
        this.layoutRes = layoutRes;
    }

    protected abstract int getBindingItemCount();

    /**
     * Subclasses may return a child view that should also get the item handlers; the default null
     * means only the row root gets them.
     */
    protected View getClickableView(B binding) {
        return null;
    }

    /**
     * The position is fixed when the row is bound. Re-checking clickListener inside onClick lets a
     * later setItemClickListener(null) silence rows that are already bound.
     */
    private void attachClickListener(View view, final int position) {
        if (clickListener == null) {
            Logger.warn("BaseRecyclerViewAdapter", "Ignore registerClickListener , the listener is null");
            return;
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onItemClick(view, position);
                }
            }
        });
    }

    public void freeze() {
        frozen = true;
    }

    protected abstract void bindItem(B binding, int position);

    /**
     * When getClickableView returns a view, that view and the root get identical handlers. If the
     * returned view is the root itself, the second attach simply replaces the first.
     */
    private void bindListeners(final int position, B binding) {
        View clickableView = getClickableView(binding);
        if (clickableView != null) {
            attachClickListener(clickableView, position);
            attachLongClickListener(clickableView, position);
        }
        attachClickListener(binding.getRoot(), position);
        attachLongClickListener(binding.getRoot(), position);
    }

    private void attachLongClickListener(View view, final int position) {
        if (clickListener == null) {
            Logger.warn("BaseRecyclerViewAdapter", "Ignore registerLongClickListener , the listener is null");
            return;
        }

        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (clickListener != null) {
                    clickListener.onItemLongClick(view, position);
                }
                // Returning true consumes the long press, so the same gesture does not also
                // deliver a plain click.
                return true;
            }
        });
    }

    @Override
    public void onBindViewHolder(@NonNull BindingViewHolder holder, int position) {
        // The binding is looked up from the holder's root rather than stored in the holder. The
        // casts assume every row was inflated from layoutRes as type B.
        ViewDataBinding viewDataBinding = DataBindingUtil.f(holder.itemView);
        bindItem((B) viewDataBinding, position);
        // Handlers are reattached on every bind so the captured position matches the row's current
        // data.
        bindListeners(position, (B) viewDataBinding);
        viewDataBinding.r();
    }

    static class BindingViewHolder extends RecyclerView.ViewHolder {
        BindingViewHolder(View itemView) {
            super(itemView);
        }
    }

    @NonNull
    @Override
    public BindingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToParent is false because RecyclerView adds the row view to the parent itself.
        ViewDataBinding viewDataBinding = DataBindingUtil.inflate(LayoutInflater.from(context), layoutRes, parent, false);
        return new BindingViewHolder(viewDataBinding.getRoot());
    }

    public void setItemClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return getBindingItemCount();
    }

}
