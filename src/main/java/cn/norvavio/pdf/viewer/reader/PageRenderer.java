package cn.norvavio.pdf.viewer.reader;

import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * Draws a layer of the render view: page decorations, selections, indicators.
 */
public interface PageRenderer {
    void draw(Canvas canvas, Rect page);
}
