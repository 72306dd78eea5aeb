/*
 * Runs the scan edit screen: it reads image paths from the launch intent, loads one bean per path,
 * and shows working copies in a paged gallery where pages can be filtered, cropped, rotated,
 * deleted or retaken. Two lists move together: scanBeans holds the originals and editedBeans holds
 * the copies that the gallery displays and that are handed to the save and adjust screens.
 * Reprocessing goes through the ScanTaskManager singleton, which reports back through onLoadStart,
 * onFinish and onLoadFailed; these lock and unlock paging and show or hide a loading view that
 * only appears after a 500 ms delay. Deleting a page updates both lists, deletes its edited file
 * and broadcasts the change. Saving passes a VIP or subscription check first, and leaving goes
 * through a confirmation dialog.
 */
package cn.norvavio.pdf.scanner.edit;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.norvavio.base.util.thread.BackgroundExecutor;
import cn.norvavio.pdf.picture.ui.ScanViewPager;
import cn.norvavio.pdf.picture.widgets.PicDelBroadcastReceiver;
import cn.norvavio.pdf.pay.utils.Billing;
import cn.norvavio.pdf.scanner.R;
import cn.norvavio.pdf.scanner.util.BitmapDecoder;
import cn.norvavio.pdf.scanner.util.ScanBeanUtil;
import cn.norvavio.pdf.scanner.util.ScanFileUtil;
import cn.norvavio.pdf.scanner.edit.cut.CutView;
import cn.norvavio.pdf.scanner.edit.task.ScanTaskManager;
import cn.norvavio.pdf.scanner.view.FilterAddView;
import cn.norvavio.pdf.scanner.view.FilterSelectView;
import cn.norvavio.pdf.scanner.view.LoadingView;
import cn.norvavio.pdf.share.analytics.Analytics;
import cn.norvavio.pdf.share.database.settings.TempPreferences;
import cn.norvavio.pdf.share.dialog2.CommonDialogBuilder;
import cn.norvavio.pdf.share.subscription.SubscriptionHelper;
import cn.norvavio.pdf.share.ui.activity.BaseFragmentActivity;
import cn.norvavio.pdf.share.util.BillingUtil;
import cn.norvavio.pdf.share.util.DensityUtil;
import cn.norvavio.pdf.share.util.ShareUtils;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/scanner/edit/EditActivity")
public class EditActivity extends BaseFragmentActivity implements FilterSelectView.FilterSelectListener,
        EditBottomBar.EditBarListener, CutView.CutListener, EditTopBar.EditTopBarListener,
        ScanTaskManager.ScanProcessListener, FilterAddView.FilterAddListener {

    /**
     * Extra key for the path list: it is read from the launch and new intents, and written when
     * returning to or opening the chooser screen.
     */
    private final String scanPathKey = "SCAN_PATH";
    /**
     * Set by the injector and set again from the raw intent extra inside loadScanData, where it
     * can become null if that extra is absent.
     */
    @Autowired(name = "pdf_refer")
    public String refer;
    @Autowired(name = "pdf_refer_detail")
    public String referDetail;
    private ImageGalleryView imageGallery;
    private EditTopBar topBar;
    private EditBottomBar bottomBar;
    private CutView cutView;
    private FilterSelectView filterSelectView;
    private LoadingView loadingView;
    /**
     * Working copies shown in the gallery and serialized to the save and adjust screens; stays
     * null until the load runnable in loadScanData has run.
     */
    private ArrayList<EditImage> editedBeans;
    /**
     * Main-thread handler whose only queued work is the delayed loading show, which is why
     * hideLoading can clear every callback on it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private FilterAddView filterAddView;
    private View filterAnimView, filterAnimView1;
    private View vipView;
    /**
     * Registered for "action_delete_cache", so it also receives this screen's own delete
     * broadcasts.
     */
    private final PicDelBroadcastReceiver picDelReceiver = new PicDelBroadcastReceiver();
    private BroadcastReceiver finishReceiver;

    /**
     * The page transformer draws side pages at 0.7 scale and 0.2 alpha and the centred page at
     * 0.85; the gap between full and centre scale also sets the page margin.
     */
    private final float filterStartScale = 0.7f;
    private final float filterMinAlpha = 0.2f;
    private final float centerScale = 0.85f;
    private final float fullScale = 1.0f;

    /**
     * Tells the pager its data changed, then selects a neighbour and the current page again, both
     * without animation; the neighbour is the previous page when on the last item, otherwise the
     * next one. For example, count 3 and current 2 gives 1, and current 0 gives 1. The jump is
     * posted so it runs after the notification has been handled. Nothing happens when the count is
     * 1 or less.
     */
    private void scrollToNeighbor() {
        imageGallery.notifyPagerChanged();
        int cur = imageGallery.getCurrentItem();
        int count = imageGallery.getAdapter().getCount();
        if (count > 1) {
            final int next = cur >= count - 1 ? cur - 1 : cur + 1;
            imageGallery.post(() -> {
                scrollToPages(next, cur);
            });
        }
    }

    /**
     * Reprocessing is done by the manager, with this activity as listener, so the onLoadStart,
     * onFinish and onLoadFailed overrides below react to it.
     */
    private void refreshScanBean(EditImage scanBean) {
        ScanTaskManager.getInstance().refreshScanBean(scanBean, this);
    }

    private void applyFilterToAll() {
        ScanTaskManager.getInstance().applyFilterToAll(editedBeans, this);
    }

    /**
     * Removing the handler callbacks first cancels a loading show that is still pending, so a task
     * that ends within 500 ms never flashes the spinner.
     */
    private void hideLoading() {
        handler.removeCallbacksAndMessages(null);
        loadingView.setVisibility(View.GONE);
        loadingView.hide();
    }

    //有添加删除图片操作的链表
    private List<EditImage> scanBeans = new ArrayList<>();

    /**
     * Linear search by bean name; returns -1 when nothing matches, and callers then skip the
     * removal.
     */
    private int indexOfScanBean(EditImage scanBean) {
        for (int i = 0; i < scanBeans.size(); i++) {
            EditImage bean = scanBeans.get(i);
            if (bean.getName().equals(scanBean.getName())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 从intent里面获取要扫描的文件path列表
     */
    private List<String> getScanPathsFromIntent(Intent intent) {
        if (intent == null) {
            return new ArrayList<>();
        }
        List<String> paths = getIntent().getStringArrayListExtra(scanPathKey);
        if (paths == null || paths.isEmpty()) {
            return new ArrayList<>();
        }
        return paths;
    }

    /**
     * Opens the save screen with a fade, passing all edited beans as one serializable extra
     * together with the current refer.
     */
    private void navigateToSave() {
        ARouter.getInstance()
                .build("/picture/scaner/SaveMiddlePictureActivity")
                .withTransition(android.R.anim.fade_in, android.R.anim.fade_out)
                .withSerializable("edited_path", editedBeans)
                .withString("pdf_refer", refer)
                .navigation(this);
    }

    /**
     * A count of 2 or less counts as a single page; the final adapter item is handled apart from
     * the pages, as the last-item checks in onFinish and onPreviewClick show.
     */
    private boolean isSinglePage() {
        return imageGallery.getAdapter().getCount() <= 2;
    }

    /**
     * The neighbour is set first and the current page second, so the pager always ends on the
     * current page.
     */
    private void scrollToPages(int neighbor, int current) {
        imageGallery.setCurrentItem(neighbor, false);
        imageGallery.setCurrentItem(current, false);
    }

    /**
     * VIP users go straight to saving; others go through runIfVip, whose callback still requires
     * billing to be enabled before navigating.
     */
    private void onSaveConfirmed(DialogInterface dialog, int which) {
        reportOps("edit_guide_page_save_btn", "click");
        if (BillingUtil.isVip()) {
            navigateToSave();
        } else {
            SubscriptionHelper.runIfVip(EditActivity.this, true, () -> {
                onBillingConfirmed();
            }, "scan");
        }
    }

    /**
     * Returns an empty path list to the caller and broadcasts "action_clear_cache" before
     * finishing, so the chooser side can drop its cached pages.
     */
    private void onLeaveConfirmed(DialogInterface dialog, int which) {
        reportOps("edit_guide_page_leave_btn", "click");
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(scanPathKey, new ArrayList<>()));
        LocalBroadcastManager.getInstance(EditActivity.this)
                .sendBroadcast(new Intent("action_clear_cache"));
        finish();
    }

    /**
     * Hides the system bars again once the dialog has closed.
     */
    private void onSaveDialogDismiss(DialogInterface dialog) {
        ShareUtils.hideSystemUi(getWindow());
    }


    /**
     * Rebinds the gallery after pages are added and locks paging; only the onFinish and
     * onLoadFailed callbacks unlock it, and while it is locked onFilterChosen rejects filter
     * picks.
     */
    private void refreshGallery() {
        imageGallery.setData(editedBeans);
        imageGallery.setScrollable(false);
        scrollToNeighbor();
        bottomBar.clickFiltersButton();
        bottomBar.setSingleModel(isSinglePage());
        hideLoading();
    }

    private void onBillingConfirmed() {
        if (Billing.isBillingEnabled()) {
            navigateToSave();
        }
    }


    private void onDeleteClick(View view) {
        deleteCurrentPage();
    }

    private void onAddClick(View view) {
        onAddAllClick();
    }

    /**
     * Called from a BackgroundExecutor task in onNewIntent; beans are created off the UI thread,
     * but both lists and the gallery are changed only inside runOnUiThread.
     */
    private void addScanPaths(@NonNull ArrayList<String> paths) {
        List<EditImage> newBeans = new ArrayList<>();
        for (String path : paths) {
            EditImage bean = ScanBeanUtil.createBean(path);
            newBeans.add(bean);
        }
        // List and gallery changes have to happen on the UI thread.
        runOnUiThread(() -> {
            // Each accepted bean joins scanBeans at once, so duplicates inside the new batch are
            // rejected too. For example, existing [a] with new [a, b, b] adds only one b.
            for (EditImage bean : newBeans) {
                boolean canAdd = true;
                for (EditImage oldBean : scanBeans) {
                    if (TextUtils.equals(bean.getOriginPath(), oldBean.getOriginPath())) {
                        canAdd = false;
                        break;
                    }
                }
                if (canAdd) {
                    scanBeans.add(bean);
                    // Each accepted original gets a duplicate appended to editedBeans, which keeps
                    // the two lists the same length and order.
                    EditImage editBean = ScanBeanUtil.duplicateBean(bean);
                    editedBeans.add(editBean);
                }
            }
            refreshGallery();
        });
    }

    /**
     * Carries the gallery index the page had before removal plus its origin path; picDelReceiver
     * and any other local listener for this action receive it.
     */
    private void broadcastDeleteCache(EditImage scanBean, int index) {
        Intent intent = new Intent("action_delete_cache");
        intent.putExtra("index", index);
        intent.putExtra("_path", scanBean.getOriginPath());
        LocalBroadcastManager.getInstance(EditActivity.this).sendBroadcast(intent);
    }

    /**
     * The first Runnable builds fresh bean lists and replaces both fields wholesale; the listener
     * then shows loading, reports a failure, or fills the gallery once the work is done.
     */
    private void loadScanData() {
        ScanTaskManager.getInstance().loadAsync(new Runnable() {
            @Override
            public void run() {
                Intent intent = getIntent();
                List<String> paths = getScanPathsFromIntent(intent);
                // Overwrites the injected refer with the raw intent extra.
                refer = intent.getStringExtra("pdf_refer");
                List<EditImage> newBeans = new ArrayList<>();
                if (paths == null) {
                    return;
                }
                for (String p : paths) {
                    newBeans.add(ScanBeanUtil.createBean(p));
                }
                scanBeans = newBeans;
                // The edited list is built from duplicates of the originals, so edits do not touch
                // scanBeans entries.
                editedBeans = ScanBeanUtil.duplicateBeans(scanBeans);
            }
        }, new ScanTaskManager.ScanProcessListener() {
            @Override
            public void onLoadStart() {
                showLoadingDelayed();
            }

            @Override
            public void onLoadFailed() {
                hideLoading();
                TempPreferences.setMainFeedbackShow(EditActivity.this, "scan_save_failed");
            }

            @Override
            public void onFinish() {
                // With nothing loaded the screen cannot edit anything, so it releases whatever
                // exists and closes.
                if (editedBeans == null || editedBeans.size() == 0) {
                    ScanBeanUtil.releaseBeans(editedBeans);
                    finish();
                    return;
                }

                imageGallery.setData(editedBeans);
                topBar.setEnabled(true);
                bottomBar.setEnabled(true);
                filterSelectView.setUpGallery(imageGallery);
                imageGallery.setScrollable(false);

                // The start page comes from "_index"; if it points at the final adapter item it
                // steps back one. For example, count 4 and index 3 gives 2.
                int index = 0;
                if (getIntent() != null) {
                    index = getIntent().getIntExtra("_index", 0);
                }
                if (index == imageGallery.getAdapter().getCount() - 1) {
                    index -= 1;
                }
                imageGallery.setCurrentItem(index);
                topBar.updatePageIndicator();

                bottomBar.clickFiltersButton();
                // Only the first page is decoded here; BitmapLoadTask later pushes that bitmap
                // into the gallery through updatePreview.
                BackgroundExecutor.execute(new BitmapLoadTask(editedBeans.get(0)));
            }
        });
    }

    /**
     * 编辑页面操作埋点
     */
    private void reportOps(String item, String action) {
        // Every event built here is sent as "scan_ops" with both refer values; the other handlers
        // build their own bundles using the key "refer" instead.
        Bundle params = new Bundle();
        params.putString("pdf_refer", refer);
        params.putString("pdf_refer_detail", referDetail);
        params.putString("action", action);
        params.putString("item", item);
        Analytics.sendEvent("scan_ops", params);
    }

    /**
     * Either local action releases the edited beans and closes this screen; onDestroy unregisters
     * both receivers.
     */
    private void registerFinishReceiver() {
        IntentFilter filter = new IntentFilter("action_scan_finish");
        filter.addAction("action_adjust_delete_all");
        finishReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ScanBeanUtil.releaseBeans(editedBeans);
                finish();
            }
        };
        LocalBroadcastManager.getInstance(this).registerReceiver(finishReceiver, filter);
        // A deleted page's index also leaves the adjust screen's list (PictureDataManager).
        LocalBroadcastManager.getInstance(this).registerReceiver(picDelReceiver,
                new IntentFilter("action_delete_cache"));
    }

    @Override
    protected void onDestroy() {
        if (finishReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(picDelReceiver);
        super.onDestroy();
    }

    /**
     * Slides the cut panel down by its measured height over 350 ms and sets it GONE when the
     * animation ends. The cutting flag is cleared at once, so a back press during the slide goes
     * on to the filter panel or the dialog.
     */
    private void hideCutView() {
        ObjectAnimator anim = ObjectAnimator.ofFloat(this.cutView, View.TRANSLATION_Y,
                new float[]{0, this.cutView.getMeasuredHeight()});
        anim.setDuration(350);
        anim.start();
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                cutView.setVisibility(View.GONE);
            }
        });
        cutting = false;
    }

    /**
     * With a current bean, the panel gets the bean and refer, starts cutting and slides up from
     * its measured height to zero over 350 ms; the show event is sent in every case.
     */
    private void showCutView() {
        EditImage bean = imageGallery.getCurrentShowScanBean();
        if (bean != null) {
            cutView.setScanBean(bean);
            cutView.setRefer(refer);
            cutView.startCutting();
            cutView.setVisibility(View.VISIBLE);
            Animator anim = ObjectAnimator.ofFloat(this.cutView, View.TRANSLATION_Y, new float[]{this.cutView.getMeasuredHeight(), 0});
            anim.setDuration(350);
            anim.start();
        }
        cutting = true;

        Bundle params = new Bundle();
        params.putString("item", "cutting_page");
        params.putString("action", "show");
        params.putString("refer", refer);
        Analytics.sendEvent("scan_ops", params);

    }

    /**
     * Always targets the first edited bean, matching the bean that onFinish hands to
     * BitmapLoadTask.
     */
    private void updatePreview(Bitmap bitmap) {
        if (imageGallery != null && editedBeans.size() > 0) {
            EditImage cur = editedBeans.get(0);
            imageGallery.setItemBitmap(cur, bitmap);
        }
    }

    /**
     * Runs on the BackgroundExecutor: it clears the bean's refresh flag, reloads it through the
     * manager, decodes its edited image, and posts the bitmap back to the UI thread.
     */
    private class BitmapLoadTask implements Runnable {
        private final EditImage scanBean;

        public BitmapLoadTask(@NonNull EditImage scanBean) {
            this.scanBean = scanBean;
        }

        private void showBitmap(Bitmap bitmap) {
            // Once finishing, the views are no longer used, so the decoded bitmap is dropped.
            if (isFinishing()) {
                return;
            }
            hideLoading();
            updatePreview(bitmap);
        }

        @Override
        public void run() {
            EditImage scanBean = this.scanBean;
            scanBean.setNeedRefresh(false);
            ScanTaskManager.getInstance().reloadBean(scanBean);
            final Bitmap bitmap = BitmapDecoder.decodeBitmap(scanBean.getEditPath(), 20000000L);
            runOnUiThread(() -> showBitmap(bitmap));
        }
    }

    /**
     * Replaces any pending show and shows the loading view only after 500 ms; hideLoading cancels
     * it when work ends sooner.
     */
    private void showLoadingDelayed() {
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadingView.setVisibility(View.VISIBLE);
                loadingView.show();
            }
        }, 500);
    }

    /**
     * Rotates the page through the gallery's helper, then reports the click.
     */
    @Override
    public void onRotate() {
        if (imageGallery != null) {
            imageGallery.getImageGalleryUtil().rotate();
        }

        Bundle params = new Bundle();
        params.putString("item", "edit_page_rotate_btn");
        params.putString("action", "click");
        params.putString("refer", refer);
        Analytics.sendEvent("scan_ops", params);
    }

    /**
     * Reprocesses the cropped bean before sliding the panel away.
     */
    @Override
    public void onCutConfirmed(EditImage bean) {
        refreshScanBean(bean);
        hideCutView();
    }

    /**
     * Opens the chooser with fragment 1 and keeps this screen alive, unlike onTake and onRetake,
     * which finish.
     */
    @Override
    public void onSelect() {
        this.bottomBar.dismissFilterPanel();
        ARouter.getInstance()
                .build("/picture/scaner/ChoosePictureActivity")
                .withInt("scan_fragment", 1)
                .withString("pdf_refer", "main_add_photo")
                .withBoolean("_to_pic_editor", true)
                .withString("_from_pic_editor", "_from_pic_scan")
                .navigation(this);
    }


    /**
     * Paging stays locked while the manager processes, until onFinish or onLoadFailed unlocks it.
     */
    @Override
    public void onLoadStart() {
        imageGallery.setScrollable(false);
        showLoadingDelayed();
    }

    @Override
    public void onLoadFailed() {
        imageGallery.setScrollable(true);
        hideLoading();
    }

    @Override
    public void onPanelClose() {
        hideCutView();
    }

    /**
     * Removes the current page the same way a delete does, but rebuilds the gallery with
     * resetGallery, then returns the current index and reopens the chooser in fragment 2 with the
     * remaining paths before finishing.
     */
    @Override
    public void onRetake() {
        if (isFinishing())
            return;
        if (imageGallery != null) {
            EditImage bean = imageGallery.getCurrentShowScanBean();
            if (bean != null) {
                int index = imageGallery.getCurrentItem();
                //已编辑链表中删除
                editedBeans.remove(bean);
                //删除对应编辑后生成的图片
                ScanFileUtil.deleteFile(bean.getEditPath());
                //从原有列表中删除
                int position = indexOfScanBean(bean);
                if (position != -1) {
                    scanBeans.remove(position);
                }
                //刷新viewpager
                imageGallery.resetGallery();
                //广播通知缓存删除
                broadcastDeleteCache(bean, index);
            }
            setResult(RESULT_OK, new Intent().putExtra("_index", imageGallery.getCurrentItem()));
            ARouter.getInstance()
                    .build("/picture/scaner/ChoosePictureActivity")
                    .withStringArrayList(scanPathKey, imageGallery.getPathKeys(scanBeans))
                    .withInt("scan_fragment", 2)
                    .withString("pdf_refer", "main_add_scan")
                    .navigation(this);
            finish();
        }
    }

    /**
     * Sets the bottom bar's current filter on every edited page, clears each page's backup, and
     * reprocesses all pages as one batch; the event item depends on the flag.
     */
    @Override
    public void onApplyAll(boolean applyAll) {
        FilterType filterType = this.bottomBar.getCurrentFilterItem();

        if (editedBeans != null && editedBeans.size() > 0) {
            for (EditImage bean : editedBeans) {
                bean.setFilterItem(filterType);
                bean.clearBackup();
            }
            applyFilterToAll();
        }

        //ops
        Bundle params = new Bundle();
        String item = applyAll ? "filter_page_applyall_btn" :
                "filter_page_apply_btn";
        params.putString("item", item);
        params.putString("action", "click");
        params.putString("refer", refer);
        Analytics.sendEvent("scan_ops", params);
    }

    /**
     * Request code 1024 ties this launch to the result handling in onActivityResult.
     */
    @Override
    public void onAdjust() {
        ARouter.getInstance()
                .build("/picture/scaner/AdjustPictureActivity")
                .withTransition(android.R.anim.fade_in, android.R.anim.fade_out)
                .withSerializable("edited_path", editedBeans)
                .withString("fragment_tag", "")
                .withString("pdf_refer", refer)
                .withString("pdf_refer_detail", "")
                .navigation(this, 1024);
    }

    @Override
    public void onAdd() {
        reportOps("edit_page_single_add_btn", "click");
    }

    /**
     * The event is sent before the last-item check, so taps while the final item is showing are
     * still counted.
     */
    @Override
    public void onPreviewClick() {
        //ops
        reportOps(isSinglePage() ? "edit_page_single_save_btn" : "edit_page_multi_save_btn", "click");

        if (imageGallery.isLastItem()) {
            return;
        }

        if (BillingUtil.isVip()) {
            navigateToSave();
        } else {
            SubscriptionHelper.runIfVip(EditActivity.this, true, new Runnable() {
                @Override
                public void run() {
                    if (Billing.isBillingEnabled()) {
                        navigateToSave();
                    }
                }
            }, "scan");
        }
    }

    /**
     * A null list from the adjust screen is ignored and an empty one closes the screen. Otherwise
     * the returned paths set the new order: existing edited beans with a matching origin path are
     * reused and unknown paths get new beans. For example, returned [b, c] with edited [a, b]
     * gives [b, new c].
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1024
                && resultCode == RESULT_OK
                && data != null) {
            ArrayList<String> paths = data.getStringArrayListExtra("_change_list");
            if (paths == null) {
                return;
            }
            if (paths.isEmpty()) {
                ScanBeanUtil.releaseBeans(editedBeans);
                finish();
                return;
            }
            List<EditImage> temp = new ArrayList<>();
            for (String path : paths) {
                boolean exist = false;
                for (EditImage bean : editedBeans) {
                    if (TextUtils.equals(bean.getOriginPath(), path)) {
                        exist = true;
                        temp.add(bean);
                    }
                }
                if (!exist) {
                    temp.add(ScanBeanUtil.createBean(path));
                }
            }
            // After this both lists hold the same bean objects, unlike after loading, where
            // editedBeans holds duplicates.
            scanBeans.clear();
            scanBeans.addAll(temp);
            editedBeans.clear();
            editedBeans.addAll(temp);
            imageGallery.setData(editedBeans);
            scrollToNeighbor();
            bottomBar.setSingleModel(isSinglePage());
        }


    }

    /**
     * True while the cut panel is shown; back presses use it to close the panel first.
     */
    private boolean cutting = false;

    /**
     * Back closes the cut panel first, then an open filter panel, and only then asks about unsaved
     * changes.
     */
    @Override
    public void onBackPressed() {
        if (cutting) {
            hideCutView();
            return;
        }
        if (bottomBar.dismissFilterPanel()) {
            return;
        }
        onBackClick(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this call precedes
        // super.onCreate and setContentView.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);
        registerFinishReceiver();

        topBar = findViewById(R.id.top);
        bottomBar = findViewById(R.id.bottom);
        filterSelectView = findViewById(R.id.filter_select);
        filterAddView = findViewById(R.id.filter_add_select);
        imageGallery = findViewById(R.id.viewpager);
        loadingView = findViewById(R.id.loading);
        filterAnimView = findViewById(R.id.filterAnim);
        filterAnimView1 = findViewById(R.id.filterAnim1);
        vipView = findViewById(R.id.vipView);

        topBar.setUpImageGallery(imageGallery);
        cutView = findViewById(R.id.cutView);
        cutView.setListener(this);
        topBar.setListener(this);
        filterSelectView.setFilterSelectListener(this);
        filterAddView.setFilterAddListener(this);

        bottomBar.setFilterSelectView(filterSelectView);
        bottomBar.setFilterAddView(filterAddView);
        bottomBar.setEditBarClickListener(this);
        imageGallery.setOffscreenPageLimit(5);
        // Negative margin pulls neighbouring pages into view. For example, with a 1080 px screen,
        // pageWidth is 1080 × 0.15 = 162, so the margin is −(22 dp in px) − 162.
        int pageWidth = (int) (DensityUtil.getScreenWidth(this) * (fullScale - centerScale));
        imageGallery.setPageMargin(-DensityUtil.dp2px(this, 22) - pageWidth);
        // Pages between −1 and 1 blend linearly from the side look to the centre look. For
        // example, position 0.5 gives scale 0.5 × 0.15 + 0.7 = 0.775 and alpha 0.5 × 0.8 + 0.2 =
        // 0.6; beyond ±1 they stay fixed at 0.7 and 0.2.
        imageGallery.setPageTransformer(false, new ScanViewPager.PageTransformer() {
            @Override
            public void transformPage(@NonNull View view, float position) {
                if (position < -1) {
                    view.setScaleY(filterStartScale);
                    view.setScaleX(filterStartScale);
                    view.setAlpha(filterMinAlpha);
                } else if (position == 0) {
                    view.setScaleY(centerScale);
                    view.setScaleX(centerScale);
                    view.setAlpha(1.0f);
                } else if (position <= 1) {
                    float scale = (1 - Math.abs(position)) * (centerScale - filterStartScale) + filterStartScale;
                    float alpha = (1 - Math.abs(position)) * (1 - filterMinAlpha) + filterMinAlpha;
                    view.setScaleY(scale);
                    view.setScaleX(scale);
                    view.setAlpha(alpha);
                } else {
                    view.setScaleY(filterStartScale);
                    view.setScaleX(filterStartScale);
                    view.setAlpha(filterMinAlpha);
                }
            }
        });
        imageGallery.setOnDeleteClick(this::onDeleteClick);
        imageGallery.setOnAddClick(this::onAddClick);
        imageGallery.setOnPageChangeListener(new ScanViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                bottomBar.dismissFilterPanel();
                // Positions outside editedBeans, such as an adapter item past the last page, only
                // close the filter panel.
                if (editedBeans == null || position < 0 || position >= editedBeans.size()) {
                    return;
                }
                topBar.updatePageIndicator();
                EditImage bean = editedBeans.get(position);
                // Beans flagged for refresh are reprocessed lazily, when they become the current
                // page.
                if (bean.needRefresh()) {
                    refreshScanBean(bean);
                    bean.setNeedRefresh(false);
                }
                // On the final item the preview button is hidden and the bottom bar switches its
                // click handling.
                boolean isLastItem = imageGallery.isLastItem();
                topBar.setPreviewVisible(!isLastItem);
                bottomBar.setBottomClickListener(isLastItem);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Without paths the screen closes at once; otherwise single mode is set from the path
        // count before loading starts.
        List<String> paths = getScanPathsFromIntent(getIntent());
        if (paths.isEmpty()) {
            finish();
        } else {
            bottomBar.setSingleModel(paths.size() <= 1);
            loadScanData();
        }
    }

    /**
     * Manager callbacks can arrive after the activity is destroyed, so they are ignored then;
     * otherwise paging is unlocked, the gallery rebuilt and loading hidden.
     */
    @Override
    public void onFinish() {
        if (isDestroyed()) {
            return;
        }
        imageGallery.setScrollable(true);
        if (imageGallery != null) {
            imageGallery.resetGallery();
        }
        hideLoading();
    }

    /**
     * Added paths from a new intent are processed on the BackgroundExecutor, with loading shown
     * only if the work takes over 500 ms.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            ArrayList<String> paths = intent.getStringArrayListExtra(scanPathKey);
            if (paths != null && !paths.isEmpty()) {
                showLoadingDelayed();
                BackgroundExecutor.execute(() -> addScanPaths(paths));
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed on every resume, so the icon follows a VIP status change made on another
        // screen.
        topBar.updateVipIcon();
        Bundle params = new Bundle();
        params.putString("item", "edit_page");
        params.putString("action", "show");
        params.putString("refer", refer);
        Analytics.sendEvent("scan_ops", params);

    }

    public void onAddAllClick() {
        //ops
        reportOps(isSinglePage() ? "edit_page_single_addall_btn" : "edit_page_multi_addall_btn", "click");

        onTake();
    }

    /**
     * Returns the current index, then opens the chooser in fragment 2 with the gallery's current
     * paths and finishes this screen.
     */
    @Override
    public void onTake() {
        bottomBar.dismissFilterPanel();
        if (imageGallery != null) {
            setResult(RESULT_OK, new Intent().putExtra("_index", imageGallery.getCurrentItem()));
            ARouter.getInstance()
                    .build("/picture/scaner/ChoosePictureActivity")
                    .withInt("scan_fragment", 2)
                    .withStringArrayList(scanPathKey, imageGallery.getKesPaths())
                    .withString("pdf_refer", "main_add_scan")
                    .navigation(this);
            finish();
        }
    }

    /**
     * Removes the current page from editedBeans, the gallery, disk and scanBeans, broadcasts its
     * origin path and old index, then moves to a neighbour; the click event is sent in every case.
     */
    public void deleteCurrentPage() {
        if (isFinishing())
            return;
        if (imageGallery != null) {
            EditImage bean = imageGallery.getCurrentShowScanBean();
            if (bean != null) {
                int index = imageGallery.getCurrentItem();
                //已编辑链表中删除
                editedBeans.remove(bean);
                //viewpager中删除
                imageGallery.removeItem(bean);
                //删除对应编辑后生成的图片
                ScanFileUtil.deleteFile(bean.getEditPath());
                //从原有列表中删除
                int position = indexOfScanBean(bean);
                if (position != -1) {
                    scanBeans.remove(position);
                }
                //广播通知缓存删除
                broadcastDeleteCache(bean, index);
                //關於page只有一頁时，刪除需要釋放one by one圖片bitmap
                if (editedBeans.size() == 1) {
                    ScanBeanUtil.releaseBeans(editedBeans);
                    finish();
                }
                scrollToNeighbor();
            }
        }

        //ops
        Bundle params = new Bundle();
        params.putString("item", "edit_page_del_btn");
        params.putString("action", "click");
        params.putString("refer", refer);
        Analytics.sendEvent("scan_ops", params);
    }

    /**
     * Returns false without changes while paging is locked. When the bottom bar's
     * cancelFilterSelect returns true, the filter goes to every page as a batch; otherwise only
     * the current page's backup is cleared and it is reprocessed only if its filter actually
     * changes.
     */
    @Override
    public boolean onFilterChosen(FilterType filterType) {
        if (!imageGallery.isScrollable()) {
            return false;
        }
        if (imageGallery != null) {
            if (bottomBar.cancelFilterSelect()) {
                if (editedBeans != null && editedBeans.size() > 0) {
                    for (EditImage bean : editedBeans) {
                        bean.setFilterItem(filterType);
                        bean.clearBackup();
                    }
                    applyFilterToAll();
                }
            } else {
                EditImage bean = imageGallery.getCurrentShowScanBean();
                if (bean != null) {
                    bean.clearBackup();
                    if (bean.getFilterItem() != filterType) {
                        bean.setFilterItem(filterType);
                        refreshScanBean(bean);
                    }
                }
            }
        }

        //ops
        Bundle params = new Bundle();
        params.putString("item", "filter_page_apply_btn");
        params.putString("action", "click");
        params.putString("refer", refer);
        Analytics.sendEvent("scan_ops", params);
        return true;
    }

    @Override
    public void onAll() {
        // The cut panel opens from here; the click is reported after the panel is shown.
        showCutView();

        Bundle params = new Bundle();
        params.putString("item", "edit_page_cutting_btn");
        params.putString("action", "click");
        params.putString("refer", refer);
        Analytics.sendEvent("scan_ops", params);
    }

    /**
     * Shows the unsaved-changes dialog; non-VIP users see a VIP icon on the save button. The flag
     * only controls the extra back-button event, and onBackPressed passes false.
     */
    @Override
    public void onBackClick(boolean flag) {
        reportOps("edit_guide_page", "click");
        CommonDialogBuilder dialogBuilder = new CommonDialogBuilder(EditActivity.this)
                .setTitle(R.string.changes_not_saved_yet)
                .setMessage(R.string.back_save_content)
                .setPositiveButton(R.string.pdf_pay_editor_save_dialog_button_save, (dialog, which) -> {
                    onSaveConfirmed(dialog, which);
                })
                .setNegativeButton(R.string.pdf_pay_editor_save_dialog_away, (dialog, which) -> {
                    onLeaveConfirmed(dialog, which);
                })
                .setOnDismissListener(dialog -> {
                    onSaveDialogDismiss(dialog);
                });
        if (!BillingUtil.isVip()) {
            dialogBuilder.setButtonIcon(DialogInterface.BUTTON_POSITIVE, R.drawable.public_dialog_btn_vip);
        }
        dialogBuilder.show();
        if (flag) {
            Bundle params = new Bundle();
            params.putString("item", "edit_page_back_btn");
            params.putString("action", "click");
            params.putString("refer", refer);
            Analytics.sendEvent("scan_ops", params);
        }
    }
}
