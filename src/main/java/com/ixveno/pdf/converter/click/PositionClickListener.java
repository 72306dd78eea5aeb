/*
 * Forwards a view's click to an ItemClickCallback, together with the position fixed when the
 * listener was built, so a single callback can serve many rows.
 */
package com.ixveno.pdf.converter.click;

import android.view.View;

public final class PositionClickListener implements View.OnClickListener {
    final ItemClickCallback callback;
    final int position;

    public PositionClickListener(ItemClickCallback callback, int position) {
        this.callback = callback;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The position is the constructor value, not looked up from the view.
        this.callback.onItemClick(this.position, view);
    }

    public interface ItemClickCallback {
        void onItemClick(int position, View v);
    }
}
