/*
 * A generic RecyclerView adapter built on data binding. onCreateViewHolder inflates the layout
 * given to the constructor through DataBindingUtil. onBindViewHolder gets that binding back from
 * the item view, lets the subclass fill it in bindItem, attaches the click and long-click
 * handlers, and flushes the bindings. Subclasses supply the item count. They can also read the
 * released flag, which release sets, to skip work that arrives after the screen is gone.
 */
package cn.norvavio.pdf.converter.library.pdf2pic.common;

import android.content.Context;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.norvavio.base.util.Logger;

/**
 * 自定义RecyclerView Adapter
 */
public abstract class BaseRecyclerViewAdapter<B extends ViewDataBinding>
        extends RecyclerView.Adapter<BaseRecyclerViewAdapter.ItemViewHolder> {

    /**
     * Handlers are only attached while an item binds and this is non-null, so a listener set later
     * takes effect only on views bound after that point.
     */
    private ItemEventListener listener;
    protected Context context;
    private int layoutId;
    /**
     * Set to true only by release; subclasses check it in callbacks that may fire after the page
     * has closed.
     */
    protected boolean released = false;

    /**
     * 子类提供当前Recycler展示元素的总个数
     *
     * @return 元素个数
     */
    protected abstract int provideItemCount();

    /**
     * 子类在绑定视图元素时候，触发该方法，并提供可用的数据绑定对象
     *
     * @param binding  绑定实例
     * @param position 当前绑定的元素的索引所在
     */
    protected abstract void bindItem(B binding, int position);

    /**
     * 自定义Recycler Item View Holder
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {

        ItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * 构造函数
     *
     * @param context  上下文
     * @param layoutId 每个Recycle 元素对应的布局文本ID
     */
    public BaseRecyclerViewAdapter(Context context, @LayoutRes int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
    }

    @Override
    public int getItemCount() {
        return provideItemCount();
    }

    /**
     * 关闭Adapter
     * 一般在页面销毁过程中调用
     */
    public void release() {
        released = true;
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {

        // Works because onCreateViewHolder inflated the item through DataBindingUtil, which links
        // the binding to its root view.
        ViewDataBinding binding = DataBindingUtil.getBinding(holder.itemView);
        this.bindItem((B) binding, position);
        this.bindListeners(position, (B) binding);
        // Applies the new values right away, so a recycled view does not show the previous item's
        // data for a frame.
        binding.executePendingBindings();
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context),
                layoutId, parent, false);
        return new ItemViewHolder(binding.getRoot());
    }

    private void bindListeners(int position, B binding) {
        // Both the optional clickable child and the root get the same handlers, each tied to the
        // position captured at this bind.
        View target = getClickableView(binding);
        if (null != target) {
            registerClickListener(target, position);
            registerLongClickListener(target, position);
        }

        registerClickListener(binding.getRoot(), position);
        registerLongClickListener(binding.getRoot(), position);
    }

    private void registerLongClickListener(View target, int position) {

        if (null == listener) {
            Logger.warn("BaseRecyclerViewAdapter", "Ignore registerLongClickListener , the listener is null");
            return;
        }

        target.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                if (null != listener) {
                    listener.onItemLongClick(view, position);
                }

                // Returning true consumes the long press, so no ordinary click fires after it.
                return true;
            }
        });
    }

    private void registerClickListener(View target, int position) {

        if (null == listener) {
            Logger.warn("BaseRecyclerViewAdapter", "Ignore registerClickListener , the listener is null");
            return;
        }

        target.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (null != listener) {
                    listener.onItemClick(v, position);
                }
            }
        });
    }

    /**
     * 在需要使用点击事件的情况下，可重写该方法，并返回可以点击的目标
     *
     * @param binding 数据绑定对象
     * @return 点击事件目标
     */
    protected View getClickableView(B binding) {
        // The default null means only the item root receives events.
        return null;
    }

    /**
     * 设置Item 事件的监听者
     *
     * @param listener 监听者实例
     */
    public void setItemEventListener(ItemEventListener listener) {
        this.listener = listener;
    }

    /**
     * Item 事件监听者接口
     */
    public interface ItemEventListener {
        /**
         * 单击事件处理
         *
         * @param target Item View
         * @param index  Item 下标
         */
        void onItemClick(View target, int index);

        /**
         * 长按事件处理
         *
         * @param target Item View
         * @param index  Item 下标
         */
        void onItemLongClick(View target, int index);
    }
}
