/*
 * Payment result callback. EmptyPayListener stubs failure and cancel, so subclasses need only
 * implement onPaySuccess.
 */
package cn.norvavio.pdf.pay.view.editor.listener;

public interface PayListener {

    void onPaySuccess();

    void onPayFailed();

    void onPayCancel();

    abstract class EmptyPayListener implements PayListener {

        @Override
        public void onPayFailed() {}

        @Override
        public void onPayCancel() {}
    }
}
