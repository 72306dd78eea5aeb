/*
 * Receives the three outcomes EditorPayHelper derives from payment results.
 */
package cn.norvavio.pdf.pay.view.editor.utils;

public interface PayResultCallback {

    void onPaySuccess();

    void onBillingRequired();

    void onPayCanceled();
}
