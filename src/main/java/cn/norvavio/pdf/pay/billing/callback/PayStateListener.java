/*
 * Progress events of a purchase or restore, all of which PayController sends.
 */
package cn.norvavio.pdf.pay.billing.callback;

public interface PayStateListener {
    void onPayError(int code, String message);

    void onPaySuccess();

    void onPurchaseStart();

    void onQueryEnd();

    void onQueryStart();
}
