/*
 * Base activity for the PDF reader. onCreate attaches a fixed set of singleton managers to this
 * activity and registers the render logic for orientation changes, and onDestroy releases them
 * through disposeInstances. The file path comes from the FILEPATH intent extra; onResume and
 * onStop skip their work when it is missing or unreadable. On stop, the reader state is applied
 * and the current page is saved to scroll memory. Touches are dropped until the document is open.
 * Subclasses supply getReaderController and may override the open-failed and finish-cleanup hooks.
 */
package cn.norvavio.pdf.viewer;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;

import androidx.annotation.Nullable;

import cn.norvavio.base.AppContextHolder;
import cn.norvavio.base.util.Logger;
import cn.norvavio.base.util.Tasks;
import cn.norvavio.moffice.pdf.core.pool.PDFObjectPools;
import cn.norvavio.moffice.pdf.core.shared.page.PageService;
import cn.norvavio.pdf.share.AccountPrefs;
import cn.norvavio.pdf.share.DisplayConfig;
import cn.norvavio.pdf.share.database.settings.AppSettings;
import cn.norvavio.pdf.share.ui.activity.OrientationActivity;
import cn.norvavio.pdf.share.util.MainHandler;
import cn.norvavio.pdf.viewer.annotation.AnnotationController;
import cn.norvavio.pdf.viewer.common.popup.ViewCache;
import cn.norvavio.pdf.viewer.controller.mode.ReadModeStateMgr;
import cn.norvavio.pdf.viewer.hyperlink.HyperlinkHandler;
import cn.norvavio.pdf.viewer.cache.ScrollMemoryCache;
import cn.norvavio.pdf.viewer.cache.model.SaveData;
import cn.norvavio.pdf.viewer.document.DocumentManager;
import cn.norvavio.pdf.viewer.hyperlink.lifecycle.ReaderComponentManager;
import cn.norvavio.pdf.viewer.manager.SaveController;
import cn.norvavio.pdf.viewer.datacenter.AnnotationColorManager;
import cn.norvavio.pdf.viewer.datacenter.DataStates;
import cn.norvavio.pdf.viewer.main.ReaderConfig;
import cn.norvavio.pdf.viewer.main.ViewerManager;
import cn.norvavio.pdf.viewer.reader.PDFRenderView_Logic;
import cn.norvavio.pdf.viewer.reader.RenderManager;
import cn.norvavio.pdf.viewer.reader.attached.AttachedViewManager;
import cn.norvavio.pdf.viewer.reader.controller.drawwindow.DrawWindowManager;
import cn.norvavio.pdf.viewer.reader.decor.PageDecorMgr;
import cn.norvavio.pdf.viewer.reader.page.bitmap.cache.PageFileCache;
import cn.norvavio.pdf.viewer.reader.scroll.anim.AnimationScheduler;
import cn.norvavio.pdf.viewer.reader.theme.ReaderTheme;
import cn.norvavio.pdf.viewer.shell.outline.OutlineState;
import cn.norvavio.pdf.viewer.ui.ReaderPanelManager;

import java.io.File;
import java.util.Objects;

public abstract class BasePDFReader extends OrientationActivity {
    /**
     * Fixed to "DocumentActivity" and used as the log tag.
     */
    protected final String tag;
    private boolean hasSavedState;

    public BasePDFReader() {
        this.tag = "DocumentActivity";
    }

    /**
     * Orientation listeners are always removed, even when the component manager is idle and the
     * rest is skipped. The page cache is cleared for the current document before releaseAll and
     * the service, handler and pool clears run.
     */
    protected void disposeInstances() {
        removeOrientationListeners();
        if (ReaderComponentManager.getInstance().isIdle()) {
            return;
        }
        PageFileCache.clearCache(DocumentManager.getInstance().getDocument());
        PageFileCache.reset();
        ReaderComponentManager.getInstance().releaseAll();
        PageService.getInstance().release();
        MainHandler.getInstance().clear();
        PDFObjectPools.clear();
        Logger.info(tag, "dispose all instance");
    }

    protected void initPdfModules() {
        // A previous attachment is disposed first, so the managers below do not keep references to
        // an older activity.
        if (ReaderComponentManager.getInstance().isAttached()) {
            disposeInstances();
        }
        ViewerManager.getInstance().attach(this);
        // The subclass controller is handed to Tasks to call ReaderConfig.onReady;
        // getReaderController must already return a controller while onCreate runs.
        Tasks.of(getReaderController())
                .then(ReaderConfig::onReady);
        ReadModeStateMgr.getInstance().attach(this);
        AttachedViewManager.getInstance().attach(this);
        // This is registered after both managers are attached, so AttachedViewManager receives
        // read-mode changes.
        ReadModeStateMgr.getInstance().addModeListener(AttachedViewManager.getInstance());
        DataStates.getInstance().attach(this);
        ViewCache.getInstance().attach(this);
        DocumentManager.getInstance().attach(this);
        RenderManager.getInstance().attach(this);
        ReaderPanelManager.getInstance().attach(this);
        DrawWindowManager.getInstance().attach(this);
        PageDecorMgr.getInstance().attach(this);
        HyperlinkHandler.getInstance().attach(this);
        AnimationScheduler.getInstance().attach(this);
        AnnotationColorManager.getInstance().attach(this);
        SaveController.getInstance().attach(this);
        AnnotationController.getInstance().attach(this);
        OutlineState.getInstance().attach(this);
    }

    /**
     * Called during onCreate through initPdfModules and initRender, neither of which checks for
     * null; the other callers do check.
     */
    public abstract ReaderConfig getReaderController();

    @Nullable
    protected String getFilePath() {
        // Returns null for a missing or empty extra. A non-empty path is returned only if the file
        // exists and can be read, so every call checks the file system again.
        String filePath = getIntent().getStringExtra("FILEPATH");
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        Objects.requireNonNull(filePath);
        File file = new File(filePath);
        return file.exists() && file.canRead() ? filePath : null;
    }

    /** After a copy is saved under another name, the reader goes on with that file. */
    public void updateFilePath(String path) {
        // Later getFilePath calls in onResume and onStop then use the new path.
        getIntent().putExtra("FILEPATH", path);
    }

    protected void initRender() {
        // removeOrientationListeners in disposeInstances drops this listener again.
        addOrientationListener(getReaderController().getRenderLogic());
    }

    /**
     * Saves only when the document file exists and the controller, render logic and read manager
     * are all present; if any is missing, nothing is written.
     */
    public void saveReadPosition() {
        File file = DocumentManager.getInstance().getFile();
        if (file != null && file.exists()) {
            ReaderConfig controller = getReaderController();
            if (controller == null) {
                return;
            }

            PDFRenderView_Logic renderLogic = controller.getRenderLogic();
            if (renderLogic == null || renderLogic.getReadMgr() == null) {
                return;
            }
            SaveData data = renderLogic.getReadMgr().getCurrentPage();
            if (data != null) {
                // The save time is stored in whole seconds, so 1700000000999 ms becomes
                // 1700000000.
                data.saveTime = System.currentTimeMillis() / 1000;
                ScrollMemoryCache.saveScrollMemory(file.getAbsolutePath(), data);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning false means no touch reaches the views until DocumentManager reports the
        // document open.
        if (!DocumentManager.getInstance().isOpened()) {
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void finish() {
        // When the prefs say the comment dialog is due for this version code, it is marked to be
        // shown; onFinishCleanup then runs before the activity finishes.
        if (AccountPrefs.getInstance().shouldShowCommentDialog(AppContextHolder.getVersionCode())) {
            AccountPrefs.getInstance().setShowCommentDialog(true);
        }
        onFinishCleanup();
        super.finish();
    }

    @Override
    protected boolean canPopToFinish() {
        // Returns true only when the render logic reports it has rendered; a null controller or
        // render logic gives false.
        boolean isRendered = false;
        ReaderConfig controller = getReaderController();
        if (controller != null) {
            PDFRenderView_Logic renderLogic = controller.getRenderLogic();
            if (renderLogic != null) {
                isRendered = renderLogic.isRendered();
            }
        }
        return isRendered;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Display metrics are refreshed before the controller refresh, so the controller sees the
        // new configuration.
        DisplayConfig.refreshDisplay(this);
        if (getReaderController() != null) {
            getReaderController().refresh();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hasSavedState = savedInstanceState != null;
        // Display metrics are refreshed before any module attaches.
        DisplayConfig.refreshDisplay(this);
        initPdfModules();
        initRender();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // disposeInstances also checks for the idle state itself, so this guard only skips the
        // call when nothing is attached.
        if (ReaderComponentManager.getInstance().isAttached()) {
            disposeInstances();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Without a readable file, the reader orientation and screen-on setting are not applied.
        if (getFilePath() == null) {
            return;
        }
        applyRequestedOrientation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (getFilePath() == null) {
            return;
        }
        // Reader state and read position are saved only while a readable file path exists.
        DataStates.getInstance().getReaderState().apply(true);
        saveReadPosition();
    }

    /**
     * When the reader theme is disabled, the orientation is unspecified. Otherwise the value from
     * getBrightness is used as the orientation, and a negative value becomes SENSOR_PORTRAIT. For
     * example, -1 gives SCREEN_ORIENTATION_SENSOR_PORTRAIT, while 0 is passed through as
     * SCREEN_ORIENTATION_LANDSCAPE.
     */
    private void applyRequestedOrientation() {
        ReaderTheme theme = DataStates.getInstance().getReaderState();
        if (!theme.isEnabled()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(theme.getBrightness() < 0
                    ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                    : theme.getBrightness());
        }

        // The keep-screen-on setting is read again on each resume, so a change made elsewhere
        // takes effect on return.
        if (AppSettings.isKeepScreenOn(getApplicationContext())) {
            keepScreenOn();
        } else {
            allowScreenOff();
        }
    }

    /**
     * Subclass hook; runs when the document could not be opened, before any error dialog.
     */
    public void onDocumentOpenFailed() {

    }

    /**
     * Subclass hook that finish calls before super.finish.
     */
    public void onFinishCleanup() {

    }
}
