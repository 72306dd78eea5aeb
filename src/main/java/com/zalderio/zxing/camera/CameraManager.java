package com.zalderio.zxing.camera;

import android.graphics.Rect;

/**
 * Keeps the scan frame that the scanner view measures: the part of the preview to decode.
 */
public class CameraManager {
    private Rect frameRect;

    public void setFrameRect(Rect frameRect) {
        this.frameRect = frameRect;
    }
}
