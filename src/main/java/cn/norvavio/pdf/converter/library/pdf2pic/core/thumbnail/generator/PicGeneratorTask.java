package cn.norvavio.pdf.converter.library.pdf2pic.core.thumbnail.generator;

/**
 * One export of PDF pages to pictures, run on a background thread and cancellable from another.
 */
public interface PicGeneratorTask<T> {

    /**
     * @return the result, or null when cancelled
     * @throws InterruptedException when the thread was interrupted
     */
    T generate() throws Exception;

    void cancel();
}
