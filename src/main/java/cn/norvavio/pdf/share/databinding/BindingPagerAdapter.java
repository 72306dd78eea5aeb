/*
 * Implements a PagerAdapter whose pages are each inflated from one layout and bound through data
 * binding. Subclasses fill in bindPage. instantiateItem builds the page, adds it to the container
 * and returns the view itself as the page key. For that reason isViewFromObject compares by
 * identity, and destroyItem removes the same view. The item list is kept by reference.
 */
package cn.norvavio.pdf.share.databinding;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public abstract class BindingPagerAdapter<Data, B extends ViewDataBinding>
        extends PagerAdapter {

    protected LayoutInflater inflater;
    private Context context;
    private List<Data> items;
    private int layoutRes;

    public BindingPagerAdapter(Context context, List<Data> items, int layoutRes) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.layoutRes = layoutRes;
    }

    public List<Data> getItems() {
        return items;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    /**
     * Called once per page creation with the binding, that position's item and the position.
     */
    protected abstract void bindPage(B binding, Data data, int position);

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View page = createPageView(position, container);
        container.addView(page);
        return page;
    }

    protected View createPageView(int position, ViewGroup container) {
        Data data = getItem(position);
        // Inflates without attaching, because instantiateItem adds the view itself.
        // DataBindingUtil.bind returns null for a layout that is not a data binding layout. In
        // that case bindPage receives null and no view is returned.
        ViewDataBinding binding = DataBindingUtil.bind(inflater.inflate(layoutRes, container, false));
        bindPage((B) binding, data, position);
        return binding != null ? binding.getRoot() : null;
    }

    public Context getContext() {
        return context;
    }

    public Data getItem(int position) {
        // Returns null when no list was given. A position outside the list throws from List.get.
        return items != null ? items.get(position) : null;
    }
}
