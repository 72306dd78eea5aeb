package cn.norvavio.pdf.share.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes bitmaps to files.
 */
public class BitmapFileUtil {

    /**
     * Writes the bitmap to path as a JPEG, creating the parent folders. A null bitmap writes
     * nothing and returns false.
     */
    public static boolean saveBitmap(Bitmap bitmap, String path) throws IOException {
        if (bitmap == null) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
    }
}
