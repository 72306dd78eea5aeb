/*
 * Turns a list of edited scan images into one PDF, then hands off to the editor screen. initData
 * reads the EditImage list from the "edited_path" extra and records which filters were used. It
 * refills the shared PictureDataManager with one PictureItem per image and calls startSave.
 * startSave picks a file name under AppPaths.baseDir and runs a SaveTask on the background
 * executor, which saves the manager's pictures as a PDF. On success the task sends a "scan_save"
 * analytics event and routes to the new-page editor with the same flags. On failure it stores a
 * feedback marker, and in both cases this activity finishes.
 */
package cn.norvavio.pdf.picture;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.norvavio.base.util.FileUtil2;
import cn.norvavio.base.util.Logger;
import cn.norvavio.base.util.thread.BackgroundExecutor;
import cn.norvavio.pdf.pay.utils.Billing;
import cn.norvavio.pdf.picture.data.PictureItem;
import cn.norvavio.pdf.picture.manager.PictureDataManager;
import cn.norvavio.pdf.picture.util.PictureSaver;
import cn.norvavio.pdf.picture.manager.tracker.PageTracker;
import cn.norvavio.pdf.scanner.edit.EditImage;
import cn.norvavio.pdf.scanner.edit.FilterType;
import cn.norvavio.pdf.share.analytics.Analytics;
import cn.norvavio.pdf.share.config.AppPaths;
import cn.norvavio.pdf.share.database.settings.TempPreferences;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;
import cn.norvavio.pdf.share.util.BillingUtil;
import cn.norvavio.pdf.share.util.ShareUtils;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;
import java.util.List;

/**
 * 扫描成功之后，中转页面
 */
@Route(path = "/picture/scaner/SaveMiddlePictureActivity")
public class SaveMiddlePictureActivity extends BaseActivity {
    /**
     * Read from the "pdf_refer" extra by the companion ARouter injector, then forwarded to both
     * analytics and the editor route.
     */
    @Autowired(name = "pdf_refer")
    public String refer;
    @Autowired(name = "pdf_refer_detail")
    public String referDetail;

    /**
     * Set when the activity object is built and set again in initData once PictureDataManager
     * has been refilled with this intent's images.
     */
    public String pageCount = String.valueOf(PictureDataManager.getInstance().getCount());
    /**
     * String flags, "true"/"false" for vipState and "show"/"not show" for billingState, set by
     * checkFilters and copied into both the analytics bundle and the route extras.
     */
    public String vipState;
    public String billingState;
    /**
     * Each filter flag becomes "true" once any image uses that filter and is never set back to
     * "false" in this class.
     */
    public String filterOriginal = "false";
    public String filterGrayscale = "false";
    public String filterEnhance = "false";
    public String filterShapness = "false";
    public String filterBlackWhite = "false";
    public String autoCut = "false"; //true | false
    /**
     * Becomes true if any image's filter is marked VIP-only, and decides billingState.
     */
    private boolean onlyForVip = false;

    /**
     * 开始启动任务
     */
    private void startSave() {
        // The target path is AppPaths.baseDir joined with a name generated for that directory. The
        // same path is deleted if the task is cancelled and is passed to the editor on success.
        String saveFileName = AppPaths.baseDir + ShareUtils.createUniqueFileNameInDir(AppPaths.baseDir);
        PageTracker.trackEvent(6);
        PageTracker.trackEventValue(7, saveFileName);
        // Cancelling the previous task first lets its onCancelled delete its own partly written
        // file.
        if (saveTask != null) {
            saveTask.cancel(true);
        }
        saveTask = new SaveTask(this, saveFileName);
        saveTask.executeOnExecutor(BackgroundExecutor.getExecutor());
    }

    /**
     * Checks each image once and sets the per-filter flags. Example: images using ORIGIN and
     * BLACK_WHITE leave filterOriginal and filterBlackWhite "true" and the other three "false". If
     * neither filter is VIP-only, billingState is "not show".
     */
    private void checkFilters(ArrayList<EditImage> paths) {
        vipState = Billing.isBillingEnabled() ? "true" : "false";
        if (paths != null) {
            for (EditImage image : paths) {
                if (!onlyForVip && image.getFilterItem().isOnlyForVIP()) {
                    onlyForVip = true;
                }
                if (!filterOriginal.equals("true") && image.getFilterItem() == FilterType.ORIGIN) {
                    filterOriginal = "true";
                }
                if (!filterGrayscale.equals("true") && image.getFilterItem() == FilterType.GRAY_SCALE) {
                    filterGrayscale = "true";
                }
                if (!filterEnhance.equals("true") && image.getFilterItem() == FilterType.ENHANCE) {
                    filterEnhance = "true";
                }
                if (!filterShapness.equals("true") && image.getFilterItem() == FilterType.SHAPNESS) {
                    filterShapness = "true";
                }
                if (!filterBlackWhite.equals("true") && image.getFilterItem() == FilterType.BLACK_WHITE) {
                    filterBlackWhite = "true";
                }
            }
        }
        billingState = onlyForVip ? "show" : "not show";
    }

    @Override
    protected void initLayout() {
        // Draws under the status bar and shrinks the window to 1x1 pixel at the top-left corner,
        // so the activity is effectively invisible while the progress dialog shows.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        TextView content = new TextView(this);
        setContentView(content);
        Window window = getWindow();
        window.setGravity(Gravity.LEFT | Gravity.TOP);
        WindowManager.LayoutParams p = window.getAttributes();
        p.x = 0;
        p.y = 0;
        p.height = 1;
        p.width = 1;
        window.setAttributes(p);
    }

    @Override
    protected void initData() {
        ArrayList<EditImage> paths = (ArrayList<EditImage>) getIntent().getSerializableExtra("edited_path");
        // With nothing to save, the activity closes at once and no SaveTask is started.
        if (paths == null || paths.isEmpty()) {
            finish();
            Logger.log("SaveMiddlePictureActivity", "Edit data is empty!!!");
            return;
        }
        // 准备显示等待Dialog
        showProgress(false);
        // Flags are computed from the EditImage list because each PictureItem gets only the edit
        // and origin paths.
        checkFilters(paths);
        // The manager is a shared singleton, so it is cleared to drop pictures from an earlier
        // session. SaveTask later reads it back on a worker thread.
        PictureDataManager.getInstance().clear();
        for (EditImage path : paths) {
            PictureItem item = new PictureItem();
            item.setEditPath(path.getEditPath());
            item.setOriginPath(path.getOriginPath());
            PictureDataManager.getInstance().add(item);
        }
        pageCount = String.valueOf(PictureDataManager.getInstance().getCount());
        startSave();
    }


    /**
     * Writes the manager's pictures to savePath and returns PictureSaver's status code. The only
     * instance is built in startSave with this activity, which the cast in onPostExecute relies
     * on.
     */
    private static class SaveTask extends AsyncTask<Void, Void, Integer> {

        private BaseActivity activity;
        final String savePath;

        public SaveTask(BaseActivity activity, String savePath) {
            this.activity = activity;
            this.savePath = savePath;
        }

        @Override
        protected Integer doInBackground(Void... voids) {
            List<PictureItem> items = PictureDataManager.getInstance().getPictures();
            // If cancelled before saving starts, nothing is written and 0 is returned. AsyncTask
            // then calls onCancelled rather than onPostExecute.
            if (isCancelled()) {
                return 0;
            } else {
                return PictureSaver.saveAsPdf(activity, savePath, items);
            }
        }

        @Override
        protected void onPostExecute(Integer integer) {
            if (isCancelled()) {
                Logger.log("SaveMiddlePictureActivity", "isCancelled!!!");
                return;
            }
            BaseActivity act = activity;
            SaveMiddlePictureActivity local = (SaveMiddlePictureActivity) act;
            act.dismissProgress();
            // A positive result means success. Zero or a negative code is logged, and this
            // activity finishes.
            if (integer > 0) {//成功
                // In the analytics bundle, "times" is BillingUtil's current usage count, and
                // "file_MD5" and "error" are sent empty on success.
                Bundle bundle = new Bundle();
                bundle.putString("result", "goto save");
                bundle.putString("refer", local.refer);
                bundle.putString("times", "" + BillingUtil.getUsageTimes());
                bundle.putString("vip", local.vipState);
                bundle.putString("billing", local.billingState);
                bundle.putString("page", local.pageCount);

                bundle.putString("filter_original", local.filterOriginal);
                bundle.putString("filter_grayscale", local.filterGrayscale);
                bundle.putString("filter_enhance", local.filterEnhance);
                bundle.putString("filter_enhanceshapness", local.filterShapness);
                bundle.putString("filter_blackwhite", local.filterBlackWhite);
                bundle.putString("auto_cut", local.autoCut);
                bundle.putString("file_MD5", "");
                bundle.putString("error", "");
                Analytics.sendEvent("scan_save", bundle);

                // Routes to the editor with the saved PDF path and the same flags. The activity
                // then finishes, so this invisible screen leaves the back stack.
                Postcard p = ARouter.getInstance().build("/editor/newPdfPage/pathActivity");
                p.withString("new_from_key", "fromgallery");
                p.withString("save_new_page_path", savePath);
                p.withString("pdf_refer", local.refer);
                p.withString("pdf_refer_detail", local.referDetail);
                p.withString("vip", local.vipState);
                p.withString("billing", local.billingState);
                p.withString("page", local.pageCount);
                p.withString("filter_original", local.filterOriginal);
                p.withString("filter_grayscale", local.filterGrayscale);
                p.withString("filter_enhance", local.filterEnhance);
                p.withString("filter_enhanceshapness", local.filterShapness);
                p.withString("filter_blackwhite", local.filterBlackWhite);
                p.withString("auto_cut", local.autoCut);
                p.navigation(local);
                local.finish();
            } else {//失败
                Logger.log("SaveMiddlePictureActivity", "code = " + integer);
                // 加个提示
                TempPreferences.setMainFeedbackShow(local, "scan_save_failed");
                local.finish();
            }
        }

        @Override
        protected void onCancelled(Integer integer) {
            // Removes any partly written PDF, so a cancelled save leaves no file at savePath.
            if (FileUtil2.exists(savePath)) {
                FileUtil2.delete(savePath);
            }
            activity.dismissProgress();
        }

        @Override
        protected void onPreExecute() {
            activity.showProgress(false);
            Logger.log("SaveMiddlePictureActivity", "onPreExecute!!!");
        }
    }

    private SaveTask saveTask;
}
