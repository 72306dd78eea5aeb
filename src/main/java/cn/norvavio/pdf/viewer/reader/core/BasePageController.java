/*
 * Tracks page-load callbacks for a page controller. It keeps a set of lasting listeners that
 * notifyListeners tells about every load result, and one pending callback that bindRenderer stores
 * and notifySingleListener fires. Subclasses supply page lookup and call these notify methods as
 * loads finish; dispose empties and drops both.
 */
package cn.norvavio.pdf.viewer.reader.core;

import java.util.ArrayList;

import cn.norvavio.pdf.viewer.reader.layout.Attributes;

public abstract class BasePageController implements PageController {

    private ArrayList<LoadCallback> listeners = new ArrayList<>();
    private LoadCallback loadCallback;

    private int currentIndex;

    private boolean busy;

    /**
     * Tells each registered listener, in the order they were added, about the same result for
     * pageIndex.
     */
    protected void notifyListeners(int pageIndex, boolean success) {
        if (listeners != null && listeners.size() > 0) {
            for (LoadCallback listener : listeners) {
                if (!success) {
                    listener.onLoadFailure(pageIndex);
                } else {
                    listener.onLoadSuccess(pageIndex);
                }
            }
        }
    }

    protected void setState(int pageIndex, boolean inProgress) {
        currentIndex = pageIndex;
        busy = inProgress;
    }

    /**
     * The pending callback is cleared only after a success, so after a failure it stays bound and
     * also hears the next result.
     */
    protected void notifySingleListener(int pageIndex, boolean success) {
        if (loadCallback == null) {
            return;
        }
        if (!success) {
            loadCallback.onLoadFailure(pageIndex);
        } else {
            loadCallback.onLoadSuccess(pageIndex);
            loadCallback = null;
        }
    }

    @Override
    public void addListener(LoadCallback listener) {
        // Duplicates, as judged by equals, are ignored, so a listener is called once per result.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void bindRenderer(Attributes t, LoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    /**
     * Shows the page that attributes name (as bindRenderer does); returns the page shown, 0 when
     * there is none.
     */
    public int navigate(Attributes attributes, LoadCallback callback) {
        // Here bindRenderer only stores the callback; the returned index is whatever the
        // subclass's getCurrentPageIndex reports right after.
        bindRenderer(attributes, callback);
        return getCurrentPageIndex();
    }

    @Override
    public void removeListener(LoadCallback listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    @Override
    public void dispose() {
        listeners.clear();
        listeners = null;
        loadCallback = null;
        setState(0, false);
    }

}
