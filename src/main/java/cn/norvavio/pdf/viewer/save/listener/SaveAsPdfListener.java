package cn.norvavio.pdf.viewer.save.listener;

import cn.norvavio.moffice.pdf.core.io.PdfSaver;

/**
 * Turns the save controller's callbacks into the save-as screen's: a written copy goes to
 * onSaveFinished when it is staged for a cloud upload, else to onComplete.
 */
public class SaveAsPdfListener implements PdfSaver.SaveListener {

    private final SaveAsListener listener;
    private boolean cloudTarget;
    private String sourcePath;

    public SaveAsPdfListener(SaveAsListener listener) {
        this.listener = listener;
    }

    public void setCloudTarget(boolean cloudTarget) {
        this.cloudTarget = cloudTarget;
    }

    public void setSourcePath(String sourcePath) {
        this.sourcePath = sourcePath;
    }

    @Override
    public void onSaveStart() {
        listener.onBegin();
    }

    @Override
    public void onSaveProgress(float progress) {
        listener.onProgress((int) (progress * 100));
    }

    /** A save that names no path wrote the source file itself. */
    @Override
    public void onSaveSuccess(String path) {
        String written = path != null ? path : sourcePath;
        if (cloudTarget) {
            listener.onSaveFinished(written);
        } else {
            listener.onComplete(written);
        }
    }

    @Override
    public void onSaveCancel() {
        listener.onInterrupt();
    }

    @Override
    public void onSaveFail(int code, String message) {
        listener.onError(code);
    }
}
