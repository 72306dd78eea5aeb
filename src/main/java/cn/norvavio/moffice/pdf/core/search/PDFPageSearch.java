package cn.norvavio.moffice.pdf.core.search;

/**
 * A text search over one page, on the engine's search handle.
 */
public class PDFPageSearch {

    private long handle;
    private final int pageNumber;

    public PDFPageSearch(long handle, int pageNumber) {
        this.handle = handle;
        this.pageNumber = pageNumber;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public void close() {
        if (handle != 0) {
            kwopdf.KwoText.closeSearch(handle);
            handle = 0;
        }
    }
}
