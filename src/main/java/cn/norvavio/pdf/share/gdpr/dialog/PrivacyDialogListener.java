/*
 * Callbacks for the accept and reject buttons of the reject-confirmation dialog.
 */
package cn.norvavio.pdf.share.gdpr.dialog;

public interface PrivacyDialogListener {

    void onAccept();

    void onReject();
}
