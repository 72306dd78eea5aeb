/*
 * Turns a View click into a call on PositionClickCallback, passing the position fixed at
 * construction along with the view, so one callback can serve many items.
 */
package cn.norvavio.pdf.converter.library.click;

import android.view.View;

public final class PositionClickListener implements View.OnClickListener {
    final PositionClickCallback callback;
    final int position;

    public PositionClickListener(PositionClickCallback callback, int position) {
        this.callback = callback;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        callback.onPositionClick(position, v);
    }

    public interface PositionClickCallback {
        void onPositionClick(int position, View view);
    }
}
