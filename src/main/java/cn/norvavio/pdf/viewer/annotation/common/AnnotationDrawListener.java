/*
 * Receives drawing input as points and rectangles, plus a finish signal, and lets bridges register
 * and unregister with the current page layout.
 */
package cn.norvavio.pdf.viewer.annotation.common;

/**
 * 涂鸦等绘制事件的中间层
 * <p>
 * AnnotationViewBridge
 * AnnotationLogicBridge
 */
public interface AnnotationDrawListener {

    void addPoint(float x, float y);

    void finish();

    void addRect(float left, float top, float right, float bottom);

    /**
     * 注册与注销监听
     */
    interface LifecycleListener {
        void register();

        void unregister();
    }
}
