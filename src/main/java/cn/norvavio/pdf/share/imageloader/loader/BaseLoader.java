package cn.norvavio.pdf.share.imageloader.loader;

import android.graphics.Bitmap;

import cn.norvavio.pdf.share.imageloader.request.BitmapRequest;

/**
 * Makes the image of a request whose uri has this loader's scheme. Runs on a loader thread.
 */
public abstract class BaseLoader {

    /** The image, or null when it cannot be made. */
    protected abstract Bitmap onLoadImage(BitmapRequest request);

    public final Bitmap load(BitmapRequest request) {
        return onLoadImage(request);
    }
}
