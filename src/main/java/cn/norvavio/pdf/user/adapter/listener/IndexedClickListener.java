/*
 * Adapts a view click into a callback that also carries a fixed index, so one callback can serve
 * many views and tell them apart by the index given at construction.
 */
package cn.norvavio.pdf.user.adapter.listener;

import android.view.View;

public final class IndexedClickListener implements View.OnClickListener {
    final ItemClickCallback callback;
    final int index;
    public static interface ItemClickCallback {
        void onItemClick(int index, View view);
    }

    public IndexedClickListener(ItemClickCallback callback, int index) {
        this.callback = callback; this.index = index;
    }

    @Override
    public void onClick(View view) {
        callback.onItemClick(index, view);
    }
}
