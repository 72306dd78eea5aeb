package cn.norvavio.pdf.viewer.reader.controller.drawwindow;

import android.graphics.RectF;

/**
 * Told when the part of the render view that panels leave uncovered changes.
 */
public interface DrawWindowListener {
    void onDrawWindowUpdated(int mode, RectF origin, RectF zoom);
}
