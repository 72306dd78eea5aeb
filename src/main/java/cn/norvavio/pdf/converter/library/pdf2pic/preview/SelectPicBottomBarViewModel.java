/*
 * View model for the bottom bar of the page-selection screen. It toggles a select-all flag,
 * switches to the preview fragment, and on share exports the chosen pages with the shared
 * converter options, reporting the result through the page list's checked flag. At construction,
 * when auto-rotate is on, it works out whether the pages' summed aspect ratios exceed the
 * manager's thumbnail size; if they do, select-all shows a limit toast. Dispose dismisses that
 * toast, releases the export controller and clears the activity reference.
 */
package cn.norvavio.pdf.converter.library.pdf2pic.preview;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableBoolean;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.AndroidViewModel;

import cn.norvavio.base.util.Logger;
import cn.norvavio.pdf.converter.library.R;
import cn.norvavio.pdf.converter.library.pdf2pic.base.ObservableViewModel;
import cn.norvavio.pdf.converter.library.pdf2pic.tools.ExportCallback;
import cn.norvavio.pdf.converter.library.pdf2pic.tools.PicExportController;
import cn.norvavio.pdf.converter.library.pdf2pic.thumbnail.Convert2PicManager;
import cn.norvavio.pdf.converter.library.pdf2pic.model.Convert2PicOptions;
import cn.norvavio.pdf.converter.library.pdf2pic.preview.Convert2PicPreviewFragment;
import cn.norvavio.pdf.share.analytics.Analytics;
import cn.norvavio.pdf.share.analytics.AnalyticsReporter;
import cn.norvavio.pdf.share.ui.activity.BaseFragmentActivity;
import cn.norvavio.pdf.share.util.ToastUtil;

import java.lang.ref.SoftReference;

public class SelectPicBottomBarViewModel extends AndroidViewModel {
    public ObservableBoolean selectAll = new ObservableBoolean(false);
    private SoftReference<Activity> activityRef = null;
    private ShareCallback shareCallback = null;
    private PicExportController converter = null;
    public ObservableBoolean loading = new ObservableBoolean(false);
    /** Whether any page is picked: the share or convert button is enabled only then. */
    public ObservableBoolean hasSelection = new ObservableBoolean(false);
    /**
     * Shared list view model whose checked flag is set to true when an export succeeds and to
     * false when it fails.
     */
    private ObservableViewModel pageList = null;

    public SelectPicBottomBarViewModel(@NonNull Activity activity, ObservableViewModel viewModel) {
        super(activity.getApplication());
        activityRef = new SoftReference<>(activity);
        pageList = viewModel;
        computeLimit();
    }

    /**
     * Logs and returns null when the activity is gone or is not a BaseFragmentActivity. After
     * dispose clears the reference, this is always null.
     */
    private BaseFragmentActivity getBaseActivity() {
        Activity activity;
        BaseFragmentActivity acty = null;
        if (activityRef != null && activityRef.get() != null) {
            activity = activityRef.get();
            if (activity instanceof BaseFragmentActivity) {
                acty = (BaseFragmentActivity) activity;
            }
        }
        if (acty == null) {
            Logger.debug("SelectPicBottomBarVM", "onBackClicked: getActivity is null");
            return null;
        }
        return acty;
    }

    public void dispose() {
        ToastUtil.dismiss();
        if (converter != null) {
            converter.release();
            converter = null;
        }
        if (shareCallback != null) {
            shareCallback = null;
        }
        activityRef.clear();
    }

    /**
     * True when not every page fits within the limit. It stays false when auto-rotate is off,
     * because computeLimit returns early.
     */
    private boolean isLimited = false;
    private void computeLimit() {
        if (!Convert2PicManager.getInstance().getConvertParams().isAutoRotate()) {
            return;
        }

        float widthHeight = 0;

        final int maxPageCount = Convert2PicManager.getInstance().getThumbnailSize();
        float ratio = 0;
        int lastPage = 0;
        int pageCount = Convert2PicManager.getInstance().getTotalPageCount();

        // lastPage ends as the last index whose running sum fits. With a limit of 2 and ratios
        // 0.7, 0.7 and 0.7, the sums are 0.7, 1.4 and then 2.1, so lastPage is 1 and 1+1 < 3 marks
        // the document limited. With no pages, 0+1 < 0 is false.
        for (int i = 0; i < pageCount; i++) {
            ratio = Convert2PicManager.getInstance().getPageAspectRatio(i);
            widthHeight += ratio;
            if (widthHeight <= maxPageCount) {
                lastPage = i;
            } else {
                break;
            }
        }
        if (lastPage + 1 < pageCount) {
            isLimited = true;
        }
    }

    public void onPreviewClicked() {
        BaseFragmentActivity activity = getBaseActivity();
        if (activity == null) {
            Logger.debug("SelectPicBottomBarVM", "onPreviewClicked: activity is null");
            return;
        }
        showPreviewFragment(activity);
    }

    /**
     * Reuses the preview fragment if present, otherwise builds it by route, and places it in the
     * converter content container.
     */
    private void showPreviewFragment(BaseFragmentActivity activity) {
        Fragment previewFrag = activity.findFragment(Convert2PicPreviewFragment.class);
        if (previewFrag == null) {
            previewFrag = (Fragment) activity.createActivityBuilder("/convert2pic/Convert2PicPreviewFragment").build();
        }
        activity.replaceFragment(R.id.pdf_converter_content, previewFrag);
    }

    /**
     * Toggles the flag and shows the limit toast only when turning select-all on for a limited
     * document; turning it off never shows the toast.
     */
    public void onSelectAllClicked() {
        boolean selectAll = this.selectAll.get();
        this.selectAll.set(!selectAll);
        if (isLimited && !selectAll) {
            ToastUtil.show(getApplication().getBaseContext(), R.string.pdf_shell_long_pic_limited);
        }
    }

    /**
     * Requires a share callback and a live BaseFragmentActivity; without either it logs and
     * returns before any analytics are sent.
     */
    public void onShareClicked() {
        if (shareCallback == null) {
            Logger.debug("SelectPicBottomBarVM", "Ignore ,onShareClicked mCallback is null ");
            return;
        }
        final BaseFragmentActivity activity = getBaseActivity();
        if (activity == null) {
            Logger.debug("SelectPicBottomBarVM", "onPreviewClicked: activity is null");
            return;
        }

        Analytics.trackEventWithResource("tools", "PDF2image", R.string.als_convert_pic_preview_page_selection_share);
        AnalyticsReporter.getInstance().reportPdf2ImageClick("pageSelectionShare");

        Convert2PicOptions options = Convert2PicManager.getInstance().getConvertParams();

        // The callback receives the options before the export starts.
        if (shareCallback != null) {
            shareCallback.onShare(options);
        }
        if (converter == null) {
            converter = new PicExportController(activity);
        }
        // A missing intent leaves the cloud flag false.
        Intent intent = activity.getIntent();
        boolean fromCloudFile = false;
        if (intent != null) {
            fromCloudFile = intent.getBooleanExtra("key_convert2pic_cloud", false);
        } else {
            Logger.debug("SelectPicBottomBarVM", "onPreviewClicked: intent is null");
        }
        converter.convert(options, Convert2PicManager.getInstance().getPdfFile().getPath(), fromCloudFile, new ExportCallback() {
            // On success, the activity is closed unless it is already finishing.
            @Override
            public void onSuccess(Object result) {
                pageList.checked.set(true);

                if (!activity.isFinishing()) {
                    activity.finish();
                }
            }

            @Override
            public void onFailed() {
                pageList.checked.set(false);
            }
        });
    }

    public void setShareCallback(ShareCallback callback) {
        this.shareCallback = callback;
    }

    /**
     * Receives the current convert options when share is pressed, just before the export.
     */
    public interface ShareCallback {
        void onShare(Convert2PicOptions options);
    }

    public void onResume() {
    }

}
