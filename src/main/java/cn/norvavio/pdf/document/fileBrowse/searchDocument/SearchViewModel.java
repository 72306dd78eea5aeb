/*
 * View model for document search over the files of one type. init checks the type and registers a
 * callback with DatabaseController. Each time the database finishes, allDocuments is reloaded, and
 * queryText is re-notified 100 ms later so that observers can run the search again. search runs an
 * android.widget.Filter, which matches names ignoring case, optionally groups the matches by date,
 * sorts them and delivers them to the last callback passed in. init must be called before
 * searching, or fileType stays 0 and no listener is registered.
 */
package cn.norvavio.pdf.document.fileBrowse.searchDocument;

import android.app.Application;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.Filter;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableField;
import androidx.lifecycle.AndroidViewModel;

import cn.norvavio.pdf.document.common.db.controller.DatabaseController;
import cn.norvavio.pdf.document.download.whitelist.Callback;
import cn.norvavio.pdf.document.core.sort.DocumentComparators;
import cn.norvavio.pdf.document.entites.FileNode;
import cn.norvavio.pdf.document.fileBrowse.TypedItem;
import cn.norvavio.pdf.document.fileBrowse.item.group.DateGrouper;
import cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar;
import cn.norvavio.pdf.share.util.MainHandler;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public final class SearchViewModel extends AndroidViewModel implements KSToolbar.OnTextChangedListener {
    public ObservableField<Spanned> highlightedTitle = new ObservableField<>();
    public ObservableField<String> queryText = new ObservableField<>();
    private final SearchFilter filter = new SearchFilter();
    private final List<FileNode> allDocuments = new ArrayList<>();
    private final List<FileNode> filteredDocuments = new ArrayList<>();
    /**
     * Every finished database refresh replaces the cached document list.
     */
    private Callback documentChangeListener = new Callback() {
        @Override
        public void onFinish() {
            reloadDocuments();
        }
    };
    private SearchResultCallback resultCallback;
    private int fileType;
    private boolean groupByDate;

    public SearchViewModel(@NonNull Application application) {
        super(application);
    }

    private void notifyChange() {
        // notifyChange fires even when the text has not changed, so anything observing queryText
        // runs again against the new data.
        queryText.notifyChange();
    }

    private void reloadDocuments() {
        List<FileNode> fileNodeList = DatabaseController.getInstance().getFilesByType(fileType);
        // The lock keeps the filter's worker thread from iterating the list while it is being
        // rebuilt.
        synchronized (allDocuments) {
            allDocuments.clear();
            if (fileNodeList != null && fileNodeList.size() > 0) {
                allDocuments.addAll(fileNodeList);
            }
        }

        MainHandler.getInstance().postDelayed(this::notifyChange, 100L);
    }

    public void search(CharSequence keyword, SearchResultCallback resultCallback) {
        // Only the most recent callback receives results, because each call replaces the previous
        // one.
        this.resultCallback = resultCallback;
        filter.filter(keyword, null);
    }

    void init(int fileType, String highlightedText, boolean groupByDate) {
        this.groupByDate = groupByDate;
        this.fileType = fileType;
        // Only types 0 to 4 are accepted, and any other value throws before the listener is
        // registered.
        switch (fileType) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
                break;
            default:
                throw new IllegalArgumentException("Error exts");
        }
        DatabaseController.getInstance().addCallback(documentChangeListener);
        DatabaseController.getInstance().refresh();
    }

    @Override
    protected void onCleared() {
        resultCallback = null;
        // Unregisters the listener so the DatabaseController singleton stops reloading into this
        // cleared view model.
        DatabaseController.getInstance().removeCallback(documentChangeListener);
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        queryText.set(text.toString());
    }

    public interface SearchResultCallback {
        void onResults(List<TypedItem> results);
    }

    private class SearchFilter extends Filter {
        private boolean containsIgnoreCase(String src, CharSequence key) {
            return src.toLowerCase().contains(key.toString().toLowerCase());
        }

        @Override
        protected FilterResults performFiltering(CharSequence key) {
            FilterResults results = new FilterResults();
            // The shared result list is cleared at the start of every pass, and publishResults
            // checks its size later.
            filteredDocuments.clear();

            List<FileNode> filtered = new ArrayList<>();
            // An empty or null key matches nothing, so an empty query yields an empty result
            // rather than every document.
            if (!TextUtils.isEmpty(key)) {
                synchronized (allDocuments) {
                    for (int i = 0; i < allDocuments.size(); i++) {
                        FileNode node = allDocuments.get(i);
                        if (containsIgnoreCase(node.getName(), key)) {
                            filtered.add(node);
                        }
                    }
                }
            }

            if (groupByDate) {
                filteredDocuments.addAll(DateGrouper.group(filtered));
            } else {
                filteredDocuments.addAll(filtered);
            }

            // The default comparator sorts the final list, including whatever DateGrouper
            // returned.
            Collections.sort(filteredDocuments, DocumentComparators.defaultComparator());
            // The results carry a copy, so clearing filteredDocuments in a later pass does not
            // change lists already handed out.
            results.values = new ArrayList<>(filteredDocuments);
            results.count = filteredDocuments.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Results are dropped when their count no longer matches the shared list, which a
            // later filtering pass may have rebuilt in the meantime.
            if (resultCallback != null && results != null && results.count == filteredDocuments.size()) {
                if (results.values == null) {
                    return;
                }

                List<TypedItem> models = new ArrayList<>();
                models.addAll((Collection<? extends TypedItem>) results.values);
                resultCallback.onResults(models);
            }
        }
    }
}
