package cn.norvavio.pdf.viewer.main;

import android.view.ViewGroup;

import cn.norvavio.pdf.viewer.BasePDFReader;
import cn.norvavio.pdf.viewer.R;
import cn.norvavio.pdf.viewer.common.PDFFrameLayout;
import cn.norvavio.pdf.viewer.document.DocumentManager;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;
import cn.norvavio.pdf.viewer.reader.PDFRenderView_Logic;
import cn.norvavio.pdf.viewer.shell.annotation.widget.PDFAnnotationView;

/**
 * The reader's screen: its content view (pdf_reader_layout) with the render view, built when the
 * reader is created, and the file it opens once its components are registered.
 */
public class ReaderConfig {

    private final BasePDFReader reader;
    private final PDFFrameLayout contentView;
    private final PDFRenderView renderView;
    private final String filePath;

    public ReaderConfig(BasePDFReader reader, String filePath) {
        this.reader = reader;
        this.filePath = filePath;
        reader.setContentView(R.layout.pdf_reader_layout);
        this.contentView = reader.findViewById(R.id.pdf_reader_content);
        this.renderView = reader.findViewById(R.id.pdf_render_view);
    }

    public BasePDFReader getReader() {
        return reader;
    }

    public PDFFrameLayout getContentView() {
        return contentView;
    }

    public PDFRenderView getRenderView() {
        return renderView;
    }

    public PDFRenderView_Logic getRenderLogic() {
        return renderView;
    }

    /** Where the reader's buttons over the pages go: their own layer, or the content view. */
    public ViewGroup getAttachedContainer() {
        ViewGroup container = reader.findViewById(R.id.pdf_render_attached_view);
        return container != null ? container : contentView;
    }

    /** The annotation view over the pages, when the screen has one. */
    public PDFAnnotationView getAnnotationView() {
        return reader.findViewById(R.id.pdf_annotation_view);
    }

    /** Lays the pages out again, after a configuration change. */
    public void refresh() {
        renderView.refresh();
    }

    /** The reader's components are registered: opens the file, or closes a reader without one. */
    public void onReady() {
        if (filePath == null) {
            reader.finish();
            return;
        }
        DocumentManager.getInstance().openDocument(filePath);
    }
}
