/*
 * Exposes eight @JavascriptInterface methods to page JavaScript; each reads the model's current
 * listener at the time of the call and forwards to one listener method, doing nothing while no
 * listener is set. Because the listener is looked up per call, one set or replaced after the
 * bridge is built takes effect on the next call.
 */
package cn.norvavio.pdf.login.web.model.bridge;

import android.webkit.JavascriptInterface;

import cn.norvavio.pdf.login.web.model.WebLoginModel;

/**
 * The "qing" JavaScript interface of the account web pages. The page calls these methods on the
 * WebView's JavaScript thread; each one hands its message to the model's listener.
 */
public class QingJsBridge {
    /**
     * Shared with whatever code sets the listener; the bridge only reads it.
     */
    private final WebLoginModel model;

    public QingJsBridge(WebLoginModel model) {
        this.model = model;
    }

    @JavascriptInterface
    public void loginCallback(String url) {
        // Read once into a local so the null check and the call use the same reference even if
        // setListener runs on another thread between them.
        LoginWebListener listener = model.getListener();
        if (listener != null) {
            listener.onCallbackReceived(url);
        }
    }

    /**
     * A page's openUrl arrives as onUrlReceived.
     */
    @JavascriptInterface
    public void openUrl(String url) {
        LoginWebListener listener = model.getListener();
        if (listener != null) {
            listener.onUrlReceived(url);
        }
    }

    @JavascriptInterface
    public void loginFinish() {
        LoginWebListener listener = model.getListener();
        if (listener != null) {
            listener.onLoginFinished();
        }
    }

    @JavascriptInterface
    public void thirdPartyLogin() {
        LoginWebListener listener = model.getListener();
        if (listener != null) {
            listener.onThirdPartyLoginRequested();
        }
    }

    /**
     * A page's registerSuccess is forwarded as onClearCache, not as a separate register event.
     */
    @JavascriptInterface
    public void registerSuccess() {
        LoginWebListener listener = model.getListener();
        if (listener != null) {
            listener.onClearCache();
        }
    }

    /**
     * A page's register call asks the listener to open the register page.
     */
    @JavascriptInterface
    public void register() {
        LoginWebListener listener = model.getListener();
        if (listener != null) {
            listener.openRegisterPage();
        }
    }

    /**
     * Calls arrive on the WebView's JavaScript thread, so a listener that touches views has to
     * switch to the UI thread itself.
     */
    @JavascriptInterface
    public void close() {
        LoginWebListener listener = model.getListener();
        if (listener != null) {
            listener.onPageClosed();
        }
    }

    /**
     * The token is passed on as the page sent it.
     */
    @JavascriptInterface
    public void oauthToken(String token) {
        LoginWebListener listener = model.getListener();
        if (listener != null) {
            listener.onOauthTokenReceived(token);
        }
    }
}
