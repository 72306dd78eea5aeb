package cn.norvavio.pdf.pay.view.widget.dialog;

/**
 * Callbacks from PayBottomSheetDialog; the dialog calls dismiss() after either one returns.
 */
public interface PayOptionListener {

    /**
     * click tm pay
     */
    void onTmPayClick();

    /**
     * click google pay
     */
    void onGooglePayClick();
}
