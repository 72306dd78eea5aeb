/*
 * Rounds an ImageView's corners by clipping its drawing: setCornerRadius turns a dp value into
 * pixels and asks for a redraw, and onDraw clips the canvas to a rounded rectangle the size of the
 * view before the image is drawn.
 */
package cn.norvavio.pdf.ads.bridge.nativead.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.widget.ImageView;

/**
 * An ImageView whose corners are rounded by a radius in dp.
 */
public class NiceImageView extends ImageView {
    private final Path clip = new Path();
    private float cornerRadius;

    public NiceImageView(Context context) {
        super(context);
    }

    public void setCornerRadius(int cornerRadiusDp) {
        // Pixels from dp by the screen density; for example, 8 dp at density 2.0 gives a 16 px
        // radius.
        cornerRadius = cornerRadiusDp * getResources().getDisplayMetrics().density;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A radius of zero or less, which is also the default, draws the image unclipped.
        if (cornerRadius > 0) {
            clip.reset();
            clip.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), cornerRadius, cornerRadius, Path.Direction.CW);
            canvas.clipPath(clip);
        }
        super.onDraw(canvas);
    }
}
