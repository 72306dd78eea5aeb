/*
 * View model behind the conversion preview screen. It exposes an observable title, enable flags
 * and finish state for data binding, and it forwards button clicks to a preview callback or action
 * handler that the fragment sets after construction. The constructor reads the shared converter
 * options to decide between saving and sharing, which also picks the title. Converting lazily
 * creates an export controller and runs it on the shared PDF with those options; on success it
 * marks the work finished and closes the activity. Dispose releases that controller.
 */
package cn.norvavio.pdf.converter.library.pdf2pic.preview;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.AndroidViewModel;

import cn.norvavio.base.util.Logger;
import cn.norvavio.base.util.thread.BackgroundExecutor;
import cn.norvavio.pdf.converter.library.R;
import cn.norvavio.pdf.converter.library.pdf2pic.tools.ConvertPicThemes;
import cn.norvavio.pdf.converter.library.pdf2pic.tools.ExportCallback;
import cn.norvavio.pdf.converter.library.pdf2pic.tools.PicExportController;
import cn.norvavio.pdf.converter.library.pdf2pic.thumbnail.Convert2PicManager;
import cn.norvavio.pdf.converter.library.pdf2pic.thumbnail.select.ThumbnailSelectFragment;
import cn.norvavio.pdf.converter.library.pdf2pic.model.Convert2PicOptions;
import cn.norvavio.pdf.converter.library.pdf2pic.preview.Convert2PicPreviewFragment;
import cn.norvavio.pdf.converter.library.image.ResourceUtil;
import cn.norvavio.pdf.share.analytics.Analytics;
import cn.norvavio.pdf.share.analytics.AnalyticsReporter;
import cn.norvavio.pdf.share.analytics.ConvertEvents;
import cn.norvavio.pdf.share.ui.activity.BaseFragmentActivity;
import cn.norvavio.pdf.share.util.DeviceUtil;

import java.io.File;
import java.lang.ref.SoftReference;

public class Convert2PicPreviewViewModel extends AndroidViewModel {

    private Convert2PicPreviewFragment.PreviewCallback callback;
    private Convert2PicPreviewFragment.PreviewActionHandler actionHandler;

    public ObservableBoolean selectionEnabled = new ObservableBoolean(true);
    /**
     * Starts equal to selectionEnabled, but the constructor always overwrites it: false on
     * tablets, otherwise true only when selection is enabled and the options allow cancelling.
     */
    public ObservableBoolean convertEnabled = new ObservableBoolean(selectionEnabled.get());
    public ObservableBoolean tipVisible = new ObservableBoolean(false);

    public ObservableField<String> title = new ObservableField<>("");
    public ObservableInt pageCount = new ObservableInt();
    public ObservableInt progress = new ObservableInt();
    public ObservableBoolean finished = new ObservableBoolean(false);

    /**
     * A soft reference, so get() can return null once the activity is collected; getBaseActivity
     * checks for that.
     */
    private SoftReference<Activity> activityRef = null;
    // 预览模式 还是转换中
    private boolean convertMode = false;
    private final boolean isPad;

    private PicExportController converter;

    public Convert2PicPreviewViewModel(@NonNull Activity activity) {
        super(activity.getApplication());
        isPad = DeviceUtil.isPad(activity);
        if (isPad) {
            convertEnabled.set(false);
        } else {
            convertEnabled.set(selectionEnabled.get()
                    && Convert2PicManager.getInstance().getConvertParams().isCanCancel());
        }
        activityRef = new SoftReference<>(activity);

        // Needing to save means convert mode. Otherwise the screen is a share preview, and
        // convert() does nothing.
        convertMode = Convert2PicManager.getInstance().getConvertParams().isNeedSave();
        if (convertMode) {
            title.set(getApplication().getResources().getString(R.string.pdf_converter_convert_title));
        } else {
            title.set(getApplication().getResources().getString(R.string.pdf_convert_pic_share));
        }
    }

    /**
     * Null when the reference is cleared or the activity is not a BaseFragmentActivity.
     */
    private BaseFragmentActivity getBaseActivity() {
        Activity activity = null;
        BaseFragmentActivity acty = null;
        if (activityRef != null && activityRef.get() != null) {
            activity = activityRef.get();
            if (activity instanceof BaseFragmentActivity) {
                acty = (BaseFragmentActivity) activity;
            }
        }
        return acty;
    }

    /**
     * Releases and drops the export controller, so a later convert() builds a fresh one.
     */
    public void dispose() {
        Logger.debug("Convert2PicPreviewVM", "[jiaoyin] dispose: ");
        if (converter != null) {
            converter.release();
            converter = null;
        }

    }

    public void onBackClicked() {
        activityRef.get().onBackPressed();
    }

    /**
     * Calls made before setCallback are logged and ignored.
     */
    public void onCardClicked() {
        if (callback == null) {
            Logger.debug("Convert2PicPreviewVM", " onCardClicked mCallback is null ");
            return;
        }
        callback.onCardClicked();
        Logger.info("Convert2PicPreviewVM", " onCardClicked  ");
    }

    public void onPreviewClicked() {
        actionHandler.onPreviewClicked();
    }

    public void onModelClicked() {
        if (callback == null) {
            Logger.debug("Convert2PicPreviewVM", " onModelClicked mCallback is null ");
            return;
        }

        callback.onModelClicked();
        // After the callback, starts unpacking the theme images on a background thread unless
        // their folder already exists.
        prepareCache();

        Logger.info("Convert2PicPreviewVM", " onModelClicked  ");

    }

    public void onSelectAllClicked() {
        callback.onSelectAllClicked();
    }

    public void onCloseClicked() {
        actionHandler.onCloseClicked();
    }

    public void openConvert2Pic() {
        Analytics.trackEventWithResource("tools", "PDF2image", R.string.als_convert_pic_page_selection);
        AnalyticsReporter.getInstance().reportPdf2ImageClick("pageSelection");

        BaseFragmentActivity activity = getBaseActivity();
        if (activity == null) {
            Logger.debug("Convert2PicPreviewVM", "openConvert2Pic: activity is null");
            return;
        }
        showThumbnailFragment(activity);
    }

    /**
     * Reuses the thumbnail selection fragment if the activity already has one, otherwise builds it
     * by route, then shows it in the converter content container.
     */
    private void showThumbnailFragment(BaseFragmentActivity activity) {
        Fragment thumbFrag = activity.findFragment(ThumbnailSelectFragment.class);
        if (thumbFrag == null) {
            thumbFrag = (Fragment) activity.createActivityBuilder("/convert2pic/ThumbnailSelectFragment").build();
        }
        activity.replaceFragment(R.id.pdf_converter_content, thumbFrag);
    }

    public void onResume() {
    }

    public void onPause() {
    }

    /**
     * Concatenates the top theme drawable ids, then the bottom ones, and extracts each as a PNG on
     * the background executor. For example, 3 top and 2 bottom ids give a 5-slot array with the
     * bottom ids at indexes 3 and 4. The context is captured before the task runs.
     */
    private void prepareCache() {
        final Context context = getBaseActivity();
        String dir = ResourceUtil.getPngDirectory(context);
        File file = new File(dir);
        if (file.exists()) {
            return;
        }

        final int[] topId = ConvertPicThemes.getTopDrawables();
        final int[] bottomId = ConvertPicThemes.getBottomDrawables();
        final int[] allDrawables = new int[topId.length + bottomId.length];

        System.arraycopy(topId, 0, allDrawables, 0, topId.length);
        System.arraycopy(bottomId, 0, allDrawables, topId.length, bottomId.length);

        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                for (int id : allDrawables) {
                    ResourceUtil.extractPng(context, id);
                }
            }
        });

    }

    public void onSelectionClicked() {
        actionHandler.onSelectionClicked();
    }

    /**
     * The order is a mode check, then controller creation, then the PDF check. So a missing file
     * returns after the controller exists but before any export starts.
     */
    public void convert() {

        if (!convertMode) {
            return;
        }
        if (converter == null) {
            converter = new PicExportController(getBaseActivity());
        }

        final File pdfFile = Convert2PicManager.getInstance().getPdfFile();
        if (pdfFile == null) {
            return;
        }
        Convert2PicOptions options = Convert2PicManager.getInstance().getConvertParams();
        // Cloud origin comes from an extra on the launch intent and defaults to false.
        boolean isCloudFile = activityRef.get().getIntent().getBooleanExtra("key_convert2pic_cloud", false);
        converter.convert(options, pdfFile.getPath(), isCloudFile, new ExportCallback() {
            // Marks the work finished, closes the activity if it is still reachable, then logs
            // completion with the source file.
            @Override
            public void onSuccess(Object result) {
                finished.set(true);

                BaseFragmentActivity activity = getBaseActivity();
                if (activity != null) {
                    activity.finish();
                }
                ConvertEvents.logConvertCompletedAsync(getBaseActivity(), "", pdfFile, "");
            }

            // Failure only clears finished; the activity stays open.
            @Override
            public void onFailed() {
                finished.set(false);
            }
        });
    }

    /**
     * The click handlers read this callback; onCardClicked and onModelClicked skip their work
     * while it is null.
     */
    public void setCallback(Convert2PicPreviewFragment.PreviewCallback callback) {
        this.callback = callback;
    }

    /**
     * Preview, close and selection clicks call this handler directly, so those clicks need it set
     * first.
     */
    public void setActionHandler(Convert2PicPreviewFragment.PreviewActionHandler actionHandler) {
        this.actionHandler = actionHandler;
    }
}
