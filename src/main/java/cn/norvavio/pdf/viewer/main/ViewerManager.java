/*
 * Holds the one instance that reader parts use to reach the open reader, its ReaderConfig and
 * render view, all taken from the reader field of ReaderComponent. Each getter gives null while
 * there is no reader.
 */
package cn.norvavio.pdf.viewer.main;

import cn.norvavio.pdf.viewer.BasePDFReader;
import cn.norvavio.pdf.viewer.hyperlink.lifecycle.ReaderComponent;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;

/**
 * Gives the reader's parts the reader that is open: its screen (ReaderConfig) and render view.
 */
public class ViewerManager extends ReaderComponent {

    private static volatile ViewerManager instance;

    public static ViewerManager getInstance() {
        // Double-checked locking: volatile on instance and the second check inside the lock make
        // one instance for concurrent callers.
        if (instance == null) {
            synchronized (ViewerManager.class) {
                if (instance == null) {
                    instance = new ViewerManager();
                }
            }
        }
        return instance;
    }

    public BasePDFReader getCurrentActivity() {
        return reader;
    }

    public ReaderConfig getReaderConfig() {
        return reader == null ? null : reader.getReaderController();
    }

    public PDFRenderView getRenderView() {
        ReaderConfig config = getReaderConfig();
        return config == null ? null : config.getRenderView();
    }

    @Override
    protected void onDetach() {
        // Detaching drops the instance, so the next getInstance makes a new one.
        instance = null;
    }
}
