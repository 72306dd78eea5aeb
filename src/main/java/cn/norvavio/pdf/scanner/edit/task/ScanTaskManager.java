package cn.norvavio.pdf.scanner.edit.task;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import cn.norvavio.base.util.Logger;
import cn.norvavio.pdf.scanner.d.ScanBitmapLoader;
import cn.norvavio.pdf.scanner.d.TaskRunner;
import cn.norvavio.pdf.scanner.edit.EditImage;
import cn.norvavio.pdf.scanner.model.ScanShape;
import cn.norvavio.pdf.scanner.util.ScanPathHelper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Processes the scan editor's pages off the main thread: each page's original is cut to its crop
 * shape, turned by its rotation, run through its filter and written to its edited file. Listeners
 * hear of the start, the end and a failure on the main thread.
 */
public class ScanTaskManager {
    private static final String TAG = "ScanTaskManager";
    private static final ScanTaskManager INSTANCE = new ScanTaskManager();

    public interface ScanProcessListener {
        void onLoadStart();

        void onLoadFailed();

        void onFinish();
    }

    public static ScanTaskManager getInstance() {
        return INSTANCE;
    }

    /** Runs the work in the background between onLoadStart and onFinish (onLoadFailed if it throws). */
    public void loadAsync(Runnable work, ScanProcessListener listener) {
        run(work, listener);
    }

    public void refreshScanBean(EditImage bean, ScanProcessListener listener) {
        run(() -> process(bean), listener);
    }

    public void applyFilterToAll(List<EditImage> beans, ScanProcessListener listener) {
        List<EditImage> pages = new ArrayList<>(beans);
        run(() -> {
            for (EditImage bean : pages) {
                process(bean);
            }
        }, listener);
    }

    /**
     * Processes the page on the calling thread.
     *
     * @return false when its original can't be read or its edited file can't be written
     */
    public boolean reloadBean(EditImage bean) {
        try {
            process(bean);
            return true;
        } catch (RuntimeException e) {
            Logger.e(TAG, "reload failed", e);
            return false;
        }
    }

    private void run(Runnable work, ScanProcessListener listener) {
        if (listener != null) {
            TaskRunner.runOnUi(listener::onLoadStart);
        }
        TaskRunner.runInBackground(() -> {
            boolean done;
            try {
                work.run();
                done = true;
            } catch (RuntimeException e) {
                Logger.e(TAG, "scan task failed", e);
                done = false;
            }
            if (listener != null) {
                TaskRunner.runOnUi(done ? listener::onFinish : listener::onLoadFailed);
            }
        });
    }

    /** The trailing add page has no original and is skipped. */
    private void process(EditImage bean) {
        if (bean.getOriginPath() == null) {
            return;
        }
        Bitmap origin = ScanBitmapLoader.loadBitmap(bean);
        if (origin == null) {
            throw new IllegalStateException("cannot read " + bean.getOriginPath());
        }
        ScanShape shape = bean.getShape();
        Bitmap page = rotate(cut(origin, shape), shape.getRotation());
        Bitmap result = bean.getFilterItem() == null ? page : bean.getFilterItem().process(page);
        // The original is never overwritten: a page still showing it gets its own edited file.
        if (bean.getEditPath() == null || bean.getEditPath().equals(bean.getOriginPath())) {
            bean.setEditPath(ScanPathHelper.createPath(bean, true));
        }
        String path = bean.getEditPath();
        Bitmap.CompressFormat format = path.toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        try (OutputStream out = new FileOutputStream(path)) {
            result.compress(format, 90, out);
        } catch (IOException e) {
            throw new IllegalStateException("cannot write " + path, e);
        }
    }

    /**
     * Maps the crop quadrangle onto an upright rectangle as wide and high as its longer sides. A
     * shape that was never set (no picture size) keeps the picture.
     */
    private static Bitmap cut(Bitmap origin, ScanShape shape) {
        int fullWidth = shape.getmFullPointWidth();
        int fullHeight = shape.getmFullPointHeight();
        if (fullWidth <= 0 || fullHeight <= 0) {
            return origin;
        }
        float[] src = shape.toPoints();
        float sx = origin.getWidth() / (float) fullWidth;
        float sy = origin.getHeight() / (float) fullHeight;
        for (int i = 0; i < src.length; i += 2) {
            src[i] *= sx;
            src[i + 1] *= sy;
        }
        int width = Math.round(Math.max(distance(src, 0, 1), distance(src, 3, 2)));
        int height = Math.round(Math.max(distance(src, 0, 3), distance(src, 1, 2)));
        if (width <= 0 || height <= 0) {
            return origin;
        }
        float[] dst = {0, 0, width, 0, width, height, 0, height};
        Matrix matrix = new Matrix();
        matrix.setPolyToPoly(src, 0, dst, 0, 4);
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(result).drawBitmap(origin, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }

    private static float distance(float[] points, int a, int b) {
        return (float) Math.hypot(points[2 * a] - points[2 * b], points[2 * a + 1] - points[2 * b + 1]);
    }

    private static Bitmap rotate(Bitmap bitmap, int rotation) {
        if (rotation % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
