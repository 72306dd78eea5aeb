/*
 * Hosts the PDF-to-image flow. It reads the file path and flags from the launching Intent, opens
 * the PDF through DocumentManager, and on success gives the document to Convert2PicManager and
 * PageRenderCache before adding the preview fragment. A missing file or a failed open finishes the
 * activity. On destroy it closes the document and releases the converter and cache only if the
 * open succeeded, and it deletes the input file when the cloud flag was set.
 */
package cn.norvavio.pdf.converter.library.pdf2pic;

import android.content.Intent;

import androidx.databinding.DataBindingUtil;

import cn.norvavio.base.BaseConfig;
import cn.norvavio.base.util.FileUtil2;
import cn.norvavio.base.util.Logger;
import cn.norvavio.moffice.pdf.core.std.PDFDocument;
import cn.norvavio.pdf.converter.library.R;
import cn.norvavio.pdf.converter.library.document.cache.DocumentManager;
import cn.norvavio.pdf.converter.library.document.cache.open.PDFOpenFile;
import cn.norvavio.pdf.converter.library.manager.ConvertManager;
import cn.norvavio.pdf.converter.library.pdf2pic.thumbnail.Convert2PicManager;
import cn.norvavio.pdf.converter.library.pdf2pic.thumbnail.PageRenderCache;
import cn.norvavio.pdf.converter.library.pdf2pic.preview.Convert2PicPreviewFragment;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;

import com.alibaba.android.arouter.launcher.ARouter;

@Route(path = "/converterLibrary/Convert2PicActivity")
public class Convert2PicActivity extends BaseActivity {
    private static final boolean debugEnabled = BaseConfig.DEBUG;
    @Autowired(name = "pdf_refer")
    public String refer;
    @Autowired(name = "pdf_refer_detail")
    public String referDetail;

    /**
     * Set only at the end of a successful open. onDestroy uses it to decide whether there is a
     * document to close and converter state to release.
     */
    private volatile boolean documentOpened = false;
    /**
     * Read from the Intent in initData. When true, onDestroy deletes the file at the input path.
     */
    private volatile boolean cloudConvert = false;

    /**
     * Adds the preview fragment only if one is not already attached, so a repeated call does not
     * stack a duplicate. Both refer values are passed on to the new fragment.
     */
    private void openSelectFragment() {
        if (debugEnabled) {
            Logger.debug("Convert2PicActivity", "openSelectFragment ");
        }

        Convert2PicPreviewFragment previewFragment =
                findFragment(Convert2PicPreviewFragment.class);
        if (previewFragment == null) {
            previewFragment = (Convert2PicPreviewFragment)
                    createActivityBuilder("/convert2pic/Convert2PicPreviewFragment")
                            .withString("pdf_refer", refer)
                            .withString("pdf_refer_detail", referDetail)
                            .build();
            addFragment(R.id.pdf_converter_content, previewFragment);
        }
    }

    /**
     * Releases state held by the two singletons; it is called only from onDestroy, after the
     * document has been closed.
     */
    private void disposeConverter() {
        if (debugEnabled) {
            Logger.info("Convert2PicActivity", " dispose: ");
        }
        Convert2PicManager.getInstance().dispose();
        PageRenderCache.getInstance().release();
    }

    @Override
    protected void initLayout() {
        DataBindingUtil.setContentView(this,
                R.layout.pdf_converter_convert2pic_activity);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Go back to the converter main page when requested
        if (requestCode == 16 && resultCode == 18) {
            ARouter.getInstance().build("/converter/main/mainActivity")
                    .withTransition(R.anim.push_right_in, R.anim.push_right_out)
                    .navigation(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without a successful open there is no document to close and no converter state, so both
        // steps are skipped.
        if (documentOpened) {
            DocumentManager.getInstance().closeFile(getIntent().getStringExtra("key_convert2pic_file_path"));
            disposeConverter();
        }
        // This step does not depend on documentOpened, so the input file is deleted even after a
        // failed open or a missing-file finish.
        if (cloudConvert) {
            FileUtil2.deleteFile(getIntent().getStringExtra("key_convert2pic_file_path"));
        }

    }

    @Override
    protected void initData() {
        String filePath = getIntent().getStringExtra("key_convert2pic_file_path");
        boolean needSave = getIntent().getBooleanExtra("key_convert2pic_need_save", false);
        cloudConvert = getIntent().getBooleanExtra("key_convert2pic_cloud", false);
        // The shared convert parameters are set before the file check, so they change even when
        // the activity then finishes. Single-page mode and no cancelling are forced here.
        Convert2PicManager.getInstance().getConvertParams().setNeedSave(needSave);
        Convert2PicManager.getInstance().getConvertParams().setMultiPage(false);
        Convert2PicManager.getInstance().getConvertParams().setCanCancel(false);
        // A missing file ends the activity at once, and documentOpened stays false.
        if (!FileUtil2.isFileExist(filePath)) {
            if (debugEnabled) {
                Logger.info("Convert2PicActivity", "initView: failed file path is not exist");
            }
            finish();
            return;
        }
        DocumentManager.getInstance().openPDF(filePath, null, this, new PDFOpenFile.OpenCallback() {
            @Override
            public void onOpenFail(int reason) {
                if (debugEnabled) {
                    Logger.debug("Convert2PicActivity", "openFail  reason : " + ConvertManager.describeError(reason));
                }
                finish();
            }

            @Override
            public void onOpenSuccess(PDFDocument pdfDocument) {
                // A success callback can still carry no document, and that case is handled like a
                // failure.
                if (pdfDocument == null) {
                    Logger.debug("Convert2PicActivity", "openSuccess: finish , because of pdfDocument is null");
                    finish();
                    return;
                }
                if (debugEnabled) {
                    Logger.debug("Convert2PicActivity", "openSuccess " + "pdfDocument.isValid() = " + pdfDocument.isValid());
                }
                // The manager and the render cache receive the document before the preview
                // fragment is added. documentOpened is set only after all three steps.
                Convert2PicManager.getInstance()
                        .initialize(getApplicationContext(), pdfDocument, filePath);
                PageRenderCache.getInstance().setDocument(pdfDocument);
                openSelectFragment();
                documentOpened = true;
            }
        });
    }
}
