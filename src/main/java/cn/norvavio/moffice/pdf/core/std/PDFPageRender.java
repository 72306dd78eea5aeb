package cn.norvavio.moffice.pdf.core.std;

/**
 * A render that runs on the calling thread (a direct-render PageCallback) rather than on the
 * background executor. It is not pooled.
 */
public class PDFPageRender extends PDFPageRaster {

    public static PDFPageRender obtain(PDFPage page, PageCallback callback) {
        PDFPageRender render = new PDFPageRender();
        render.init(page, callback);
        return render;
    }

    @Override
    public void release() {
        reset();
    }
}
