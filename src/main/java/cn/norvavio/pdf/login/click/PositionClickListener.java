/*
 * Adapts a view click into a callback that also receives a position fixed when the listener is
 * created, so one callback can serve many rows.
 */
package cn.norvavio.pdf.login.click;

import android.view.View;

public final class PositionClickListener implements View.OnClickListener {
    final PositionClickCallback clickCallback;
    final int position;

    public PositionClickListener(PositionClickCallback clickCallback, int position) {
        this.clickCallback = clickCallback;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        clickCallback.onItemClick(position, v);
    }

    public interface PositionClickCallback {
        public void onItemClick(int position, View v);
    }
}
