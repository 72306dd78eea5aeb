/*
 * Restores the reading layout once a document has opened. onDocumentOpened first applies the saved
 * theme background and then reads the saved crop state. It switches ReadModeStateMgr to the
 * matching mode and asks the render view's PageController to bind a renderer or a saved page,
 * passing loadCallback. With no saved state it binds a default destination at page index 1.
 */
package cn.norvavio.pdf.viewer.hyperlink.password;

import android.content.Context;

import androidx.annotation.Nullable;

import cn.norvavio.base.debug.LogUtil;
import cn.norvavio.base.util.Maybe;
import cn.norvavio.moffice.pdf.core.std.PDFDocument;
import cn.norvavio.pdf.share.DisplayConfig;
import cn.norvavio.pdf.viewer.BasePDFReader;
import cn.norvavio.pdf.viewer.controller.mode.ReadModeStateMgr;
import cn.norvavio.pdf.viewer.datacenter.DataStates;
import cn.norvavio.pdf.viewer.cache.model.SaveData;
import cn.norvavio.pdf.viewer.document.DocumentManager;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;
import cn.norvavio.pdf.viewer.reader.core.PageController;
import cn.norvavio.pdf.viewer.reader.layout.Attributes;
import cn.norvavio.pdf.viewer.reader.layout.DestinationInfo;
import cn.norvavio.pdf.viewer.reader.layout.LevelParams;
import cn.norvavio.pdf.viewer.reader.layout.ScaleParams;

public class ReadModeController {
    private BasePDFReader reader;
    /** 渲染视图 */
    private PDFRenderView renderView;

    public ReadModeController(BasePDFReader reader) {
        this.reader = reader;
        this.renderView = reader.getReaderController().getRenderView();
    }

    /**
     * 处理恢复上次阅读状态
     *
     * @param pdfDocument 文档
     */
    private void applyReadMode(PDFDocument pdfDocument) {
        // Mode choice: saved mode 1 in pad mode takes the preset path and mode 2 takes the flow
        // path. Anything else, including mode 1 when not in pad mode, falls back to normal mode.
        SaveData cropInfo = DataStates.getInstance().getCropInfo();
        if (cropInfo != null) {
            // 恢复上次阅读模式
            if (cropInfo.mode == 1 && DisplayConfig.isPadMode()) {
                ReadModeStateMgr.getInstance().switchToMode(2);
                applyPresetMode(pdfDocument, cropInfo);
            } else if (cropInfo.mode == 2) {
                ReadModeStateMgr.getInstance().switchToModeState(4, 1);
                applyFlowMode(pdfDocument, cropInfo);
            } else {
                ReadModeStateMgr.getInstance().switchToModeState(1, 1);
                applyNormalMode(pdfDocument, cropInfo);
            }
        } else {
            // 全新默认状态
            ReadModeStateMgr.getInstance().switchToModeState(1, 1);
            Attributes.AttributesBuilder builder = DestinationInfo.builder();
            ((DestinationInfo) builder.withIndex(1)).setMode(0);
            // Every bind goes through getReadMgr. When the render view or its read manager is
            // missing it returns null, and then nothing is bound.
            PageController p = getReadMgr();
            if (p != null) {
                p.bindRenderer(builder.build(), loadCallback);
            }
        }
    }

    private void applyPresetMode(PDFDocument pdfDocument, SaveData cropInfo) {
        if (cropInfo.reflowData != null) {
            throw null;
        }
        // 全新默认状态
        LevelParams.LevelParamsBuilder builer = LevelParams.builder();
        // Default preset parameters are page index 1 at level 0.
        builer.withIndex(1);
        builer.withLevel(0);
        PageController p = getReadMgr();
        if (p != null) {
            p.bindRenderer(builer.build(), loadCallback);
        }
    }

    /**
     * 应用普通模式
     *
     * @param pdfDocument PDF文档
     * @param cropInfo    裁剪信息
     */
    private void applyNormalMode(PDFDocument pdfDocument, SaveData cropInfo) {
        PageController p = getReadMgr();
        if (p == null) return;
        // With saved normal-mode data the page is restored from cropInfo itself; otherwise a
        // default destination with mode 0 at index 1 is built.
        if (cropInfo.normalData != null) {
            p.bindPage(cropInfo, loadCallback);
        } else {
            // 全新默认状态
            DestinationInfo.DestinationInfoBuilder builer = DestinationInfo.builder();
            builer.withMode(0).withIndex(1);
            p.bindRenderer(builer.build(), loadCallback);
        }
    }

    /**
     * 应用流式模式
     *
     * @param pdfDocument PDF文档
     * @param cropInfo    裁剪信息
     */
    private void applyFlowMode(PDFDocument pdfDocument, SaveData cropInfo) {
        LogUtil.debug(cropInfo);
        Attributes params;
        // Flow mode also branches on normalData. When it is present, the saved state builds the
        // reader parameters; otherwise a default of 2 scale steps at index 1 is used.
        if (cropInfo.normalData != null) {
            params = cropInfo.createReaderData();
        } else {
            // 全新默认状态
            ScaleParams.ScaleParamsBuilder builer = ScaleParams.builder();
            builer.withSteps(2).withIndex(1);
            params = builer.build();
        }
        PageController p = getReadMgr();
        if (p != null) {
            p.bindRenderer(params, loadCallback);
        }
    }

    @Nullable
    private PageController getReadMgr() {
        // Maybe keeps a null renderView from throwing and yields null instead.
        return (PageController) Maybe.ofNullable(renderView).map(r -> r.getReadMgr()).get();
    }

    /**
     * 同步背景模式
     */
    private void syncBackground() {
        if (renderView != null) {
            renderView.setReadBGMode(DataStates.getInstance().getReaderState().getThemeStyle());
        }
    }

    /**
     * 文档打开后应用阅读状态
     *
     * @param pdfDocument 文档
     */
    public void onDocumentOpened(PDFDocument pdfDocument) {
        // A null document leaves both the background and the mode untouched.
        if (pdfDocument == null) return;
        syncBackground();
        applyReadMode(pdfDocument);
    }

    private PageController.LoadCallback loadCallback = new PageController.LoadCallback() {
        @Override
        public void onLoadSuccess(int pageCount) {
            // Only normal or reflow mode passes the reader, used as the Context, and the current
            // file path to reopen; other modes do nothing after a successful load.
            if (ReadModeStateMgr.getInstance().isNormalMode() || ReadModeStateMgr.getInstance().isReflowMode()) {
                reopen(reader, DocumentManager.getInstance().getFilePath());
            }
        }

        private void reopen(Context context, String filePath) {
        }

        @Override
        public void onLoadFailure(int pageCount) {

        }
    };
}
