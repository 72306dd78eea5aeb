/*
 * Click listener that forwards a fixed position, given at construction, together with the clicked
 * view to a handler.
 */
package cn.norvavio.pdf.document.toolbar.listener;

import android.view.View;

public final class PositionClickListener implements View.OnClickListener {
    public interface PositionClickHandler {
        void onPositionClick(int position, View view);
    }

    /**
     * The handler must be non-null, because onClick calls it without a check.
     */
    final PositionClickHandler handler;
    final int position;

    public PositionClickListener(final PositionClickHandler handler,
                                 final int position) {
        this.handler = handler;
        this.position = position;
    }

    @Override
    public void onClick(final View view) {
        handler.onPositionClick(position, view);
    }
}
