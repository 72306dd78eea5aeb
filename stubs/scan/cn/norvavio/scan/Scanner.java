package cn.norvavio.scan;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

/**
 * Stand-in for the scanner's native image library (not to be had here): the perspective
 * correction that maps a document's four corners (top left, top right, bottom right, bottom left)
 * onto an upright rectangle, done with android.graphics.Matrix.
 */
public final class Scanner {

    private static final Scanner INSTANCE = new Scanner();

    private Scanner() {
    }

    public static Scanner getInstance() {
        return INSTANCE;
    }

    public Bitmap transform(Bitmap source, float x1, float y1, float x2, float y2, float x3, float y3,
                            float x4, int y4) {
        int width = Math.max(1, Math.round(Math.max(distance(x1, y1, x2, y2), distance(x4, y4, x3, y3))));
        int height = Math.max(1, Math.round(Math.max(distance(x1, y1, x4, y4), distance(x2, y2, x3, y3))));
        Matrix matrix = new Matrix();
        float[] from = {x1, y1, x2, y2, x3, y3, x4, y4};
        float[] to = {0, 0, width, 0, width, height, 0, height};
        matrix.setPolyToPoly(from, 0, to, 0, 4);
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(result).drawBitmap(source, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }

    private static float distance(float ax, float ay, float bx, float by) {
        return (float) Math.hypot(bx - ax, by - ay);
    }
}
