package cn.norvavio.pdf.login.web.model.bridge;

/**
 * What the account web pages (sign-up, forgot password, web sign-in) tell the app through the
 * "qing" JavaScript bridge; WebLoginViewModel carries each one out.
 */
public interface LoginWebListener {
    /** The page reached the sign-in callback URL; its session is to be exchanged for a login. */
    void onCallbackReceived(String url);

    void onUrlReceived(String url);

    void onLoginFinished();

    void onThirdPartyLoginRequested();

    void onClearCache();

    void openRegisterPage();

    void onPageClosed();

    void onOauthTokenReceived(String token);
}
