/*
 * Implements a RecyclerView adapter backed by an ObservableArrayList, with every row inflated from
 * one data binding layout and filled by the subclass's bindItem. While the adapter is attached, a
 * ListChangeCallback on the current list turns each list change into the matching notify call.
 * Edits made through getItems() therefore refresh the rows without manual notification. Clicks and
 * long clicks on each row's root view are passed to an optional ItemClickListener.
 */
package cn.norvavio.pdf.share.databinding;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableList;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class BindingRecyclerAdapter<VM, B extends ViewDataBinding>
        extends RecyclerView.Adapter<BindingRecyclerAdapter.BindingViewHolder> {

    protected Context context;
    private int layoutRes;
    private ObservableArrayList<VM> items;
    private ObservableList.OnListChangedCallback<ObservableArrayList<VM>> listChangeCallback;
    private ItemClickListener<VM> listener;

    public BindingRecyclerAdapter(Context context, @LayoutRes int layoutRes) {
        this.context = context;
        this.layoutRes = layoutRes;
        // Starts with an empty list, so getItems() is non-null after construction.
        this.items = new ObservableArrayList<>();
        this.listChangeCallback = new ListChangeCallback();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The callback is added to the list held on attach. While attached, setItems moves it to
        // the new list.
        items.addOnListChangedCallback(listChangeCallback);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Removing the callback stops list changes from sending notifications to an adapter no
        // RecyclerView is using.
        items.removeOnListChangedCallback(listChangeCallback);
    }

    public Context getContext() {
        return context;
    }

    public ObservableArrayList<VM> getItems() {
        return items;
    }

    public Resources getResources() {
        return context.getResources();
    }

    @Override
    public void onBindViewHolder(@NonNull BindingViewHolder holder, final int position) {
        // Returns the binding created in onCreateViewHolder. bindItem runs before the null check,
        // so a subclass can receive a null binding.
        B binding = DataBindingUtil.getBinding(holder.itemView);
        final VM item = items.get(position);
        bindItem(binding, item, position);
        if (binding == null) {
            return;
        }
        // The listeners capture the item and position given at bind time, not ones looked up at
        // click time.
        binding.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(item, view, position);
                }
            }
        });

        binding.getRoot().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onItemLongClick(item, v, position);
                }
                // Returning true consumes the long click, so a normal click does not also fire.
                return true;
            }
        });

        // Applies the bound values now rather than on the next frame, so the row shows the right
        // content when it is laid out.
        binding.executePendingBindings();
    }

    @NonNull
    @Override
    public BindingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        B b = DataBindingUtil.inflate(LayoutInflater.from(context), layoutRes, parent, false);
        // Inflated without attaching, because RecyclerView attaches item views itself.
        return new BindingViewHolder(b.getRoot());
    }

    public abstract void bindItem(B binding, VM item, int position);

    public void setItems(ObservableArrayList<VM> items) {
        // hasObservers() is true while a RecyclerView holds this adapter.
        if (hasObservers()) {
            // The callback moves off the old list before the swap, so changes to the old list no
            // longer reach this adapter.
            this.items.removeOnListChangedCallback(listChangeCallback);
            items.addOnListChangedCallback(listChangeCallback);
        }
        this.items = items;
        notifyDataSetChanged();
    }

    public void setItemClickListener(ItemClickListener<VM> itemClickListener) {
        this.listener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        // Returns 0 when items is null.
        return items != null ? items.size() : 0;
    }

    public static class BindingViewHolder extends RecyclerView.ViewHolder {
        public BindingViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Each callback first stores the list that changed in items, keeping the field equal to the
     * observed list. A range move is reported as a full refresh, not as notifyItemMoved.
     */
    class ListChangeCallback extends ObservableList.OnListChangedCallback<ObservableArrayList<VM>> {

        @Override
        public void onChanged(ObservableArrayList<VM> ro) {
            items = ro;
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(ObservableArrayList<VM> ro, int positionStart, int itemCount) {
            items = ro;
            notifyItemRangeChanged(positionStart, itemCount);
        }

        @Override
        public void onItemRangeInserted(ObservableArrayList<VM> ro, int positionStart, int itemCount) {
            items = ro;
            notifyItemRangeInserted(positionStart, itemCount);
        }

        @Override
        public void onItemRangeMoved(ObservableArrayList<VM> ro, int from, int to, int itemCount) {
            items = ro;
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeRemoved(ObservableArrayList<VM> ro, int positionStart, int itemCount) {
            items = ro;
            notifyItemRangeRemoved(positionStart, itemCount);
        }
    }

    public interface ItemClickListener<VM> {
        void onItemClick(VM item, View view, int position);

        void onItemLongClick(VM item, View view, int position);
    }
}
