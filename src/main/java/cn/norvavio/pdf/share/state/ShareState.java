package cn.norvavio.pdf.share.state;

/**
 * State of this run that several screens read.
 */
public final class ShareState {

    /** The app was opened with a file from another app. */
    public static boolean hasExternalFile;

    private ShareState() {
    }
}
