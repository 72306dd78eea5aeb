/*
 * Drives list loading for a document adapter through three observable RefreshEntry states, and
 * setPageState(true) is the entry point. Its callback sets refreshState to true on the first
 * request and loadState to true on later ones, and each of those callbacks leads to startRefresh.
 * startRefresh runs loadData on BackgroundExecutor, which reads the DataSource's items off the
 * main thread and posts applyData to the main thread. There setItems receives the items and all
 * three states return to false. Nothing loads until setDataSource has been called.
 */
package cn.norvavio.pdf.document.fileBrowse.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.databinding.Observable;
import androidx.databinding.ObservableParcelable;
import androidx.lifecycle.AndroidViewModel;

import cn.norvavio.base.util.thread.BackgroundExecutor;
import cn.norvavio.pdf.document.entites.RefreshEntry;
import cn.norvavio.pdf.document.fileBrowse.TypedItem;
import cn.norvavio.pdf.document.fileBrowse.adapter.BaseDocumentAdapter;
import cn.norvavio.pdf.share.ui.widgets.refresh.KSwipeRefreshLayout;
import cn.norvavio.pdf.share.util.MainHandler;

import java.util.List;

public class BrowseViewModel<T extends BaseDocumentAdapter> extends AndroidViewModel implements KSwipeRefreshLayout.OnRefreshListener {

    public boolean refreshing;
    /**
     * Each setter stores a new RefreshEntry, so the callbacks fire on every call even when the
     * flag and code repeat.
     */
    public ObservableParcelable<RefreshEntry> pageState = new ObservableParcelable<>();
    public ObservableParcelable<RefreshEntry> refreshState = new ObservableParcelable<>();
    public ObservableParcelable<RefreshEntry> loadState = new ObservableParcelable<>();
    private DataSource dataSource;
    private boolean firstLoad = true;
    private final T adapter;

    /**
     * getItems is called on a background thread and setItems on the main thread, with the code
     * carried by the RefreshEntry that started the load.
     */
    public interface DataSource<D extends TypedItem> {
        List<D> getItems();
        void setItems(List<D> items, int type);
    }

    public BrowseViewModel(@NonNull Application application, @NonNull T adapter) {
        super(application);
        this.adapter = adapter;
        // States are reset before the callbacks below are attached, so construction starts no
        // load.
        resetStates();
        refreshState.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable observable, int i) {
                RefreshEntry entry = refreshState.get();
                if (entry != null && entry.isRefresh()) {
                    onRefresh();
                }
            }
        });

        loadState.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable observable, int i) {
                RefreshEntry entry = loadState.get();
                if (entry != null && entry.isRefresh()) {
                    startLoading(entry.getCode());
                }
            }
        });

        // The first page request shows the refresh indicator, later ones load silently
        pageState.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable observable, int i) {
                RefreshEntry entry = pageState.get();
                if (entry != null && entry.isRefresh()) {
                    int type = entry.getCode();
                    if (firstLoad) {
                        setLoadStateAt(false, type);
                        setRefreshStateAt(true, type);
                        firstLoad = false;
                    } else {
                        setRefreshStateAt(false, type);
                        setLoadStateAt(true, type);
                    }
                }
            }
        });
    }

    private void resetStates() {
        setPageState(false);
        setRefreshState(false);
        setLoadState(false);
    }

    private void applyData(List items, int type) {
        dataSource.setItems(items, type);
        resetStates();
    }

    private void loadData(int type) {
        // setLoading(false) runs on the background thread as soon as getItems returns, which can
        // be before the posted applyData has run.
        adapter.setLoading(true);
        final List items = dataSource.getItems();
        MainHandler.getInstance().post(() -> applyData(items, type));
        adapter.setLoading(false);
    }

    private void startRefresh(boolean load, int type) {
        // True when the request came through loadState, false when it came through refreshState.
        refreshing = load;
        // With no data source the request is dropped and the triggering state stays true until a
        // setter changes it.
        if (dataSource != null) {
            BackgroundExecutor.execute(() -> loadData(type));
        }
    }

    private void startLoading(int type) {
        startRefresh(true, type);
    }

    public T getAdapter() {
        return adapter;
    }

    public boolean isRefreshing() {
        RefreshEntry entry = refreshState.get();
        return entry != null ? entry.isRefresh() : false;
    }

    @Override
    public void onRefresh() {
        // A swipe while refreshState is false only sets it to true; the refreshState callback then
        // calls onRefresh again, which now sees true and starts the refresh.
        RefreshEntry entry = refreshState.get();
        if (entry != null && !entry.isRefresh()) {
            setRefreshStateAt(true, entry.getCode());
            return;
        }
        // A missing entry loads with code 0.
        startRefresh(false, entry != null ? entry.getCode() : 0);
    }

    public void setRefreshState(boolean refresh) {
        setRefreshStateAt(refresh, 0);
    }

    public void setRefreshStateAt(boolean refresh, int type) {
        refreshState.set(new RefreshEntry(refresh, type));
    }

    public <D extends TypedItem> void setDataSource(DataSource<D> dataSource) {
        this.dataSource = dataSource;
    }

    public void setPageState(boolean load) {
        // The plain setters use code 0.
        setPageStateAt(load, 0);
    }

    public void setPageStateAt(boolean load, int type) {
        pageState.set(new RefreshEntry(load, type));
    }

    public void setLoadState(boolean load) {
        setLoadStateAt(load, 0);
    }

    public void setLoadStateAt(boolean load, int type) {
        loadState.set(new RefreshEntry(load, type));
    }
}
