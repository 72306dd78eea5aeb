/*
 * Backs the conversion history list by loading pages of ConverterItem records through
 * ConverterQuery for a PageLoader, merging periodic re-queries into the adapter's list, and
 * deleting records from the database on demand. Page loads block the calling thread until the
 * query callback fires, then onPageLoaded hands the page to applyItems. An auto-refresh loop on
 * one Handler re-posts refreshRunnable every refreshDelay ms, and applyItems ends it once a
 * refresh finds nothing added, removed or changed. Every postRefresh first removes all pending
 * handler work, so at most one of refreshRunnable or stopRefreshRunnable is queued at a time.
 */
package com.ixveno.pdf.converter.main.history;

import android.app.Activity;
import android.arch.lifecycle.AndroidViewModel;
import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import c.e.e.f_2;

import cn.norvavio.pdf.converter.library.common.convert.ConvertCallbacks;
import cn.norvavio.pdf.converter.library.common.convert.ConvertTask;
import cn.norvavio.pdf.converter.library.query.ConverterQuery;
import cn.norvavio.pdf.share.analytics.AnalyticsManager;
import cn.norvavio.pdf.share.database.DatabaseSession;
import cn.norvavio.pdf.share.database.DatabaseTask;
import cn.norvavio.pdf.share.database.items.convertItems.ConverterItem;
import cn.norvavio.pdf.share.ui.widgets.loading.PageLoader;
import cn.norvavio.pdf.share.ui.widgets.view.progress.LoadingDialog;
import cn.norvavio.pdf.share.util.ReferenceUtil;
import cn.norvavio.pdf.share.util.ToastUtil;

import com.ixveno.pdf.converter.R;
import com.ixveno.pdf.converter.convert.ConvertItemUtils;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.greendao.AbstractDao;

public final class PDFConverterHistoryVM extends AndroidViewModel implements PageLoader<ConverterItem> {
    /**
     * Never assigned in this class, yet loadItems, applyItems, updateAdapterItems and
     * refreshRunnable all dereference it, so it must be set before any page load or refresh.
     */
    PDFConverterHistoryAdapter adapter;
    /**
     * Held softly so the view model does not keep the list view alive; onPageLoaded captures it
     * again whenever the reference is empty.
     */
    private SoftReference<RecyclerView> recyclerViewRef;
    /**
     * Raised before each query and cleared by its callback; loadItems polls it to wait for the
     * result.
     */
    private final AtomicBoolean fetching = new AtomicBoolean(false);
    private final f_2 pathJoiner = new f_2();

    /**
     * Blocks the caller, polling every 50 ms, until the query callback clears fetching, and
     * returns an empty list when the callback gets null. The offset is 0 for the first page and
     * adapter.getHeaderCount() otherwise, with a page size of 10. An interrupt during the sleep
     * propagates as InterruptedException.
     */
    private List<ConverterItem> loadItems(final boolean fromFirstPage) throws InterruptedException {
        final List<ConverterItem> items = new ArrayList<>();

        // Set before query is called, so a callback that runs inside query itself still clears the
        // flag afterwards and the wait loop below can end.
        fetching.set(true);
        ConverterQuery.query(new ConverterQuery.PDFConverterQueryResult() {
            @Override
            public void onQueryDone(List<ConverterItem> converterItems) {
                if (converterItems != null) {
                    items.addAll(converterItems);
                }
                fetching.set(false);

            }
        }, fromFirstPage ? 0 : adapter.getHeaderCount(), 10);

        while (fetching.get()) {
            Thread.sleep(50);
        }
        return items;
    }

    public PDFConverterHistoryVM(@NonNull Activity activity) {
        super(activity.getApplication());

    }

    /**
     * Records analytics click 71, then navigates with the feedback route string using the view's
     * context.
     */
    public void openFeedback(View view) {
        AnalyticsManager.getInstance().recordClick(71);
        c.a.a.a.c.a_2.b()
                .a("/converter/feedback/ConverterFeedbackActivity")
                .navigation(view.getContext());
    }

    @Nullable
    @Override
    public List<ConverterItem> loadFirstPage() throws InterruptedException {
        // Passing null to postRefresh only cancels, so no queued auto-refresh or stop runs while
        // the page is being fetched.
        postRefresh(null, 0);
        return loadItems(true);
    }

    @Nullable
    @Override
    public List<ConverterItem> loadNextPage() throws InterruptedException {
        postRefresh(null, 0);
        return loadItems(false);
    }

    /**
     * Drops every queued refresh or stop without scheduling anything new.
     */
    void cancelPendingRefresh() {
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Replaces any queued work with an immediate stop.
     */
    void stopRefreshing() {
        postRefresh(stopRefreshRunnable, 0);
    }

    /**
     * Replaces any queued work with an immediate refresh, which then keeps rescheduling itself.
     */
    void startRefreshing() {
        postRefresh(refreshRunnable, 0);
    }

    // Returns true when no adapter item had to be replaced or is missing from the given items.
    private boolean updateAdapterItems(final List<ConverterItem> items) {
        // An adapter item is replaced by its fresh copy when the states differ, when the fresh
        // state still counts as converting, or when its non-empty joined old target paths differ
        // from the fresh ones. For example, if A is converting and B is finished and unchanged, A
        // is replaced, B is kept and false is returned, so the auto-refresh goes on.
        boolean diff = true;
        for (int i = 0; i < adapter.getItems().size(); i++) {
            final ConverterItem rawItem = adapter.getItems().get(i);
            final int index = items.indexOf(rawItem);
            if (index >= 0) {
                final ConverterItem rawItemRefresh = items.get(index);
                boolean refresh;
                if (!(rawItem.getState().equals(rawItemRefresh.getState()))) {
                    refresh = true;
                } else {
                    //check targetFilePaths
                    refresh = ConverterItem.isConverting(rawItemRefresh.getState());
                    final String oldTargetFilePaths = pathJoiner.a(rawItem.getTargetFilePaths());
                    if (!TextUtils.isEmpty(oldTargetFilePaths) &&
                            !oldTargetFilePaths.equals(pathJoiner.a(rawItemRefresh.getTargetFilePaths()))) {
                        refresh = true;
                    }
                }
                if (refresh) {
                    diff = false;
                    adapter.getItems().set(i, rawItemRefresh);
                }
            } else {
                diff = false;
            }
        }
        return diff;
    }

    public void onClearInvalidClick(View view) {
        clearItems(view.getContext(), 1);
        AnalyticsManager.getInstance().recordEvent(14, "clearinvalid");
    }

    /**
     * Cancels everything on the handler, including the other runnable, before posting, so a stop
     * cannot fire after a restart or the reverse.
     */
    private void postRefresh(Runnable refresh, int delay) {
        handler.removeCallbacksAndMessages(null);
        if (refresh != null) {
            handler.postDelayed(refresh, delay);
        }
    }

    /**
     * @param items paged data
     */
    private void applyItems(List<ConverterItem> items, int pageMode) {
        // pageMode Integer.MIN_VALUE merges an auto-refresh result, 10 replaces the whole list and
        // 11 inserts a page at index getHeaderCount(). stopRefresh starts true and is cleared by
        // any addition, removal or replacement. Only when it stays true is stopRefreshRunnable
        // posted. A null list leaves it true, so the loop stops, and mode 10 always keeps it
        // running.
        boolean stopRefresh = true;
        if (items != null) {
            // Each unseen item goes before the first item with an older update time, which keeps
            // the list newest first. With times 300, 200, 100, an item at 250 lands at index 1,
            // and one older than all is appended.
            if (pageMode == Integer.MIN_VALUE) {
                final List<ConverterItem> newItems = new ArrayList<>();
                for (int i = 0; i < items.size(); i++) {
                    if (!adapter.getItems().contains(items.get(i))) {
                        newItems.add(items.get(i));
                    }
                }
                if (newItems.size() > 0) {
                    stopRefresh = false;
                    for (final ConverterItem newItem : newItems) {
                        final int itemCount = adapter.getItems().size();
                        boolean added = false;
                        for (int i = 0; i < itemCount; i++) {
                            final ConverterItem item = adapter.getItems().get(i);
                            if (item.getUpdateTime() < newItem.getUpdateTime()) {
                                adapter.getItems().add(i, newItem);
                                added = true;
                                break;
                            }
                        }
                        if (!added) {
                            adapter.getItems().add(newItem);
                        }
                    }
                }

                // Items missing from the fresh query are gathered first and removed after the
                // scan, so removals cannot shift indices while the loop is still reading.
                final SparseArray<ConverterItem> deletedItems = new SparseArray<>();
                final int count = adapter.getItems().size();
                for (int i = 0; i < count; i++) {
                    if (items.indexOf(adapter.getItems().get(i)) < 0) {
                        stopRefresh = false;
                        deletedItems.put(deletedItems.size(), adapter.getItems().get(i));
                    }
                }
                if (deletedItems.size() > 0) {
                    for (int i = 0; i < deletedItems.size(); i++) {
                        adapter.getItems().remove(deletedItems.valueAt(i));
                    }
                }

                // If nothing was added or removed, replacements alone decide whether to stop.
                // Otherwise replacements are still applied, but the loop keeps running and the
                // list view's h(0) is called.
                if (stopRefresh) {
                    stopRefresh = updateAdapterItems(items);
                } else {
                    updateAdapterItems(items);
                    RecyclerView recyclerView = ReferenceUtil.get(recyclerViewRef);
                    if (recyclerView != null) {
                        recyclerView.h(0);
                    }
                }
            }
            if (pageMode == 10) {
                adapter.getItems().clear();
                adapter.getItems().addAll(items);
                stopRefresh = false;
            }
            if (pageMode == 11) {
                // Here the result of updateAdapterItems alone decides whether the loop stops.
                adapter.getItems().addAll(adapter.getHeaderCount(), items);
                stopRefresh = updateAdapterItems(items);
            }
        }

        if (stopRefresh) {
            postRefresh(stopRefreshRunnable, refreshDelay);
        }

        // The next delay is the time since the last refresh began, at least 1000 ms: 2500 ms ago
        // gives 2500, and 400 ms ago gives 1000. The stop posted above still uses the previous
        // value.
        refreshDelay = Math.max((int) (System.currentTimeMillis() - lastRefreshTime), 1000);
    }

    public void onClearFailClick(View view) {
        clearItems(view.getContext(), 2);
        AnalyticsManager.getInstance().recordEvent(14, "clearfail");
    }

    /**
     * clearTyp 0 deletes every non-converting record, 1 deletes those whose isExist is false after
     * ConvertItemUtils.refresh, and 2 deletes those whose state is not Integer.MIN_VALUE. A
     * non-cancelable dialog covers the work. onPostExecute restarts the refresh loop and shows the
     * same toast whether or not a DAO was found.
     */
    private void clearItems(Context context, final int clearTyp) {
        LoadingDialog.Builder loadingBuilder = new LoadingDialog.Builder();
        loadingBuilder.setContext(context);
        loadingBuilder.setCancelable(false);
        final LoadingDialog dialog = loadingBuilder.build();
        dialog.show();


        DatabaseSession.getInstance(context).execute(new DatabaseTask<Boolean>() {
            @Override
            public Boolean doInBackground(DatabaseSession databaseSession) {
                final AbstractDao dao = databaseSession.getDao();
                boolean ret = false;
                if (dao != null) {
                    final List<ConverterItem> converterItemList = dao.queryBuilder().list();
                    List<ConverterItem> converterItemsDel = new ArrayList<>();
                    for (ConverterItem item : converterItemList) {
                        // Records still converting are kept under every clear type.
                        if (ConverterItem.isConverting(item.getState())) {
                            continue;
                        }
                        if (clearTyp == 0) {
                            converterItemsDel.add(item);
                        } else if (clearTyp == 1) {
                            ConvertItemUtils.refresh(item);
                            if (!item.isExist()) {
                                converterItemsDel.add(item);
                            }
                        } else if (clearTyp == 2) {
                            if (item.getState().intValue() != Integer.MIN_VALUE) {
                                converterItemsDel.add(item);
                            }
                        }
                    }

                    if (!converterItemsDel.isEmpty()) {
                        // Deletes in one transaction and is skipped when nothing matched.
                        dao.deleteInTx(converterItemsDel);
                    }
                    ret = true;
                }
                return ret;
            }

            @Override
            public void onPostExecute(DatabaseSession databaseSession, Boolean ret) {
                // 从头再来一遍，重新统计
                startRefreshing();
                dialog.dismiss();
                ToastUtil.showToast(getApplication(), 2131690328);
            }
        });
    }

    public void onClearAllClick(View view) {
        clearItems(view.getContext(), 0);
        AnalyticsManager.getInstance().recordEvent(14, "clearall");
    }


    // auto refresh
    private long lastRefreshTime = 0;
    /**
     * Starts at 1000 ms; applyItems recomputes it after each merge.
     */
    private int refreshDelay = 1000;
    /**
     * Ends the loop without rescheduling if there is no database session. Otherwise it queries
     * from offset 0 with at least getHeaderCount() rows, so the fresh list covers what is shown,
     * and reschedules itself at once without waiting for the result. A later applyItems may
     * replace that queued run with a stop.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            if (DatabaseSession.getInstance(null) == null) return;
            lastRefreshTime = System.currentTimeMillis();
            b.a.a.e.f_2.a("converter", "Refresh adapter ...");
            ConverterQuery.query(new ConverterQuery.PDFConverterQueryResult() {
                @Override
                public void onQueryDone(List<ConverterItem> converterItems) {
                    applyItems(converterItems, Integer.MIN_VALUE);
                }
            }, 0, Math.max(adapter.getHeaderCount(), 10));

            postRefresh(refreshRunnable, refreshDelay);
        }
    };

    /**
     * Tells the adapter to stop and discards anything queued, including a refresh posted after
     * this stop was scheduled.
     */
    private Runnable stopRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            b.a.a.e.f_2.a("converter", "Stop refresh adapter ...");
            adapter.stopAutoRefresh();
            handler.removeCallbacksAndMessages(null);
        }
    };

    /**
     * Restarts the refresh loop when a conversion is about to begin (after the current delay) or
     * begins (immediately), even if an earlier stop had ended it.
     */
    ConvertCallbacks.Listener convertListener = new ConvertCallbacks.Listener() {
        @Override
        public void onPreStart() {
            postRefresh(refreshRunnable, refreshDelay);
        }

        @Override
        public void onStart(final ConvertTask task) {
            postRefresh(refreshRunnable, 0);
        }
    };

    /**
     * The no-argument Handler binds to the looper of the thread that builds the view model, so
     * construction must happen on a looper thread such as the main one. The runnables above only
     * touch it when they run, after this field is set.
     */
    private final Handler handler = new Handler();


    @Override
    public int onPageLoaded(@NonNull RecyclerView recyclerView, int mode, @NonNull List<ConverterItem> pageItems) {
        if (ReferenceUtil.get(recyclerViewRef) == null) {
            recyclerViewRef = new SoftReference<>(recyclerView);
        }
        lastRefreshTime = System.currentTimeMillis();
        int status = 3;
        final int totalItems = adapter.getItems().size();
        boolean exceed = false;
        // In mode 11 the page is trimmed from its end so the adapter holds at most 100 items: with
        // 95 loaded and a page of 10, five are dropped and exceed becomes true.
        while (mode == 11
                && pageItems.size() + totalItems > 100) {
            pageItems.remove(pageItems.size() - 1);
            exceed = true;
        }
        // Status becomes 4 when the page is shorter than 10 or was trimmed, and stays 3 otherwise.
        if (pageItems.size() < 10 || exceed) {
            status = 4;
        }
        applyItems(pageItems, mode);
        postRefresh(refreshRunnable, refreshDelay);
        return status;
    }

    @Override
    public void showStatus(@Nullable View statusView, int status) {
        // Status codes 2, 4 and 5 pick their own string, any other keeps the default, and a null
        // statusView skips the update.
        int textResId = 2131690333;
        switch (status) {
            case 2:
                textResId = 2131690336;
                break;
            case 4:
                textResId = 2131690334;
                break;
            case 5:
                textResId = 2131690332;
                break;
        }
        if (statusView != null) {
            TextView textView = statusView.findViewById(R.id.page_load_status);
            textView.setText(textResId);
        }
    }
}
