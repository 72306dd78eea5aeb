package cn.norvavio.moffice.pdf.core;

/**
 * Out-parameter of the engine: it receives the handle of a document, page, outline or search that
 * an engine call creates. value() is 0 until the engine sets it.
 */
public class NativeHandle {

    private long value;

    public long value() {
        return value;
    }

    public void setValue(long value) {
        this.value = value;
    }
}
