/*
 * Contract for edge detectors: corners are x,y float pairs, eight values for four corners, and
 * correctPerspective takes the same layout. Each instance captures the application context when it
 * is built.
 */
package cn.norvavio.pdf.picture.edge;

import android.content.Context;
import android.graphics.Bitmap;

import cn.norvavio.base.AppContextHolder;

public abstract class EdgeDetector {
    protected Context context = AppContextHolder.getContext2();
    protected boolean ready = false;

    public abstract float[] detectCorners(Context context, Bitmap bitmap);

    public abstract void release();

    public abstract Bitmap correctPerspective(Context context, Bitmap file, float[] transformPoints);

    public abstract void setUp();
}
