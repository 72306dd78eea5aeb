package com.huawei.hiai.vision.visionkit.common;

import android.graphics.Bitmap;

/**
 * Stand-in for the HiAI vision input frame (the HiAI SDK isn't served): one bitmap.
 */
public class Frame {
    private Bitmap bitmap;

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
