package cn.norvavio.pdf.viewer.reader.controller.drawwindow;

import android.graphics.RectF;
import android.util.SparseArray;

import cn.norvavio.pdf.viewer.hyperlink.lifecycle.ReaderComponent;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;

import java.util.ArrayList;
import java.util.List;

/**
 * The draw window: the part of the render view that the reader's panels (tool bars, bottom bars)
 * leave uncovered. Each panel sets its region by its own id; a region above the window's middle
 * covers it from the top, one below from the bottom.
 */
public class DrawWindowManager extends ReaderComponent {

    private static volatile DrawWindowManager instance;

    private final SparseArray<RectF> regions = new SparseArray<>();
    private final List<DrawWindowListener> listeners = new ArrayList<>();

    public static DrawWindowManager getInstance() {
        if (instance == null) {
            synchronized (DrawWindowManager.class) {
                if (instance == null) {
                    instance = new DrawWindowManager();
                }
            }
        }
        return instance;
    }

    /** The render view's whole area, in its own pixels. */
    public RectF getWindowRect() {
        PDFRenderView view = reader == null || reader.getReaderController() == null ? null
                : reader.getReaderController().getRenderView();
        return view == null ? new RectF() : new RectF(0, 0, view.getWidth(), view.getHeight());
    }

    /** The window less the panels' regions. */
    public RectF getDrawWindowRect() {
        RectF window = getWindowRect();
        RectF draw = new RectF(window);
        for (int i = 0; i < regions.size(); i++) {
            RectF region = regions.valueAt(i);
            if (region.centerY() < window.centerY()) {
                draw.top = Math.max(draw.top, region.bottom);
            } else {
                draw.bottom = Math.min(draw.bottom, region.top);
            }
        }
        return draw;
    }

    public void setRegion(int id, RectF rect) {
        regions.put(id, new RectF(rect));
        RectF window = getWindowRect();
        RectF draw = getDrawWindowRect();
        for (DrawWindowListener listener : new ArrayList<>(listeners)) {
            listener.onDrawWindowUpdated(id, window, draw);
        }
    }

    public void addListener(DrawWindowListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(DrawWindowListener listener) {
        listeners.remove(listener);
    }

    @Override
    protected void onDetach() {
        regions.clear();
        listeners.clear();
        instance = null;
    }
}
