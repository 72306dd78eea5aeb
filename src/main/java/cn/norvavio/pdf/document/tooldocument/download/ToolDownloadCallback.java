package cn.norvavio.pdf.document.tooldocument.download;

/**
 * Hears where a cloud file's local copy is, once it is current (cached or downloaded).
 */
public interface ToolDownloadCallback {
    void onDownloaded(String path);
}
