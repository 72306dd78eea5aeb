package cn.norvavio.pdf.lib.select;

public class TextPage {

    public TextPage() {
    }

    /**
     * Implemented in native code, so the native library must be loaded before the first call.
     */
    public static native int nCharCount(long handle);

}
