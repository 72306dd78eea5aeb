/*
 * Keeps a single process-wide pool of scratch bitmaps. acquire looks for a free bitmap of the same
 * width, height and config, takes it out and clears it, or else creates one. release puts a bitmap
 * back and drops the oldest one once four are held.
 */
package cn.norvavio.moffice.pdf.core.std;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Bitmaps of the PDF core.
 */
public final class BitmapManager {

    private BitmapManager() {
    }

    /**
     * Scratch bitmaps for render tasks: acquire() gives back a released bitmap of the same size and
     * config, cleared, or a new one.
     */
    public static final class BitmapPool {
        private static final int MAX_SIZE = 4;
        private static final BitmapPool INSTANCE = new BitmapPool();

        private final List<Bitmap> free = new ArrayList<>();

        public static BitmapPool getInstance() {
            return INSTANCE;
        }

        public synchronized Bitmap acquire(int width, int height, Bitmap.Config config) {
            for (Iterator<Bitmap> it = free.iterator(); it.hasNext(); ) {
                Bitmap bitmap = it.next();
                if (bitmap.getWidth() == width && bitmap.getHeight() == height && bitmap.getConfig() == config) {
                    it.remove();
                    // A reused bitmap still holds its last render, so it is erased to transparent
                    // before it is handed out.
                    bitmap.eraseColor(Color.TRANSPARENT);
                    return bitmap;
                }
            }
            return Bitmap.createBitmap(width, height, config);
        }

        public synchronized void release(Bitmap bitmap) {
            if (bitmap == null || bitmap.isRecycled()) {
                return;
            }
            // When the pool is full, the entry at index 0 (the one added first) is recycled to
            // make room, so at most four bitmaps stay held.
            if (free.size() >= MAX_SIZE) {
                free.remove(0).recycle();
            }
            free.add(bitmap);
        }
    }
}
