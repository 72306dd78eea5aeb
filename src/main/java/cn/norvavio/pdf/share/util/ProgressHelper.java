package cn.norvavio.pdf.share.util;

/** Progress of a transfer, in bytes done so far. */
public final class ProgressHelper {

    private ProgressHelper() {
    }

    public interface ProgressCallback {
        void updateProgress(long uploadSize);
    }
}
