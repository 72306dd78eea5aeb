/*
 * Callbacks a save-as task uses to report begin, progress, interruption, errors and the saved
 * path.
 */
package cn.norvavio.pdf.viewer.saveas.task;

public interface SaveAsTaskListener {
    void onSuccess(String path);

    void onSaveAsNew(String path);

    void onProgress(int progress);

    void onInterrupted();

    void onError(int errCode);

    void onBegin();
}
