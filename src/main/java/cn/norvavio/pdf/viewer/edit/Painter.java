package cn.norvavio.pdf.viewer.edit;

import android.graphics.Canvas;

/**
 * Draws an edited text box over the page: mode 0 with a blinking caret, 1 without, 2 a steady one.
 */
public interface Painter {
    void draw(Canvas canvas);

    void setPaintMode(int mode);

    void dispose();
}
