package cn.norvavio.moffice.pdf.core.outline;

import cn.norvavio.moffice.pdf.core.std.PDFDocument;

/**
 * One entry of a document's outline (the root has no title), walked through its children and
 * siblings.
 */
public class PDFOutline {

    private final long handle;
    private final PDFDocument document;

    public PDFOutline(long handle, PDFDocument document) {
        this.handle = handle;
        this.document = document;
    }

    private PDFOutline wrap(long other) {
        return other == 0 ? null : new PDFOutline(other, document);
    }

    public String getTitle() {
        return kwopdf.KwoOutline.getTitle(handle);
    }

    /** Renames the entry; false when it can't be renamed. */
    public boolean setTitle(String title) {
        return kwopdf.KwoOutline.setTitle(handle, title);
    }

    /** Takes the entry, with its children, out of the outline; false when it can't be. */
    public boolean delete() {
        return kwopdf.KwoOutline.delete(handle);
    }

    public boolean isOpen() {
        return kwopdf.KwoOutline.isOpen(handle);
    }

    /** True when the title is name, ignoring surrounding spaces. */
    public boolean matchesTitle(String name) {
        String title = getTitle();
        return title != null && name != null && title.trim().equals(name.trim());
    }

    public boolean hasChildren() {
        return getFirstChild() != null;
    }

    public PDFOutline getFirstChild() {
        return wrap(kwopdf.KwoOutline.getFirstChild(handle));
    }

    public PDFOutline getLastChild() {
        return wrap(kwopdf.KwoOutline.getLastChild(handle));
    }

    public PDFOutline getNext() {
        return wrap(kwopdf.KwoOutline.getNext(handle));
    }

    public PDFOutline getPrevious() {
        return wrap(kwopdf.KwoOutline.getPrevious(handle));
    }

    /** Where the entry leads, or null when it leads nowhere in the document. */
    public PDFDestination getDestination() {
        long destination = kwopdf.KwoOutline.getDestination(handle);
        return destination == 0 ? null : new PDFDestination(destination, document);
    }
}
