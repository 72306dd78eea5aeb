/*
 * Callback telling, after a drag ends, whether the shape is a quadrangle.
 */
package cn.norvavio.pdf.scanner.view;

/**
 * Description：拖动结束后回调形状是否为四边形
 */
public interface QuadrangleListener {
    void onQuadrangleChanged(boolean isQuadrangle);
}
