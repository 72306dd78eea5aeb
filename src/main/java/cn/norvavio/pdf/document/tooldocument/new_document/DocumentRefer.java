package cn.norvavio.pdf.document.tooldocument.new_document;

/**
 * Where the document being opened came from (e.g. "third_" plus the picker app's package), set
 * when the entry is tapped and read back when the open is reported.
 */
public final class DocumentRefer {
    private static String refer = "";

    private DocumentRefer() {
    }

    public static void setRefer(String value) {
        refer = value;
    }

    public static String getRefer() {
        return refer;
    }
}
