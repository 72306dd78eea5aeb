/*
 * Reports the result of a file operation: two strings on success, or a message on failure.
 */
package cn.norvavio.pdf.cloud.filelist;

public interface OperationCallback {

    void onSuccess(String filePath, String newFilePath);

    void onFailure(String errorMsg);
}
