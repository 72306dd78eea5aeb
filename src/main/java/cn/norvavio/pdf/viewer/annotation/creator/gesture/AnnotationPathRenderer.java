/*
 * Draws the overlay for a free-text box being edited: a stroked outline with a filled dot on each
 * corner, then a filled cursor quad that blinks. draw resets the shared Paint and Path and calls
 * the border step before the cursor step, so the cursor reuses the border colour. Blinking is
 * driven by a RedrawHandler: after each draw it schedules a message 500 ms later that makes the
 * editor invalidate its box, which leads to another draw. The mode set through setPaintMode
 * decides whether the cursor is hidden, blinking or held visible.
 */
package cn.norvavio.pdf.viewer.annotation.creator.gesture;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.os.Message;

import cn.norvavio.base.AppContextHolder;
import cn.norvavio.pdf.viewer.R;
import cn.norvavio.pdf.viewer.annotation.InkConfig;
import cn.norvavio.pdf.viewer.edit.Painter;
import cn.norvavio.pdf.viewer.edit.Quad;
import cn.norvavio.pdf.viewer.edit.SketchDocument;

import java.lang.ref.WeakReference;

public class AnnotationPathRenderer implements Painter {

    private final Paint paint = new Paint();
    private final Path path = new Path();
    /**
     * Time of the last frame that showed the cursor; 0 means the next draw shows it.
     */
    private long lastFlashTime = 0L;
    private int mode;
    private FreeTextAnnotationEditor editor;
    Quad quad = new Quad();
    private RedrawHandler handler;
    private int borderColor;


    public AnnotationPathRenderer(FreeTextAnnotationEditor editor) {
        this.editor = editor;
        handler = new RedrawHandler(editor);
        // The border colour is read from application resources once, at construction.
        borderColor = AppContextHolder.getContext2().getApplicationContext().getResources().getColor(R.color.pdf_annotation_writer_border_color);
    }

    private void drawBorder(Canvas canvas) {
        // During a drag or corner gesture the outline follows the touch handler's working copy
        // instead of the committed box.
        if (editor.isDragging() || editor.isGesturing()) {
            quad = editor.getTouchQuad().getOutline();
        } else {
            quad = editor.getQuad().getOutline();
        }
        // The thin pen width is the outline stroke and the thick width is the corner dot radius.
        float radius = InkConfig.PEN_WIDTH_THIN;
        float radius2 = InkConfig.PEN_WIDTH_THICK;
        paint.setAntiAlias(true);
        paint.setColor(borderColor);
        paint.setStrokeWidth(radius);
        paint.setAlpha(255);
        paint.setStyle(Paint.Style.STROKE);
        path.moveTo(quad.topLeft.x, quad.topLeft.y);
        path.lineTo(quad.topRight.x, quad.topRight.y);
        path.lineTo(quad.bottomRight.x, quad.bottomRight.y);
        path.lineTo(quad.bottomLeft.x, quad.bottomLeft.y);
        path.close();
        canvas.drawPath(path, paint);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(quad.topLeft.x, quad.topLeft.y, radius2, paint);
        canvas.drawCircle(quad.topRight.x, quad.topRight.y, radius2, paint);
        canvas.drawCircle(quad.bottomLeft.x, quad.bottomLeft.y, radius2, paint);
        canvas.drawCircle(quad.bottomRight.x, quad.bottomRight.y, radius2, paint);

    }

    /**
     * Mode 1 hides the cursor and schedules no redraw. Mode 2 clears the timestamp on every frame,
     * so the cursor is always drawn. In other modes it is skipped while 500 to 1000 ms have passed
     * since the last shown frame. Example: shown at t=0, a redraw at t=520 hides it, and a redraw
     * at t=1040 shows it and restarts the clock.
     */
    private void drawBlinkPath(Canvas canvas) {
        if (mode == 1) {
            return;
        }

        if (mode == 2) {
            lastFlashTime = 0L;
        }

        final Quad cursor = editor.refreshQuad();

        //前后闪烁动画
        if (lastFlashTime != 0L &&
                (System.currentTimeMillis() - lastFlashTime) <= 1000L &&
                (System.currentTimeMillis() - lastFlashTime) >= 500L) {
            //隐藏一半
        } else {
            if ((System.currentTimeMillis() - lastFlashTime) > 500L) {
                lastFlashTime = System.currentTimeMillis();
            }
            path.reset();
            paint.setStyle(Paint.Style.FILL);
            path.moveTo(cursor.topLeft.x, cursor.topLeft.y);
            path.lineTo(cursor.topRight.x, cursor.topRight.y);
            path.lineTo(cursor.bottomRight.x, cursor.bottomRight.y);
            path.lineTo(cursor.bottomLeft.x, cursor.bottomLeft.y);
            path.close();
            canvas.drawPath(path, paint);
        }


        // hasMessages keeps at most one pending redraw, so repeated draws do not stack timers.
        if (handler != null && !handler.hasMessages(0)) {
            handler.sendEmptyMessageDelayed(0, 500L);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // The Paint and Path are reused across frames, so earlier style and geometry must be
        // cleared first.
        paint.reset();
        path.reset();
        drawBorder(canvas);
        drawBlinkPath(canvas);
    }

    @Override
    public void setPaintMode(int mode) {
        this.mode = mode;
        // Clearing the timestamp makes the cursor appear on the very next draw after a mode
        // change.
        lastFlashTime = 0L;
    }

    @Override
    public void dispose() {
        if (handler != null) {
            // Drops any queued redraw so that none reaches the editor after disposal.
            handler.removeCallbacksAndMessages(null);
        }
    }

    private static class RedrawHandler extends Handler {
        /**
         * The editor is held weakly, so a queued message does not keep it reachable.
         */
        private WeakReference<SketchDocument> ref;

        RedrawHandler(SketchDocument document) {
            ref = new WeakReference<>(document);
        }

        public void handleMessage(Message msg) {
            if (ref.get() == null) {
                return;
            }
            ref.get().invalidateQuad();
        }
    }
}
