/*
 * Single callback that signals an action has finished and carries no result.
 */
package cn.norvavio.pdf.pay.billing.callback;

public interface ActionCallback {
    void onDone();
}
