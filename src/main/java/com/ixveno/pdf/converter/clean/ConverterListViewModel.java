/*
 * Keeps the conversion history list in step with the stored conversion items and deletes history
 * records on request. A private HandlerThread runs refreshTask, which queries every ConverterItem,
 * merges the result into the bound HistoryAdapter through updateList and then reposts itself.
 * Conversion callbacks and startRefreshing pull the next refresh forward. updateList switches to
 * stopTask once nothing is converting, and stopRefreshing always does. Every post goes through
 * postRefresh, which first drops all pending callbacks on that thread, so at most one scheduled
 * task waits at a time. bindAdapter must run before refreshing starts, and release quits the
 * thread.
 */
package com.ixveno.pdf.converter.clean;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableArrayList;
import androidx.lifecycle.AndroidViewModel;

import cn.norvavio.base.util.Logger;
import cn.norvavio.pdf.converter.library.common.convert.ConvertListener;
import cn.norvavio.pdf.converter.library.common.convert.Converter;
import cn.norvavio.pdf.converter.library.manager.ConvertTask;
import cn.norvavio.pdf.share.analytics.Analytics;
import cn.norvavio.pdf.share.analytics.ConvertReporter;
import cn.norvavio.pdf.share.database.DatabaseTask;
import cn.norvavio.pdf.share.database.PropertyStore;
import cn.norvavio.pdf.share.database.items.convertItems.ConverterItem;
import cn.norvavio.pdf.share.database.settings.TempPreferences;
import cn.norvavio.pdf.share.ui.activity.BaseFragmentActivity;
import cn.norvavio.pdf.share.ui.widgets.view.progress.ProgressDialog;
import cn.norvavio.pdf.share.util.MainHandler;
import cn.norvavio.pdf.share.util.ToastUtil;
import cn.norvavio.pdf.user.feedbackproblem.AboutFeedBackProblemActivity;
import com.ixveno.pdf.converter.R;
import com.ixveno.pdf.converter.convert.ConvertItemStatus;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;

/**
 * Handling event and interaction of list
 */
public final class ConverterListViewModel extends AndroidViewModel {

    /**
     * The hosting activity is held directly so refresh callbacks can show or dismiss its progress
     * indicator and check whether it is finishing.
     */
    @SuppressLint("StaticFieldLeak")
    private final BaseFragmentActivity activity;

    private final int maxItems = 100;
    private final String logTag = "converter";
    /**
     * Lower bound in milliseconds, used both for the gap between self-scheduled refreshes and for
     * refreshDelay.
     */
    private final int refreshIntervalMs = 1000;

    private final RefreshThread refreshThread;
    private long lastRefreshTime = 0L;
    /**
     * Gap before the next self-scheduled refresh; updateList recomputes it from how long the last
     * query round took.
     */
    private long refreshDelay = refreshIntervalMs;
    /**
     * Set after the first load so startRefreshing shows the progress indicator only before the
     * list has ever been filled.
     */
    private boolean listLoaded = false;
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            // Without the store there is nothing to query; returning here also ends the
            // self-rescheduling loop until something posts refreshTask again.
            if (PropertyStore.getInstance() == null) {
                return;
            }
            // Recorded before the query so updateList can measure the round into refreshDelay.
            lastRefreshTime = System.currentTimeMillis();
            Logger.debug(logTag, "Refresh adapter ...");
            ConvertTask.queryItems(items -> onItemsLoaded(items), 0, Integer.MAX_VALUE);
            // On this self-scheduling path the 1000 ms floor keeps refreshes at least a second
            // apart; callbacks that post with delay 0 replace this pending run.
            postRefresh(refreshTask, Math.max((int) refreshDelay, refreshIntervalMs));
        }

        private void onItemsLoaded(List<ConverterItem> items) {
            updateList(items);
            listLoaded = true;
            if (!activity.isFinishing()) {
                activity.dismissProgress();
            }
        }
    };
    private HistoryAdapter adapter;
    /**
     * Ends polling: it removes every pending callback, including a queued refreshTask, and asks
     * the adapter on the main thread to redraw once more so the final states show.
     */
    private Runnable stopTask = new Runnable() {
        @Override
        public void run() {
            Logger.debug(logTag, "Stop refresh adapter ...");

            MainHandler.getInstance().post(() -> stopAdapter());
            // A null token makes removeCallbacksAndMessages drop every pending callback and
            // message on the refresh handler.
            refreshThread.removeCallbacks(null);
        }

        private void stopAdapter() {
            adapter.notifyDataSetChanged();
        }
    };

    /**
     * Handed to the adapter in bindAdapter; start and progress events run a refresh at once, and
     * the pre-start event schedules one after the current refreshDelay.
     */
    ConvertListener.ConvertListenerAdapter convertListener = new ConvertListener.ConvertListenerAdapter() {
        @Override
        public void onPreStart() {
            postRefresh(refreshTask, (int) refreshDelay);
        }

        @Override
        public void onStart(Converter task) {
            postRefresh(refreshTask, 0);
        }

        @Override
        public void onUpdate(ConvertListener.ConvertProgress progress) {
            postRefresh(refreshTask, 0);
        }
    };

    /**
     * The refresh thread starts here and keeps running until release() quits it.
     */
    public ConverterListViewModel(@NonNull BaseFragmentActivity activity) {
        super(activity.getApplication());
        this.activity = activity;
        this.refreshThread = new RefreshThread();
        this.refreshThread.start();
    }

    /**
     * type selects what is deleted: 0 removes every record, 1 removes those whose files no longer
     * exist, and 2 removes those whose state is not Integer.MIN_VALUE. Items still converting are
     * kept in all three cases. The non-cancelable dialog stays up until forResult dismisses it.
     */
    private void clearItems(Context context, int type) {
        final ProgressDialog progressDialog = new ProgressDialog.ProgressDialogBuilder()
                .setContext(context)
                .setCancelable(false)
                .build();
        progressDialog.show();
        PropertyStore.getInstance().runTask(new DatabaseTask<Boolean>() {
            @Override
            public Boolean runForResult(PropertyStore propertyStore) {
                AbstractDao dao = propertyStore.getConverterItemDao();
                // A missing DAO skips deletion, but forResult still restarts refreshing, dismisses
                // the dialog and shows the finish message.
                boolean available = dao != null;
                if (available) {
                    List<ConverterItem> items = dao.queryBuilder().list();
                    List<ConverterItem> itemsDelete = new ArrayList<>();
                    for (ConverterItem item : items) {
                        if (ConverterItem.isConverting(item.getState())) {
                            continue;
                        }
                        if (type == 0) {
                            itemsDelete.add(item);
                        } else if (type == 1) {
                            // Refreshes the item's exist flag before the next line reads it.
                            ConvertItemStatus.updateExistState(item);
                            if (!item.isExist()) {
                                itemsDelete.add(item);
                            }
                        } else if (type == 2) {
                            if (item.getState() != Integer.MIN_VALUE) {
                                itemsDelete.add(item);
                            }
                        }
                    }
                    if (!itemsDelete.isEmpty()) {
                        // All selected rows are deleted in one transaction; the empty check avoids
                        // a transaction with nothing in it.
                        dao.deleteInTx(itemsDelete);
                    }
                }
                return available;
            }

            @Override
            public void forResult(PropertyStore propertyStore, Boolean available) {
                // Restarting the poll reloads the list so the deleted records leave the screen.
                startRefreshing();
                progressDialog.dismiss();
                ToastUtil.show(getApplication(), R.string.pdf_history_delete_records_finish);
            }
        });
    }

    /**
     * Merges freshly queried items into the adapter's list, drops stale entries, rebuilds the
     * display list and decides whether polling continues. Matching uses indexOf, so ConverterItem
     * equality decides whether an entry is replaced in place or appended.
     */
    private void updateList(List<ConverterItem> items) {
        boolean anyConverterItemConvert = false;
        for (int i = 0, size = items.size(); i < size; i++) {
            ConverterItem item = items.get(i);
            ObservableArrayList<Object> itemList = adapter.getItems();
            int index = itemList.indexOf(item);
            if (index >= 0) {
                itemList.set(index, item);
            } else {
                itemList.add(item);
            }
        }

        // Entries are collected first and removed afterwards, so removal does not shift indices
        // during the scan. Keys run 0, 1, 2 and so on, which makes the SparseArray act as an
        // ordered list. An entry is dropped when its files are gone or when the latest query no
        // longer returns it; non-ConverterItem entries are untouched.
        SparseArray<ConverterItem> failedItems = new SparseArray<>();
        int itemCount = adapter.getItems().size();
        for (int i = 0; i < itemCount; i++) {
            Object item = adapter.getItems().get(i);
            if (!(item instanceof ConverterItem)) {
                continue;
            }
            ConverterItem converterItem = (ConverterItem) item;
            ConvertItemStatus.updateExistByFiles(converterItem);
            if (!converterItem.isExist()) {
                failedItems.put(failedItems.size(), converterItem);
            } else if (items.indexOf(converterItem) < 0) {
                failedItems.put(failedItems.size(), converterItem);
            }
        }
        if (failedItems.size() > 0) {
            for (int i = 0; i < failedItems.size(); i++) {
                adapter.getItems().remove(failedItems.valueAt(i));
            }
        }

        // A single item still converting keeps polling alive; the scan stops at the first one
        // found.
        int showItemCount = adapter.getItems().size();
        for (int i = 0; i < showItemCount; i++) {
            Object obj = adapter.getItems().get(i);
            if (obj instanceof ConverterItem) {
                if (ConverterItem.isConverting(((ConverterItem) obj).getState())) {
                    anyConverterItemConvert = true;
                    break;
                }
            }

        }

        adapter.buildItemList();

        // Because postRefresh clears pending work, queuing stopTask here also replaces any
        // refreshTask already waiting.
        if (!anyConverterItemConvert) {
            postRefresh(stopTask, (int) refreshDelay);
        }
        // Stretches the polling gap to the last round's duration, never below 1000 ms. For
        // example, a refresh started at t that reaches this line at t+1500 gives 1500, and one
        // that reaches it at t+300 gives 1000.
        refreshDelay = Math.max((int) (System.currentTimeMillis() - lastRefreshTime), refreshIntervalMs);
    }

    /**
     * Cancels everything pending on the refresh thread before posting, so the new runnable
     * replaces whatever was scheduled; a null runnable only cancels.
     */
    private void postRefresh(Runnable runnable, int delay) {
        refreshThread.removeCallbacks(null);
        if (runnable != null) {
            refreshThread.postDelayed(runnable, delay);
        }
    }

    /**
     * The three clear buttons map to clearItems types 0 (all), 2 (failed) and 1 (invalid), and
     * each reports code 14 with its own label.
     */
    public void onClearAllClick(View view) {
        clearItems(view.getContext(), 0);
        ConvertReporter.getInstance().reportNotificationConvert(14, "clearall");
    }

    public void onClearFailedClick(View view) {
        clearItems(view.getContext(), 2);
        ConvertReporter.getInstance().reportNotificationConvert(14, "clearfail");
    }

    public void onClearInvalidClick(View view) {
        clearItems(view.getContext(), 1);
        ConvertReporter.getInstance().reportNotificationConvert(14, "clearinvalid");
    }

    /**
     * Drops pending work and quits the refresh thread's looper, which was started in the
     * constructor.
     */
    void release() {
        refreshThread.removeCallbacks(null);
        refreshThread.quit();
    }

    /**
     * Dismisses any progress indicator and replaces pending refreshes with an immediate stopTask.
     */
    void stopRefreshing() {
        if (!activity.isFinishing()) {
            activity.dismissProgress();
        }
        // Not refresh now
        postRefresh(stopTask, 0);
    }

    /**
     * Shows the progress indicator only before the first load has finished, then runs refreshTask
     * at once, replacing any pending task.
     */
    void startRefreshing() {
        // start immediately the first time
        if (!listLoaded && !activity.isFinishing()) {
            activity.showProgress(false);
        }
        postRefresh(refreshTask, 0);
    }

    /**
     * bind adapter
     *
     * @param adapter list adapter
     */
    public void bindAdapter(HistoryAdapter adapter) {
        // updateList and stopTask dereference this adapter, so it must be bound before refreshing
        // starts.
        this.adapter = adapter;
        adapter.convertListener = convertListener;
    }

    public void onFeedbackClick(View view) {
        // A non-empty stored reason is reported once as a "feedback_ops" event and then cleared,
        // so later clicks skip the report.
        String popupsReason = TempPreferences.getMainFeedbackShow(getApplication());
        if (!TextUtils.isEmpty(popupsReason)) {
            Bundle bundle = new Bundle();
            bundle.putString("item", "feedback_popups");
            bundle.putString("refer", "feedback_popups");
            bundle.putString("action", "show");
            bundle.putString("popups_reason", popupsReason);
            Analytics.sendEvent("feedback_ops", bundle);
            TempPreferences.setMainFeedbackShow(getApplication(), "");
        }
        // The view's context is cast to Activity, so the button must live in an activity context.
        AboutFeedBackProblemActivity.start((Activity) view.getContext(), null, "feedback_popups");
    }

    /**
     * The handler exists only after onLooperPrepared has run on the new thread; until then
     * postDelayed and removeCallbacks do nothing.
     */
    private static class RefreshThread extends HandlerThread {

        private Handler handler;

        public RefreshThread() {
            super("_refresh_thread");
        }

        private void postDelayed(Runnable runnable, long delay) {
            if (handler != null) {
                handler.postDelayed(runnable, delay);
            }
        }

        private void removeCallbacks(Object token) {
            if (handler != null) {
                handler.removeCallbacksAndMessages(token);
            }
        }

        @Override
        protected void onLooperPrepared() {
            super.onLooperPrepared();
            handler = new Handler(getLooper());
        }
    }
}
