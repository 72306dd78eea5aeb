/*
 * Loads a scan image's original bitmap into its shape when the shape has none, and rescales the
 * caller's point array to that bitmap's size. Then it selects the whole shape and shows it on the
 * canvas view.
 */
package cn.norvavio.pdf.scanner.view;

import android.graphics.Bitmap;

import cn.norvavio.pdf.scanner.model.ScanShape;
import cn.norvavio.pdf.scanner.util.BitmapDecoder;
import cn.norvavio.pdf.scanner.edit.EditImage;

public class ShapeFiller {
    /**
     * 形状未加载图片时加载原图，并按原图与canvasView形状的尺寸比例缩放points，
     * 然后全选形状并显示到canvasView上
     *
     * @param canvasView canvasView
     * @param image      扫描图像
     */
    public static void fillShape(CanvasView canvasView, EditImage image, float[] points) {
        if (canvasView == null || image == null) {
            return;
        }
        // Any exception inside is caught and ignored. Steps already done, such as setFill, stay
        // done.
        try {
            ScanShape scanShape = image.getShape();
            if (scanShape.getFill() == null) {
                Bitmap bitmap = BitmapDecoder.decodeBitmap(image.getOriginPath(), 20000000L);
                scanShape.setFill(bitmap);

                // 按比例缩放原有的points
                int oldWidth = canvasView.getShape().getmFullPointWidth();
                int oldHeight = canvasView.getShape().getmFullPointHeight();

                double newWidth = bitmap.getWidth();
                double newHeight = bitmap.getHeight();

                // Division is in double: an old width of 1000 and a bitmap width of 2000 give 2.0,
                // so x 150 becomes 300. An old size of 0 gives Infinity instead of throwing.
                double widthScale = newWidth / oldWidth;
                double heightScale = newHeight / oldHeight;
                ShapeFiller.scalePoints(points,widthScale,heightScale);
            }
            scanShape.selectedAll();
            scanShape.setIsQuadrangle(scanShape.judgeQuadrangle());
            image.setShape(scanShape);
            canvasView.showShape(image.getShape());
        } catch (Exception e) {
        }
    }

    /**
     * 按比例缩放四个点的坐标
     */
    private static void scalePoints(float[] points,double widthScale, double heightScale) {
        // Expects four interleaved x,y pairs. Any other length leaves the array untouched;
        // otherwise values are scaled in place in the caller's array.
        if (points.length != 8) {
            return;
        }

        for (int i =0;i<=6;i+=2) {
            points[i] = (float)(points[i] * widthScale);
            points[i+1] = (float)(points[i+1] * heightScale);
        }
    }
}
