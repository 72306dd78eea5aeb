package cn.norvavio.pdf.picture.util;

import android.app.Activity;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.Size;
import android.view.Surface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Preview size choice and preview transform for the camera widget. */
public final class CameraUtils {

    /** The largest preview that camera2 guarantees. */
    private static final int MAX_PREVIEW_WIDTH = 1920;
    private static final int MAX_PREVIEW_HEIGHT = 1080;

    private CameraUtils() {
    }

    private static int displayRotation(Activity activity) {
        return activity.getWindowManager().getDefaultDisplay().getRotation();
    }

    /**
     * The matrix that maps the preview onto a view of viewWidth x viewHeight for the display's
     * rotation: in landscape the preview is scaled to fill the view and turned; upside down it is
     * turned half way. With no preview size yet, the identity.
     */
    public static Matrix getTransformMatrix(Activity activity, Size previewSize, int viewWidth, int viewHeight) {
        Matrix matrix = new Matrix();
        if (activity == null || previewSize == null) {
            return matrix;
        }
        int rotation = displayRotation(activity);
        RectF viewRect = new RectF(0, 0, viewWidth, viewHeight);
        RectF bufferRect = new RectF(0, 0, previewSize.getHeight(), previewSize.getWidth());
        float centerX = viewRect.centerX();
        float centerY = viewRect.centerY();
        if (Surface.ROTATION_90 == rotation || Surface.ROTATION_270 == rotation) {
            bufferRect.offset(centerX - bufferRect.centerX(), centerY - bufferRect.centerY());
            matrix.setRectToRect(viewRect, bufferRect, Matrix.ScaleToFit.FILL);
            float scale = Math.max((float) viewHeight / previewSize.getHeight(),
                    (float) viewWidth / previewSize.getWidth());
            matrix.postScale(scale, scale, centerX, centerY);
            matrix.postRotate(90 * (rotation - 2), centerX, centerY);
        } else if (Surface.ROTATION_180 == rotation) {
            matrix.postRotate(180, centerX, centerY);
        }
        return matrix;
    }

    /**
     * Picks the preview size for a view of width x height (in the display's orientation): the
     * smallest of the choices with the aspect ratio of aspectRatio (the still size) that is at
     * least as big as the view, else the largest of them that is smaller, else the first choice.
     */
    public static Size choosePreviewSize(Activity activity, Size[] choices, int sensorOrientation,
                                         int width, int height, Size aspectRatio) {
        int rotation = displayRotation(activity);
        boolean swapped = false;
        switch (rotation) {
            case Surface.ROTATION_0:
            case Surface.ROTATION_180:
                swapped = sensorOrientation == 90 || sensorOrientation == 270;
                break;
            case Surface.ROTATION_90:
            case Surface.ROTATION_270:
                swapped = sensorOrientation == 0 || sensorOrientation == 180;
                break;
            default:
                break;
        }
        Point displaySize = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(displaySize);
        int viewWidth = swapped ? height : width;
        int viewHeight = swapped ? width : height;
        int maxWidth = Math.min(swapped ? displaySize.y : displaySize.x, MAX_PREVIEW_WIDTH);
        int maxHeight = Math.min(swapped ? displaySize.x : displaySize.y, MAX_PREVIEW_HEIGHT);

        List<Size> bigEnough = new ArrayList<>();
        List<Size> notBigEnough = new ArrayList<>();
        int w = aspectRatio.getWidth();
        int h = aspectRatio.getHeight();
        for (Size option : choices) {
            if (option.getWidth() <= maxWidth && option.getHeight() <= maxHeight
                    && (long) option.getHeight() * w == (long) option.getWidth() * h) {
                if (option.getWidth() >= viewWidth && option.getHeight() >= viewHeight) {
                    bigEnough.add(option);
                } else {
                    notBigEnough.add(option);
                }
            }
        }
        if (!bigEnough.isEmpty()) {
            return Collections.min(bigEnough, new SizeComparator());
        }
        if (!notBigEnough.isEmpty()) {
            return Collections.max(notBigEnough, new SizeComparator());
        }
        return choices[0];
    }
}
