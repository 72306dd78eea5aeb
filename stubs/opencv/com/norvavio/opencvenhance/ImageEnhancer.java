package com.norvavio.opencvenhance;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import com.norvavio.opencvenhance.type.EnhanceType;

/**
 * Stand-in for the OpenCV-based scan enhancer (its native library can't be had here): the filters
 * as plain colour matrices: grey, a contrast lift, a stronger one, and black and white (grey at
 * high contrast around the middle).
 */
public class ImageEnhancer {

    private Bitmap source;
    private Bitmap result;

    public ImageEnhancer(Context context) {
    }

    public void setSource(Bitmap source) {
        this.source = source;
    }

    public void applyFilter(EnhanceType type) {
        ColorMatrix matrix = new ColorMatrix();
        switch (type) {
            case GRAYSCALE:
                matrix.setSaturation(0);
                break;
            case ENHANCE:
                matrix.set(contrast(1.3f));
                break;
            case ENHANCESHAPNESS:
                matrix.set(contrast(1.6f));
                break;
            case BLACKWHITE:
                matrix.setSaturation(0);
                matrix.postConcat(new ColorMatrix(contrast(4f)));
                break;
            default:
                result = source;
                return;
        }
        result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(result).drawBitmap(source, 0, 0, paint);
    }

    public Bitmap getResult() {
        return result;
    }

    private static float[] contrast(float scale) {
        float offset = 128f * (1 - scale);
        return new float[]{
                scale, 0, 0, 0, offset,
                0, scale, 0, 0, offset,
                0, 0, scale, 0, offset,
                0, 0, 0, 1, 0};
    }
}
