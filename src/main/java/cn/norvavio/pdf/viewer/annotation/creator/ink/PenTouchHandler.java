/*
 * Keeps the last touch point and whether a finger is down, and draws a gray ring there. The
 * drawing view passes in each touch event and calls draw from its own drawing; the view is held
 * only so it can be asked to redraw.
 */
package cn.norvavio.pdf.viewer.annotation.creator.ink;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import cn.norvavio.pdf.viewer.annotation.InkConfig;

/**
 * Shows where the eraser touches: a ring under the finger on the drawing view while it is down.
 */
class PenTouchHandler {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private View view;
    private float x;
    private float y;
    /**
     * True for any action but up or cancel, so moves and pointer changes keep the ring shown.
     */
    private boolean touching;

    PenTouchHandler(View view) {
        this.view = view;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(InkConfig.PEN_WIDTH_THIN);
        paint.setColor(Color.GRAY);
    }

    void handleTouch(MotionEvent event) {
        x = event.getX();
        y = event.getY();
        int action = event.getActionMasked();
        touching = action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL;
        if (view != null) {
            view.invalidate();
        }
    }

    void draw(Canvas canvas) {
        if (touching) {
            // The ring's radius is the eraser width, and its stroke is the thin pen width.
            canvas.drawCircle(x, y, InkConfig.ERASER_WIDTH, paint);
        }
    }

    /**
     * After release, touches still update the point but no view is asked to redraw.
     */
    void release() {
        touching = false;
        view = null;
    }
}
