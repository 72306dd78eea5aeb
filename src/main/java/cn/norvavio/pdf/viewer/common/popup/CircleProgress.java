/*
 * Wraps an inflated circular progress layout in a WindowPopup and offers show and hide, both of
 * which check isShowing first, so repeated calls do nothing. release, which ViewCache calls when
 * it drops the entry, just hides the popup.
 */
package cn.norvavio.pdf.viewer.common.popup;

import android.view.LayoutInflater;
import android.view.View;

import cn.norvavio.pdf.share.R;
import cn.norvavio.pdf.viewer.BasePDFReader;

public class CircleProgress implements CacheEntry {
    private WindowPopup popup;
    private View view;

    public CircleProgress(BasePDFReader reader) {
        // Inflated with no parent, because the WindowPopup later adds this view to the window
        // itself.
        view = LayoutInflater.from(reader).inflate(R.layout.circle_progress_layout, null);
        popup = new WindowPopup(reader);
        popup.setContentView(view);
    }

    @Override
    public void release() {
        hide();
    }

    public void hide() {
        if (isShowing()) {
            popup.dismiss();
        }
    }

    public boolean isShowing() {
        return popup.isShowing();
    }

    public void show() {
        if (!isShowing()) {
            popup.show();
        }
    }

    @Override
    public CircleProgress getSelf() {
        return this;
    }
}
