/*
 * Connects an AnnotationDrawListener to the continuous page layout: points and rectangles pass
 * straight through to the wrapped listener, and each page change reported by the layout ends the
 * current drawing with finish. register and unregister look up the base logic of the controller's
 * current render view and add or remove this bridge as a layout listener, but only when that logic
 * is a ContinuousPageLayout; for any other layout they do nothing.
 */
package cn.norvavio.pdf.viewer.annotation.common;

import cn.norvavio.base.util.Maybe;
import cn.norvavio.pdf.viewer.annotation.AnnotationController;
import cn.norvavio.pdf.viewer.reader.PDFRenderView_Logic;
import cn.norvavio.pdf.viewer.reader.layout.BaseReaderLogic;
import cn.norvavio.pdf.viewer.reader.layout.continuous.ContinuousPageItem;
import cn.norvavio.pdf.viewer.reader.layout.continuous.ContinuousPageLayout;
import cn.norvavio.pdf.viewer.reader.layout.continuous.PageListListener;

/**
 * 将页面列表的绘制事件转发给 AnnotationDrawListener
 */
public class AnnotationLogicBridge implements PageListListener, AnnotationDrawListener.LifecycleListener {
    private AnnotationDrawListener listener = null;

    public AnnotationLogicBridge(AnnotationDrawListener listener) {
        this.listener = listener;
    }

    /**
     * The instanceof check lets register run under any layout without a cast failure.
     */
    private void attachListener(BaseReaderLogic logic) {
        if (logic instanceof ContinuousPageLayout) {
            ContinuousPageLayout layout = (ContinuousPageLayout) logic;
            layout.addListener(this);
        }
    }

    private void detachListener(BaseReaderLogic logic) {
        if (logic instanceof ContinuousPageLayout) {
            ContinuousPageLayout layout = (ContinuousPageLayout) logic;
            layout.removeListener(this);
        }
    }

    /**
     * Each page change calls finish on the wrapped listener, while page refreshes are ignored.
     */
    @Override
    public void onPageChange(ContinuousPageItem page) {
        listener.finish();
    }

    @Override
    public void addPoint(float x, float y) {
        listener.addPoint(x, y);
    }

    @Override
    public void register() {

        Maybe.of(AnnotationController.getInstance()
                .getRenderView())
                .map(PDFRenderView_Logic::getBaseLogic)
                .ifPresent(logic -> attachListener(logic));
    }

    @Override
    public void addRect(float left, float top, float right, float bottom) {
        listener.addRect(left, top, right, bottom);
    }

    @Override
    public void unregister() {
        Maybe.of(AnnotationController.getInstance()
                .getRenderView())
                .map(PDFRenderView_Logic::getBaseLogic)
                .ifPresent(logic -> detachListener(logic));
    }

    @Override
    public void onPageRefresh(ContinuousPageItem page) {
    }
}
