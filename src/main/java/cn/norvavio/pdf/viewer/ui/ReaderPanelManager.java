/*
 * Process-wide holder of the ImmersionHelper that tracks toolbar visibility, passing the helper's
 * visibility changes on to registered listeners. The helper is built on first use from the reader
 * held by ReaderComponent. onDetach drops the listeners, the helper and the singleton, so the next
 * getInstance starts fresh.
 */
package cn.norvavio.pdf.viewer.ui;

import java.util.ArrayList;

import cn.norvavio.pdf.share.util.immersion.ImmersionHelper;
import cn.norvavio.pdf.viewer.hyperlink.lifecycle.ReaderComponent;

public class ReaderPanelManager extends ReaderComponent implements ImmersionHelper.VisibilityListener {

    private ArrayList<ImmersionHelper.VisibilityListener> listeners;

    private ImmersionHelper autoHideController;

    private static ReaderPanelManager instance;
    /**
     * Creates the instance under the class lock on first use, or again after onDetach has cleared
     * it.
     */
    public static ReaderPanelManager getInstance() {

        if (instance == null) {
            synchronized (ReaderPanelManager.class) {
                if (instance == null) {
                    instance = new ReaderPanelManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        // Listeners are called in registration order, and a listener added twice is called twice.
        if (null != listeners) {
            for (ImmersionHelper.VisibilityListener listener : listeners) {
                listener.onVisibilityChanged(visible);
            }
        }
    }

    @Override
    protected void onDetach() {
        if (null != listeners) {
            listeners.clear();
        }
        listeners = null;
        autoHideController = null;
        instance = null;
    }

    public void addListener(ImmersionHelper.VisibilityListener v) {
        if (null == listeners) {
            listeners = new ArrayList<>();
        }
        listeners.add(v);
    }

    /**
     * Still returns null while the component has no reader, because createController then does
     * nothing.
     */
    public ImmersionHelper getController() {
        if (null == autoHideController) {
            createController();
        }
        return autoHideController;
    }

    public void createController() {
        if (null == reader) {
            return;
        }
        // Passing itself as the listener routes the helper's visibility changes through
        // onVisibilityChanged.
        autoHideController = new ImmersionHelper(reader, 3, 2, this);
    }

    /**
     * False when no controller has been built yet.
     */
    public boolean isActive() {
        return autoHideController != null && autoHideController.isVisible();
    }

    public void removeListener(ImmersionHelper.VisibilityListener v) {
        if (null != listeners) {
            // Removes only the first occurrence of a listener that was added more than once.
            listeners.remove(v);
        }
    }
}
