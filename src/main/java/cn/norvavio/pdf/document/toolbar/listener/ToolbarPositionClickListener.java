/*
 * Toolbar click listener that forwards the clicked view and a fixed position, captured at
 * construction, to a handler.
 */
package cn.norvavio.pdf.document.toolbar.listener;

import android.view.View;

import cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar;

public final class ToolbarPositionClickListener implements KSToolbar.OnToolbarClickListener {
    public interface ToolbarPositionHandler {
        void onPositionClick(int position, View view);
    }

    /**
     * Both values are final, so each listener instance is bound to one handler and one position
     * for its lifetime.
     */
    final ToolbarPositionHandler handler;
    final int position;

    public ToolbarPositionClickListener(final ToolbarPositionHandler handler,
                                 final int position) {
        this.handler = handler;
        this.position = position;
    }

    @Override
    public void onClick(final View view) {
        handler.onPositionClick(position, view);
    }
}
