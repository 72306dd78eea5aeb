package cn.norvavio.pdf.viewer.reader.layout.blank;

import android.graphics.RectF;

/**
 * One block of the reflow layout: where it sits in the render view.
 */
public class BlankItem {

    public final RectF bounds = new RectF();

    public float getWidth() {
        return bounds.width();
    }

    public float getHeight() {
        return bounds.height();
    }
}
