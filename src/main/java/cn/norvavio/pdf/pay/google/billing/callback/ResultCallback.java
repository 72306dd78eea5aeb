/*
 * Receives a bare result code and message.
 */
package cn.norvavio.pdf.pay.google.billing.callback;

public interface ResultCallback {
    void onResult(int code, String message);
}
