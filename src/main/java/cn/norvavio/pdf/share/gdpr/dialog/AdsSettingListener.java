/*
 * Callbacks the ads-setting dialog fires for its switches and its buttons.
 */
package cn.norvavio.pdf.share.gdpr.dialog;

public interface AdsSettingListener {

    void onAgree();

    void onPrivacyClick();

    void onOtherChanged(boolean isChecked);

    void onTermsClick();

    void onFacebookChanged(boolean isChecked);

    void onGoogleChanged(boolean isChecked);
}
