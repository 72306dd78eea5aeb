package cn.norvavio.moffice.pdf.core.std;

/**
 * Told once a page's render tasks have stopped.
 */
public interface DoneCallback {
    void onDone();
}
