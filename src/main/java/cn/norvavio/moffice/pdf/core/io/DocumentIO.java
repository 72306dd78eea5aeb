package cn.norvavio.moffice.pdf.core.io;

/**
 * Writes a document to a file.
 */
public interface DocumentIO {

    /** Saves the document, with its changes, to path; true on success. */
    boolean save(String path);

    void dispose();
}
