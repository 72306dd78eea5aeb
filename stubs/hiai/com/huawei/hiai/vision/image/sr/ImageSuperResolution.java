package com.huawei.hiai.vision.image.sr;

import android.content.Context;

import com.huawei.hiai.vision.visionkit.common.Frame;
import com.huawei.hiai.vision.visionkit.image.ImageResult;

/**
 * Stand-in for the HiAI image enhancer (the HiAI SDK isn't served): the frame comes back as it is.
 */
public class ImageSuperResolution {

    public ImageSuperResolution(Context context) {
    }

    public ImageResult doSuperResolution(Frame frame, Object callback) {
        return new ImageResult(frame.getBitmap());
    }
}
