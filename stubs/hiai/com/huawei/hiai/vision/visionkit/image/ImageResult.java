package com.huawei.hiai.vision.visionkit.image;

import android.graphics.Bitmap;

/**
 * Stand-in for a HiAI vision image result (the HiAI SDK isn't served).
 */
public class ImageResult {
    private final Bitmap bitmap;

    public ImageResult(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
