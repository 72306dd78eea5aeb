package cn.norvavio.pdf.share.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.norvavio.pdf.share.databinding.BindingRecyclerAdapter;

/**
 * The list adapter under the name the list screens use: rows bound from one layout
 * ({@link BindingRecyclerAdapter#bindItem}), with a listener for taps and long taps.
 */
public abstract class BaseRecyclerAdapter<T, B extends ViewDataBinding> extends BindingRecyclerAdapter<T, B> {

    public BaseRecyclerAdapter(Context context, @LayoutRes int layoutRes) {
        super(context, layoutRes);
    }

    public void setOnItemClickListener(ItemClickListener<T> listener) {
        setItemClickListener(listener);
    }

    /** The tap and long-tap listener under the name the label lists use. */
    public interface OnItemClickListener<T> extends ItemClickListener<T> {
    }

    /** A row's holder for adapters that bind their views themselves. */
    public static class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
