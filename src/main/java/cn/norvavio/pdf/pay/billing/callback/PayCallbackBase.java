/*
 * Empty marker type with no methods, which ItemActionListener extends.
 */
package cn.norvavio.pdf.pay.billing.callback;

public interface PayCallbackBase {
}
