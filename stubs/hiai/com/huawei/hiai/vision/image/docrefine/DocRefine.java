package com.huawei.hiai.vision.image.docrefine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;

import com.huawei.hiai.vision.visionkit.common.Frame;
import com.huawei.hiai.vision.visionkit.image.ImageResult;
import com.huawei.hiai.vision.visionkit.image.detector.DocCoordinates;

import cn.norvavio.scan.Scanner;

/**
 * Stand-in for the HiAI document detector and corrector (the HiAI SDK isn't served): it finds no
 * edge (the corners of the whole frame) and corrects with the scanner library's perspective
 * transform.
 */
public class DocRefine {

    public DocRefine(Context context) {
    }

    public DocCoordinates docDetect(Frame frame, Object callback) {
        Bitmap bitmap = frame.getBitmap();
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        return new DocCoordinates(new Point(0, 0), new Point(w, 0), new Point(w, h), new Point(0, h));
    }

    public ImageResult docRefine(Frame frame, DocCoordinates corners, Object callback) {
        Point tl = corners.getTopLeftCoordinate();
        Point tr = corners.getTopRightCoordinate();
        Point br = corners.getBottomRightCoordinate();
        Point bl = corners.getBottomLeftCoordinate();
        return new ImageResult(Scanner.getInstance().transform(frame.getBitmap(),
                tl.x, tl.y, tr.x, tr.y, br.x, br.y, bl.x, bl.y));
    }
}
