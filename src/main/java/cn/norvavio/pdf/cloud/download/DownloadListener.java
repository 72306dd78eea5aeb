/*
 * Receives progress in kilobytes and the final result from the AsyncTask download routes.
 */
package cn.norvavio.pdf.cloud.download;

import java.io.File;

public interface DownloadListener {
    void onError(Exception e);
    void onProgress(long downloaded);
    void onSuccess(File file);
}
