package cn.norvavio.moffice.pdf.core.outline;

import cn.norvavio.moffice.pdf.core.std.PDFDocument;

/**
 * A place in a document: a page and, where the document gives them, the point and zoom to show.
 */
public class PDFDestination {

    private final long handle;
    private final PDFDocument document;

    public PDFDestination(long handle, PDFDocument document) {
        this.handle = handle;
        this.document = document;
    }

    /**
     * The page's one-based number, as the read modes' attributes take it; 0 when the destination
     * names no page of this document.
     */
    public int getPageIndex() {
        return kwopdf.KwoOutline.getDestinationPageIndex(handle) + 1;
    }

    /** {left, top, zoom} in page units, each NaN when not given; null for no destination. */
    public float[] getLocation() {
        return kwopdf.KwoOutline.getDestinationLocation(handle);
    }
}
