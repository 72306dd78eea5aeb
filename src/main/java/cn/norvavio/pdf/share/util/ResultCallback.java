package cn.norvavio.pdf.share.util;

/**
 * Receives one result of an asynchronous call.
 */
public interface ResultCallback<T> {
    void onResult(T result);
}
