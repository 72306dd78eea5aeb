/*
 * Fits a shape's bitmap into a canvas area and converts coordinates between screen pixels and
 * bitmap pixels. fitImage computes one uniform scale and an offset rectangle, then rebuilds two
 * rotation matrices about the canvas centre. toScreenX/Y and toImageX/Y depend on that scale and
 * offset, and touch code applies the inverse matrix before converting.
 */
package cn.norvavio.pdf.scanner.view;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;

import cn.norvavio.pdf.scanner.model.ScanShape;

/**
 * 描述：操作扫描框内矩阵，用来进行坐标转换
 */
public class CanvasTransform {
    private RectF imageRect = new RectF();
    private float scale;
    private Matrix rotateMatrix = new Matrix();
    private Matrix inverseMatrix = new Matrix();
    private boolean rotated;


    /**
     * Inverse of toScreenX: with scale 0.5 and left 100, screen x 300 gives image x 400. Until
     * fitImage has run, scale is 0 and the division gives infinity or NaN.
     */
    public float toImageX(float x) {
        return (x - imageRect.left) / scale;
    }

    public float toImageY(float y) {
        return (y - imageRect.top) / scale;
    }


    public Matrix getRotateMatrix() {
        return rotateMatrix;
    }

    public float getScale() {
        return scale;
    }

    public Matrix getInverseMatrix() {
        return inverseMatrix;
    }

    public RectF getImageRect() {
        return imageRect;
    }

    public float toScreenX(float x) {
        return x * scale + imageRect.left;
    }

    public float toScreenY(float y) {
        return y * scale + imageRect.top;
    }

    /**
     * Returns without changing any state when the shape has no bitmap. Example: canvas 1080×1920
     * at origin 0,0, bitmap 2000×1000, rotation 0: sx 0.54, sy 1.92, s 0.54, scaled size 1080×540,
     * left 0, top 690.
     */
    public void fitImage( float canvasLeft, float canvasTop, int canvasW, int canvasH, ScanShape shape) {
        int rotation = shape.getRotation();
        Bitmap bitmap = shape.getFill();
        if (bitmap == null) {
            return;
        }

        // 计算可用的宽高
        float canvasW2 = canvasW - canvasLeft;
        float canvasH2 = canvasH - canvasTop; // 可用的高度

        // 计算图片宽高
        float w = bitmap.getWidth();
        float h = bitmap.getHeight(); // 图片宽高

        float sx;
        float sy;
        // 旋转90或270度时图片宽高对调
        rotated = isQuarterTurn(rotation);
        // At 90 or 270 the bitmap width is set against the available height and its height against
        // the width, so a 2000×1000 bitmap on 1080×1920 gets s = min(0.96, 1.08) = 0.96.
        if (!rotated) {
            sx = canvasW2 / w; // 可用宽度跟图片宽度之间的倍数
        } else {
            sx = canvasH2 / w;
        }

        if (!rotated) {
            sy = canvasH2 / h;
        } else {
            sy = (canvasW2) / h;
        }
        // 图片宽高跟矩阵大小取小值
        float s = Math.min(sx, sy);
        float w2 = w * s;
        float h2 = h * s; // 修改后的宽高
        float left = (canvasW2 - w2 + canvasLeft) / 2;
        float top = (canvasH2 - h2 + canvasTop) / 2;
        imageRect.left = left;
        imageRect.top = top;
        // Right and bottom use width-1 and height-1, which puts them at the screen position of the
        // last pixel rather than at its far edge.
        imageRect.bottom = top + (h - 1) * s;
        imageRect.right = left + (w - 1) * s; // imageRect 右边界和下边界
        scale = s;
        setRotation(rotation, canvasW, canvasH);
    }

    private boolean isQuarterTurn(int rotation) {
        return (rotation == 90 || rotation == 270);
    }

    public void setRotation(int rotation, int canvasW, int canvasH) {
        // 设置逆时针旋转的角度
        inverseMatrix.reset();
        // Both matrices pivot on the full canvas centre. The inverse one maps touch positions on
        // the rotated display back into the unrotated frame.
        inverseMatrix.postRotate(-rotation, canvasW / 2f, canvasH / 2f);

        // 设置顺时针旋转的角度
        rotateMatrix.reset();
        rotateMatrix.postRotate(rotation, canvasW / 2f, canvasH / 2f);

    }

}
