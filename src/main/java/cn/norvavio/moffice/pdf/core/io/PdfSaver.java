package cn.norvavio.moffice.pdf.core.io;

/**
 * Saving a document to its file.
 */
public final class PdfSaver {

    private PdfSaver() {
    }

    /** Follows a save: start, progress (0..1), then success (the path written), cancel or failure. */
    public interface SaveListener {
        void onSaveStart();

        void onSaveProgress(float progress);

        void onSaveSuccess(String path);

        void onSaveCancel();

        void onSaveFail(int code, String message);
    }
}
