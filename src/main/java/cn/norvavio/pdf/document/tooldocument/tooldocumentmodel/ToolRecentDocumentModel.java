/*
 * Loads recent documents through a pluggable DocumentSource and drives loading, refreshing and
 * loadingMore flags for data binding. The flags form a chain of callbacks: the first loading=true
 * takes the load-more route and later ones take the refresh route. Both routes end in
 * loadDocuments, which calls getDocuments, posts showDocuments through ThreadHelper and clears the
 * flags. setDocumentSource must be called before any load, or loadDocuments does nothing and the
 * flags stay true.
 */
package cn.norvavio.pdf.document.tooldocument.tooldocumentmodel;

import androidx.databinding.Observable;
import androidx.databinding.ObservableBoolean;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import b.a.a.e.k.a_2;

import cn.norvavio.pdf.document.fileBrowse.DocumentItem;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;
import cn.norvavio.pdf.share.ui.viewmodel.BaseViewModel;
import cn.norvavio.pdf.share.util.ThreadHelper;

import java.util.List;

public class ToolRecentDocumentModel extends BaseViewModel<BaseActivity> implements SwipeRefreshLayout.OnRefreshListener {

    private DocumentSource documentSource;
    public ObservableBoolean loading = new ObservableBoolean(false);
    public ObservableBoolean loadingMore = new ObservableBoolean(false);
    public ObservableBoolean refreshing = new ObservableBoolean(false);
    /**
     * Sends the first loading=true down the load-more route; it is cleared on that first pass and
     * never set back.
     */
    private boolean firstLoad = true;

    public ToolRecentDocumentModel(BaseActivity activity) {
        super(activity);
        // ObservableBoolean only notifies when its value actually changes, so each callback fires
        // once per false-to-true edge until the flag is cleared again.
        loadingMore.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                if (loadingMore.get()) {
                    onRefresh();
                }
            }
        });
        refreshing.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                if (refreshing.get()) {
                    refreshDocuments();
                }
            }
        });
        loading.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                if (loading.get()) {
                    if (firstLoad) {
                        loadingMore.set(true);
                        firstLoad = false;
                    } else {
                        refreshing.set(true);
                    }
                }
            }
        });
    }


    private void loadDocuments(boolean refresh) {
        if (documentSource != null) {
            a_2.a(() -> {
                List documents = documentSource.getDocuments();
                ThreadHelper.getInstance().post(() -> {
                    documentSource.showDocuments(documents);
                    if (refresh) {
                        refreshing.set(false);
                    } else {
                        loadingMore.set(false);
                    }
                    // Clearing loading last lets the next loading=true register as a change and
                    // start a new cycle.
                    loading.set(false);
                });
            });
        }
    }

    private void refreshDocuments() {
        loadDocuments(true);
    }


    @Override
    public void onRefresh() {
        // A swipe with loadingMore false sets it, and its callback calls onRefresh again, which
        // then loads; if loadingMore is already true, a load starts directly.
        if (!loadingMore.get()) {
            loadingMore.set(true);
        } else {
            loadDocuments(false);
        }
    }

    public <D extends DocumentItem> void setDocumentSource(DocumentSource<D> documentSource) {
        this.documentSource = documentSource;
    }


    public interface DocumentSource<D extends DocumentItem> {
        void showDocuments(List<D> docs);

        List<D> getDocuments();
    }
}
