/*
 * Connects an AnnotationDrawListener to the single-page annotation layout: points are forwarded to
 * the wrapped listener, and finish is called each time the layout reports a finished drawing.
 * register and unregister add or remove this bridge on the current render view's base logic, and
 * return early when the controller has no render view.
 */
package cn.norvavio.pdf.viewer.annotation.common;

import cn.norvavio.pdf.viewer.annotation.AnnotationController;
import cn.norvavio.pdf.viewer.reader.PDFRenderView_Logic;
import cn.norvavio.pdf.viewer.reader.layout.single.AnnotationPageItem;
import cn.norvavio.pdf.viewer.reader.layout.single.AnnotationPageList;
import cn.norvavio.pdf.viewer.reader.layout.single.AnnotationPageListener;

/**
 * 将单页布局的绘制事件转发给 AnnotationDrawListener
 */
public class AnnotationViewBridge implements AnnotationPageListener, AnnotationDrawListener.LifecycleListener {
    private AnnotationDrawListener listener = null;

    public AnnotationViewBridge(AnnotationDrawListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDrawFinished(AnnotationPageItem item) {
        listener.finish();
    }

    @Override
    public void addPoint(float x, float y) {
        listener.addPoint(x, y);
    }

    @Override
    public void register() {
        PDFRenderView_Logic renderLogic = AnnotationController.getInstance().getRenderView();
        if (null == renderLogic) {
            return;
        }
        // The base logic must be an AnnotationPageList here; under any other layout this cast
        // throws ClassCastException, unlike the instanceof check in AnnotationLogicBridge.
        AnnotationPageList layout = (AnnotationPageList) renderLogic.getBaseLogic();
        layout.addListener(this);
    }

    @Override
    public void unregister() {
        PDFRenderView_Logic renderLogic = AnnotationController.getInstance().getRenderView();
        if (null == renderLogic) {
            return;
        }
        AnnotationPageList layout = (AnnotationPageList) renderLogic.getBaseLogic();
        layout.removeListener(this);
    }

    /**
     * Page attach, detach and clear events do not affect drawing.
     */
    @Override
    public void onPageAttached(AnnotationPageItem item) {

    }

    @Override
    public void onPageDetached(AnnotationPageItem item) {

    }

    @Override
    public void onCleared() {

    }
}
