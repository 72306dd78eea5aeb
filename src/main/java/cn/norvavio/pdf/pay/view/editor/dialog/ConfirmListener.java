/*
 * No-argument callback that OptimizePayDialog calls from its limited-offer cancel button.
 */
package cn.norvavio.pdf.pay.view.editor.dialog;

public interface ConfirmListener {
    void onConfirm();
}
