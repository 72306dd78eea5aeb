package cn.norvavio.pdf.scanner.d;

import android.graphics.Bitmap;

import cn.norvavio.pdf.scanner.edit.EditImage;
import cn.norvavio.pdf.scanner.util.BitmapDecoder;

/**
 * Decodes a scanned page's original picture, unrotated and unfiltered (the filter thumbnails and
 * the crop screen show it), at most about 4 million pixels.
 */
public final class ScanBitmapLoader {

    private static final long MAX_PIXELS = 4000000L;

    private ScanBitmapLoader() {
    }

    public static Bitmap loadBitmap(EditImage image) {
        if (image == null || image.getOriginPath() == null) {
            return null;
        }
        return BitmapDecoder.decodeBitmap(image.getOriginPath(), MAX_PIXELS);
    }
}
