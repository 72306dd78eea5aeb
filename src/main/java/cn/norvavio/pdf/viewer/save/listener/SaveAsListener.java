package cn.norvavio.pdf.viewer.save.listener;

/**
 * The save-as screen's view of one save: begin, progress in percent, the written file (local
 * targets) or the staged file to upload (cloud targets), interruption and errors.
 */
public interface SaveAsListener {
    void onBegin();

    void onProgress(int percent);

    void onComplete(String filePath);

    void onSaveFinished(String path);

    void onInterrupt();

    void onError(int code);
}
