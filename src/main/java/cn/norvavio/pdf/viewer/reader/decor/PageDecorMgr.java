/*
 * Process-wide factory that builds the page decor for a requested key, picking the implementation
 * from the current read mode held by ReadModeStateMgr. The render logic must be set through
 * setRenderLogic before createDecor can return anything, and detaching the component drops both
 * that logic and the singleton. When none of the built-in decors matches, an installed fallback
 * gets the chance to supply one.
 */
package cn.norvavio.pdf.viewer.reader.decor;

import cn.norvavio.pdf.viewer.controller.mode.ReadModeStateMgr;
import cn.norvavio.pdf.viewer.hyperlink.lifecycle.ReaderComponent;
import cn.norvavio.pdf.viewer.reader.PDFRenderView_Logic;
import cn.norvavio.pdf.viewer.reader.decor.battery.BatteryTimeDecor;
import cn.norvavio.pdf.viewer.reader.decor.search.BlankSearchDecor;
import cn.norvavio.pdf.viewer.reader.decor.search.PageSearchDecor;
import cn.norvavio.pdf.viewer.reader.decor.search.SingleSearchDecor;
import cn.norvavio.pdf.viewer.reader.selection.ImageSelectionRenderer;
import cn.norvavio.pdf.viewer.reader.selection.ShapeSelectionRenderer;
import cn.norvavio.pdf.viewer.reader.selection.TextSelectionRenderer;

/**
 * 修饰工厂
 */

public class PageDecorMgr extends ReaderComponent {
    private PDFRenderView_Logic renderLogic;
    private DecorFallback fallbackDecor;

    /**
     * Lazily created in getInstance and cleared in onDetach, so the next getInstance after a
     * detach builds a fresh manager with no render logic.
     */
    private static PageDecorMgr instance;

    private PageDecorMgr() {

    }

    public static synchronized PageDecorMgr getInstance() {
        if (instance == null) {
            instance = new PageDecorMgr();
        }
        return instance;
    }

    @Override
    protected void onDetach() {
        instance = null;
        this.renderLogic = null;
    }

    /**
     * Returns null at once while no render logic is set; each decor receives that logic in its
     * constructor.
     */
    public PageDecor createDecor(DecorKey key) {
        if (renderLogic == null) {
            return null;
        }
        PageDecor pageDecor = null;
        switch (key) {
            case SEARCH:
                // Modes 1, 2 and 4 pick the variant whose constructor casts getBaseLogic to the
                // layout type it needs; any other mode leaves pageDecor null.
                if (ReadModeStateMgr.getInstance().getMode() == 1) {
                    pageDecor = new PageSearchDecor(renderLogic);
                } else if (ReadModeStateMgr.getInstance().getMode() == 2) {
                    pageDecor = new BlankSearchDecor(renderLogic);
                } else if (ReadModeStateMgr.getInstance().getMode() == 4) {
                    pageDecor = new SingleSearchDecor(renderLogic);
                }
                break;
            case SELECTION:
                if (ReadModeStateMgr.getInstance().getMode() == 1) {
                    pageDecor = new TextSelectionRenderer(renderLogic);
                } else if (ReadModeStateMgr.getInstance().getMode() == 2) {
                    pageDecor = new ShapeSelectionRenderer(renderLogic);
                } else if (ReadModeStateMgr.getInstance().getMode() == 4) {
                    pageDecor = new ImageSelectionRenderer(renderLogic);
                }
                break;
            // The battery and time decor is built the same way in every read mode.
            case BATTERYANDTIMETIPS:
                pageDecor = new BatteryTimeDecor(renderLogic);
                break;
        }
        // Only a null result reaches the fallback, for example SEARCH in mode 3 or a key with no
        // case here; without a fallback the caller receives null.
        if (pageDecor == null && fallbackDecor != null) {
            return fallbackDecor.createDecor(key);
        }
        return pageDecor;
    }

    public void setRenderLogic(PDFRenderView_Logic renderLogic) {
        this.renderLogic = renderLogic;
    }
}
