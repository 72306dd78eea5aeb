package cn.norvavio.pdf.viewer.reader;

import cn.norvavio.moffice.pdf.core.std.BitmapManager;
import cn.norvavio.pdf.viewer.hyperlink.lifecycle.ReaderComponent;

/**
 * Holds the reader's rendering for as long as the reader is open: on detach, the render view lets
 * go of its page bitmaps.
 */
public class RenderManager extends ReaderComponent {

    private static volatile RenderManager instance;

    public static RenderManager getInstance() {
        if (instance == null) {
            synchronized (RenderManager.class) {
                if (instance == null) {
                    instance = new RenderManager();
                }
            }
        }
        return instance;
    }

    @Override
    protected void onDetach() {
        if (reader != null && reader.getReaderController() != null) {
            reader.getReaderController().getRenderView().setDocument(null);
        }
        instance = null;
    }
}
