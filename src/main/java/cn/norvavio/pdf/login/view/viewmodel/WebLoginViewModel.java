/*
 * Drives the web sign-in page. setupWebView configures the WebView and registers this model as the
 * web model's listener. Bridge events then arrive through the LoginWebListener methods, which post
 * URLs, run page scripts or load the register page. A callback URL starts a SessionExchangeTask,
 * whose outcome returns through the LoginCallback methods. setupWebView must run before any method
 * that touches webView.
 */
package cn.norvavio.pdf.login.view.viewmodel;

import cn.norvavio.pdf.pay.constant.ServerHost;

import cn.norvavio.pdf.login.R;
import android.app.Application;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableField;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import cn.norvavio.base.util.Logger;
import cn.norvavio.pdf.login.auth.LoginCallback;
import cn.norvavio.pdf.login.signin.LoginResult;
import cn.norvavio.pdf.login.session2.SessionExchangeTask;
import cn.norvavio.pdf.login.web.model.WebLoginModel;
import cn.norvavio.pdf.login.web.model.bridge.LoginWebListener;
import cn.norvavio.pdf.login.web.model.bridge.QingJsBridge;
import cn.norvavio.pdf.share.analytics.AnalyticsReporter;
import cn.norvavio.pdf.share.analytics2.AnalyticsReporter.EventTracker;
import cn.norvavio.pdf.share.util.MainHandler;
import cn.norvavio.pdf.share.web.bridge.SplashJsBridge;
import cn.norvavio.pdf.share.web.bridge.WebViewCallback;
import cn.norvavio.pdf.share.web.bridge.WebViewHelper;

import com.google.gson.JsonParser;

public class WebLoginViewModel extends AndroidViewModel implements LoginWebListener, LoginCallback {
    public ObservableField<String> title = new ObservableField<>();
    public MutableLiveData<Boolean> successState = new MutableLiveData<>();
    public MutableLiveData<Boolean> loadingState = new MutableLiveData<>();
    public MutableLiveData<String> loginToken = new MutableLiveData<>();
    public MutableLiveData<String> redirectUrl = new MutableLiveData<>();
    /**
     * Set only by setupWebView, and not reset by cleanWebView.
     */
    private WebView webView;
    /**
     * Held so that releaseRegisterTask can cancel it. Each callback URL replaces it.
     */
    private SessionExchangeTask webRegisterTask;

    public WebLoginViewModel(Application application) {
        super(application);
    }

    private void loadOauthLogin() {
        // Posted to the WebView so the script runs on its UI thread, whatever thread calls this.
        webView.post(
                new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl("javascript:" + "appJs_goWebsiteOauthLogin()");
                    }
                });
    }

    private void markLoginDone() {
        // The WebView is cleaned before success is posted, so the page is cleared by the time
        // observers react.
        cleanWebView();
        successState.postValue(true);
    }

    private void loadThirdPartyLogin(String provider) {
        webView.post(
                new Runnable() {
                    @Override
                    public void run() {
                        // Example: a provider p runs javascript:appJs_supportTPLogin('p').
                        webView.loadUrl("javascript:" + "appJs_supportTPLogin('" + provider + "')");
                    }
                });
    }

    @Override
    public void onCallbackReceived(String url) {
        // Raises loading before the exchange starts; onSuccess or onFailure lowers it.
        loadingState.postValue(true);
        Logger.debug("RegisterModel", "callback received");
        webRegisterTask = new SessionExchangeTask();
        webRegisterTask.start(url);
        webRegisterTask.setListener(this);
    }

    public void cleanWebView() {
        WebViewHelper.clean(webView);
    }

    /**
     * Cancels and drops the current exchange task. With no task, it does nothing.
     */
    public void releaseRegisterTask() {
        if (webRegisterTask != null) {
            webRegisterTask.cancelTask();
            webRegisterTask = null;
        }
    }

    public void setupWebView(WebView webView, WebViewClient client, WebViewCallback callback) {
        loadingState.postValue(true);
        WebLoginModel webModel = new WebLoginModel();
        WebViewHelper.prepare(webView);
        webView.setWebChromeClient(new ProgressChromeClient());
        webView.setWebViewClient(client);
        // JavaScript must be enabled for the qing and splash bridges and for the javascript: URLs
        // run later.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new QingJsBridge(webModel), "qing");
        SplashJsBridge bridge = new SplashJsBridge();
        bridge.setCallback(callback);
        webView.addJavascriptInterface(bridge, "splash");
        webView.requestFocus();
        // clearCache(true) also removes disk-cached files, so each setup fetches pages again.
        webView.clearCache(true);
        this.webView = webView;
        // Registered after webView is stored, so no model event can reach a method that uses a
        // null webView.
        webModel.setListener(this);
    }

    @Override
    public void onUrlReceived(String url) {
        redirectUrl.postValue(url);
    }

    @Override
    public void onLoginFinished() {
        // Posted to the main handler because markLoginDone cleans the WebView.
        MainHandler.getInstance()
                .post(
                        new Runnable() {
                            @Override
                            public void run() {
                                markLoginDone();
                            }
                        });
    }

    @Override
    public void onThirdPartyLoginRequested() {
        loadThirdPartyLogin("");
    }

    @Override
    public void onClearCache() {
        // This callback only reports a completed registration; nothing is cleared here.
        EventTracker.reportCompleteRegistration();
    }

    @Override
    public void onSuccess(String loginToken) {
        loadingState.postValue(false);
        this.loginToken.postValue(loginToken);
    }

    @Override
    public void openRegisterPage() {
        title.set(getApplication().getString(R.string.login_account_title_register));
        final String url =
                String.format("%s%s", ServerHost.of("https://account.example"),
                        "/signup.html?from=android_pdf&android_pdf_signin=2");
        MainHandler.getInstance()
                .post(
                        new Runnable() {
                            @Override
                            public void run() {
                                webView.loadUrl(url);
                            }
                        });
    }

    @Override
    public void onPageClosed() {
        cleanWebView();
    }

    @Override
    public void onOauthTokenReceived(String token) {
        // The parse throws for input that is not a JSON object, which stops before the OAuth
        // script runs.
        new JsonParser().parse(token).getAsJsonObject();
        loadOauthLogin();
    }

    @Override
    public void onFailure(@NonNull LoginResult result) {
        loadingState.postValue(false);
        AnalyticsReporter.getInstance().reportLoginFail(result.getMessage());
    }

    private class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Example: a hidden view stays hidden at progress 60 and is shown at 100. The check
            // reads the field, not the view argument.
            if (newProgress >= 100 && webView.getVisibility() != View.VISIBLE) {
                webView.setVisibility(View.VISIBLE);
            }
            super.onProgressChanged(view, newProgress);
        }
    }
}
