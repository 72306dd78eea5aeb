/*
 * Keeps one overlay view at a time, matched to the reader's current mode. Before a mode change it
 * tears the old overlay down: it detaches it from the render view, clears the attached container
 * and disposes it. After the change it builds the overlay for the new mode, adds it to the
 * container at full size and registers it with the render view. Detaching the component disposes
 * the current overlay.
 */
package cn.norvavio.pdf.viewer.reader.attached;

import cn.norvavio.pdf.share.DisplayConfig;
import cn.norvavio.pdf.viewer.controller.mode.ReadModeChangeListener;
import cn.norvavio.pdf.viewer.hyperlink.lifecycle.ReaderComponent;
import cn.norvavio.pdf.viewer.main.ReaderConfig;
import cn.norvavio.pdf.viewer.main.ViewerManager;
import cn.norvavio.pdf.viewer.reader.PDFRenderView_Logic;
import cn.norvavio.pdf.viewer.reader.attached.page.PagePadAttachedView;
import cn.norvavio.pdf.viewer.reader.attached.page.PagePhoneAttachedView;
import cn.norvavio.pdf.viewer.reader.attached.reflow.ReflowPadAttachedView;
import cn.norvavio.pdf.viewer.reader.attached.reflow.ReflowPhoneAttachedView;
import cn.norvavio.pdf.viewer.reader.attached.singlepage.SglAttachedView;

public class AttachedViewManager extends ReaderComponent implements ReadModeChangeListener {
    /**
     * Holder idiom: the instance is created on the first call, and class initialisation makes that
     * creation thread-safe.
     */
    public static AttachedViewManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static final AttachedViewManager INSTANCE = new AttachedViewManager();
    }

    /**
     * Null after teardown, after detach, or when the current mode has no overlay.
     */
    private AttachedDisposable attachedView = null;

    @Override
    public void onModeChanging(int oldMode, int newMode) {
        // Both early returns skip the teardown, leaving attachedView as it was.
        if (attachedView != null) {
            ReaderConfig readerConfig = ViewerManager.getInstance().getReaderConfig();
            if (readerConfig == null) {
                return;
            }

            PDFRenderView_Logic pdfDrawView = readerConfig.getRenderView();
            if (pdfDrawView == null) {
                return;
            }

            pdfDrawView.setAttachedView(null);
            readerConfig.getAttachedContainer().removeAllViews();
            attachedView.dispose();
            attachedView = null;
        }
    }

    @Override
    public void onModeChanged(int oldMode, int newMode) {
        AttachedViewBase drawWindowUI = createAttachedView(newMode);
        if (drawWindowUI != null) {
            ReaderConfig readerConfig = ViewerManager.getInstance().getReaderConfig();
            if (readerConfig == null) {
                return;
            }

            // -1 is MATCH_PARENT for width and height, so the overlay fills the container.
            readerConfig.getAttachedContainer().addView(drawWindowUI, -1, -1);

            // If no render view exists, the overlay stays in the container but attachedView is not
            // updated.
            PDFRenderView_Logic pdfDrawView = readerConfig.getRenderView();
            if (pdfDrawView == null) {
                return;
            }

            pdfDrawView.setAttachedView(drawWindowUI);
        }

        // For a mode without an overlay this stores null.
        attachedView = drawWindowUI;
    }

    /**
     * Modes 1 and 2 pick the pad or phone variant, mode 4 uses one view for both, and any other
     * mode returns null.
     */
    private AttachedViewBase createAttachedView(int mode) {
        AttachedViewBase attachedView = null;
        boolean padMode = DisplayConfig.isPadMode();
        // 1: 页面模式, 2: 重排模式, 4: 单页模式
        switch (mode) {
            case 1:
                attachedView = padMode ? new PagePadAttachedView(reader, null) : new PagePhoneAttachedView(reader, null);
                break;

            case 2:
                attachedView = padMode ? new ReflowPadAttachedView(reader, null) : new ReflowPhoneAttachedView(reader, null);
                break;
            case 4:
                attachedView = new SglAttachedView(reader, null);
                break;
        }
        return attachedView;
    }

    @Override
    protected void onDetach() {
        // Disposes the overlay only; the container and the render view are left as they are.
        if (attachedView != null) {
            attachedView.dispose();
            attachedView = null;
        }
    }

    public AttachedViewBase getCurrentView() {
        // instanceof already rejects null. A disposable that is not an AttachedViewBase also
        // yields null.
        if (attachedView != null && attachedView instanceof AttachedViewBase) {
            return (AttachedViewBase) attachedView;
        } else {
            return null;
        }
    }
}
