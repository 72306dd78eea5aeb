/*
 * Declares the contract for page controllers: binding a layout or saved position with a one-off
 * LoadCallback, registering lasting LoadCallback listeners, hit-testing view coordinates and
 * reporting the current page; implementations also receive render events and are disposable.
 */
package cn.norvavio.pdf.viewer.reader.core;

import cn.norvavio.base.lifecycle.Disposable;
import cn.norvavio.moffice.pdf.core.std.PDFPage;
import cn.norvavio.pdf.viewer.cache.model.SaveData;
import cn.norvavio.pdf.viewer.reader.layout.Attributes;
import cn.norvavio.pdf.viewer.reader.render.RenderListener;

public interface PageController extends RenderListener, Disposable {

    void bindRenderer(Attributes t, LoadCallback loadCallback);

    void bindPage(SaveData saveData, LoadCallback observer);

    void addListener(LoadCallback listener);
    void removeListener(LoadCallback listener);

    PDFPage.PageHitResult hitTest(float x, float y);

    int getCurrentPageIndex();
    SaveData getCurrentPage();

    /**
     * Callback for page loading finishing
     */
    interface LoadCallback {
        void onLoadSuccess(int pageIndex);
        void onLoadFailure(int pageIndex);
    }
}
