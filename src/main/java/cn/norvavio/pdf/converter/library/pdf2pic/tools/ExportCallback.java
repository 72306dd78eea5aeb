/*
 * Reports an export's outcome: a typed result on success, or a bare failure.
 */
package cn.norvavio.pdf.converter.library.pdf2pic.tools;

public interface ExportCallback<T> {
    void onSuccess(T result);
    void onFailed();
}
