package cn.norvavio.moffice.pdf.core.std;

/**
 * Lets a running render be paused between its time slices.
 */
public interface RenderSuspender {
    void pause();

    long getNativePointer();

    void destroy();
}
