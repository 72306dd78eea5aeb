package com.huawei.hiai.vision.visionkit.image.detector;

import android.graphics.Point;

/**
 * Stand-in for the HiAI document corners (the HiAI SDK isn't served).
 */
public class DocCoordinates {
    private final Point topLeft;
    private final Point topRight;
    private final Point bottomRight;
    private final Point bottomLeft;

    public DocCoordinates(Point topLeft, Point topRight, Point bottomRight, Point bottomLeft) {
        this.topLeft = topLeft;
        this.topRight = topRight;
        this.bottomRight = bottomRight;
        this.bottomLeft = bottomLeft;
    }

    public Point getTopLeftCoordinate() {
        return topLeft;
    }

    public Point getTopRightCoordinate() {
        return topRight;
    }

    public Point getBottomRightCoordinate() {
        return bottomRight;
    }

    public Point getBottomLeftCoordinate() {
        return bottomLeft;
    }
}
