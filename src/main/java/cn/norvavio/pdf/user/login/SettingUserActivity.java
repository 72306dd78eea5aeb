/*
 * Runs the account settings screen. Tapping the right area opens the ClearUserActivity route.
 * Tapping the left area asks for confirmation. On confirm, the screen wipes caches, tells
 * reading-record screens to clear through a local broadcast, and un-marks every favorited label
 * file in the database, in that order. The favorites step hands a database task to PropertyStore
 * and then polls a flag until it is cleared.
 */
package cn.norvavio.pdf.user.login;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.norvavio.pdf.share.database.DatabaseTask;
import cn.norvavio.pdf.share.database.PropertyStore;
import cn.norvavio.pdf.share.database.items.labelItems.LabelFileItem;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;
import cn.norvavio.pdf.share.dialog2.CommonDialogBuilder;
import cn.norvavio.pdf.user.R;
import cn.norvavio.pdf.user.binding.ToolbarLayoutBinding;
import cn.norvavio.pdf.user.cache.CacheCleaner;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.norvavio.pdf.database.LabelFileItemDao;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

@Route(path = "/login/SettingUserActivity")
public class SettingUserActivity extends BaseActivity {

    private ToolbarLayoutBinding binding;

    /**
     * Blocks the calling thread until the waiting flag drops; when reached from the dialog button,
     * that thread is the UI thread.
     */
    private void clearFavorites() {

        PropertyStore store = PropertyStore.getInstance();
        // Without a store no task is handed over, so there is nothing to wait for.
        final AtomicBoolean waiting = new AtomicBoolean(store != null);
        if (store != null) {

            store.runTask(new DatabaseTask<Void>() {
                @Override
                public Void runForResult(PropertyStore store) {
                    // Only rows whose Favorite column is true are loaded, so rows that need no
                    // change are not rewritten.
                    List<LabelFileItem> list = store.getLabelFileItemDao().queryBuilder().
                            where(LabelFileItemDao.Properties.Favorite.eq(true))
                            .list();
                    if (list != null) {
                        for (LabelFileItem item : list) {
                            item.setFavorite(false);
                        }
                    }

                    // saveInTx writes the whole changed list in a single transaction.
                    store.getLabelFileItemDao().saveInTx(list);
                    return null;
                }
            });
            // The flag is cleared as soon as runTask returns, not from inside the task.
            waiting.set(false);
        }

        // Polls every 10 ms; an interrupt is swallowed and the loop keeps waiting.
        while (waiting.get()) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                //do nothing
            }
        }
    }

    /**
     * Cache cleanup runs first and the favorites reset runs last, just before setupViews, so the
     * screen refreshes only after all data is cleared.
     */
    private void onConfirmClear(DialogInterface dialog, int which) {
        CacheCleaner.clearAllCaches(this);
        //通过本地广播，通知阅读记录相关页面清空阅读记录
        LocalBroadcastManager.getInstance(SettingUserActivity.this).sendBroadcast(
                new Intent().setAction("local_broadcast_clear_reading_record_key"));
        clearFavorites();
        setupViews();
    }

    private void onBackClick(View v) {
        finish();
    }

    private void showClearDialog(View v) {
        new CommonDialogBuilder(this)
                .setTitle(R.string.public_clear_history)
                .setMessage(R.string.public_clear_desc)
                .setNegativeButton(R.string.public_cancel, ((dialog, which) -> {
                    dialog.dismiss();
                }))
                .setPositiveButton(R.string.public_clear, ((dialog, which) -> {
                    onConfirmClear(dialog, which);
                }))
                .show();
    }

    private void setupViews() {

    }

    @Override
    protected void initLayout() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_account_setting_info_layout);
        binding.toolbar.setOnLeftButtonClickListener(view -> {
            onBackClick(view);
        });

        binding.rightLayout.setOnClickListener(l -> {
            // This route string must equal the @Route path declared on ClearUserActivity.
            ARouter.getInstance().build("/login/ClearUserActivity").navigation();
        });
        binding.leftLayout.setOnClickListener(l -> {
            showClearDialog(l);
        });
    }

    @Override
    protected void initData() {
    }
}
