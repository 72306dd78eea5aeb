/*
 * Drives a document list from three observable flags: ready, refreshing and loadingMore. Callbacks
 * on the flags chain into each other, so setting ready to true, or a swipe calling onRefresh, ends
 * in loadDocuments. That method runs the DocumentSource query on a TaskExecutor worker, hands the
 * list to the source's publish on the main thread and then clears all three flags. The adapter's
 * loading flag is set around the query, and a source must be set before any load does anything.
 */
package cn.norvavio.pdf.document.fileBrowse.viewModel;

import android.app.Application;
import androidx.lifecycle.AndroidViewModel;
import androidx.databinding.Observable;
import androidx.databinding.ObservableBoolean;
import androidx.annotation.NonNull;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import base.lib.common.utils.task.TaskExecutor;

import cn.norvavio.pdf.document.fileBrowse.adapter.BaseDocumentAdapter;
import cn.norvavio.pdf.document.fileBrowse.DocumentItem;
import cn.norvavio.pdf.share.util.ThreadHelper;

import java.util.List;

public class DocumentViewModel<T extends BaseDocumentAdapter> extends AndroidViewModel implements
        SwipeRefreshLayout.OnRefreshListener {
    public ObservableBoolean ready = new ObservableBoolean(false);
    public ObservableBoolean loadingMore = new ObservableBoolean(false);
    public ObservableBoolean refreshing = new ObservableBoolean(false);
    private boolean firstLoad = true;
    private final T adapter;
    private DocumentSource source;

    public DocumentViewModel(@NonNull Application application, @NonNull T adapter) {
        super(application);
        this.adapter = adapter;
        // Setting refreshing to true is what starts a refresh load: this callback calls onRefresh,
        // which then sees the flag set and goes straight to loadDocuments.
        refreshing.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                if (refreshing.get()) {
                    onRefresh();
                }
            }
        });
        // A rising loadingMore leads to reloadFromStart; the flag is cleared again once the load
        // publishes.
        loadingMore.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                if (loadingMore.get()) {
                    reloadFromStart();
                }
            }
        });
        ready.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                if (ready.get()) {
                    // 第一次就绪时触发刷新, 之后触发重新加载
                    if (firstLoad) {
                        loadingMore.set(false);
                        refreshing.set(true);
                        firstLoad = false;
                    } else {
                        // Clearing refreshing before raising loadingMore sends every load after
                        // the first through reloadFromStart rather than onRefresh.
                        refreshing.set(false);
                        loadingMore.set(true);
                    }
                }
            }
        });
    }

    /**
     * 查询文档并发布结果, 之后重置所有状态
     */
    private void loadDocuments(boolean refresh) {
        // Without a source nothing is queried, and whichever flags were raised stay raised.
        if (source != null) {
            TaskExecutor.execute(() -> {
                adapter.setLoading(true);
                List list = source.queryDocuments();
                // publish and the flag resets run on the main thread; clearing ready here means
                // the next true on ready is a change again and fires its callback.
                ThreadHelper.getInstance().runOnMainThread(() -> {
                    source.publish(list);
                    loadingMore.set(false);
                    refreshing.set(false);
                    ready.set(false);
                });

                // This runs on the worker right after the main-thread work is posted, so it does
                // not wait for publish to finish.
                adapter.setLoading(false);
            });
        }
    }

    private void reloadFromStart() {
        loadDocuments(true);
    }

    public T getAdapter() {
        return adapter;
    }

    public <D extends DocumentItem> void setSource(DocumentSource<D> source) {
        this.source = source;
    }

    @Override
    public void onRefresh() {
        // A swipe arrives with refreshing still false: setting it fires the refreshing callback,
        // which re-enters onRefresh with the flag true and loads. A call made with the flag
        // already true loads directly.
        if (!refreshing.get()) {
            refreshing.set(true);
        } else {
            loadDocuments(false);
        }
    }

    public interface DocumentSource<D extends DocumentItem> {
        List<D> queryDocuments();

        void publish(List<D> documents);
    }
}
