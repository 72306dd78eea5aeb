/*
 * Drives a WebView page for account signup and third-party login, talking to the page in both
 * directions. setupWebView must run first: it stores the WebView that every other method uses and
 * registers the qing bridge, whose LoginJsBridge calls back into this model, and the splash
 * bridge. Page callbacks such as onTpLoginStart, onLoginUrlReady and onRegisterSuccess update the
 * LiveData fields. The model answers by loading javascript: URLs that call page functions. An
 * OauthLogin started from the page reports back to this model until releaseOauth cancels it.
 */
package cn.norvavio.pdf.login.view.viewModel;

import cn.norvavio.pdf.pay.constant.ServerHost;

import cn.norvavio.pdf.login.R;
import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;
import android.databinding.ObservableField;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import b.a.a.e.f_2;

import c.e.e.q;

import cn.norvavio.pdf.login.auth.LoginCallback;
import cn.norvavio.pdf.login.web.OauthLogin;
import cn.norvavio.pdf.login.web.js.LoginJsBridge;
import cn.norvavio.pdf.login.web.js.callback.QingJsInterface;
import cn.norvavio.pdf.login.web.js.callback.RegisterCallback;
import cn.norvavio.pdf.share.analytics.ActionDispatcher;
import cn.norvavio.pdf.share.util.ThreadHelper;
import cn.norvavio.pdf.share.webview.bridge.SplashJsInterface;
import cn.norvavio.pdf.share.webview.bridge.SplashListener;
import cn.norvavio.pdf.share.webview.bridge.WebViewHelper;

public class RegisterModel extends AndroidViewModel implements RegisterCallback, LoginCallback {

    public ObservableField<String> title = new ObservableField<>();
    public MutableLiveData<Boolean> loading = new MutableLiveData<>();
    public MutableLiveData<Boolean> processing = new MutableLiveData<>();
    public MutableLiveData<String> errorMessage = new MutableLiveData<>();
    private WebView webView;
    private OauthLogin oauthLogin;

    public MutableLiveData<String> successMessage = new MutableLiveData<>();

    public RegisterModel(Application application) {
        super(application);
    }


    /**
     * View.post runs loadUrl on the UI thread; column is placed between single quotes, so
     * onRetry's empty string yields appJs_supportTPLogin('').
     */
    private void loadTpLogin(String column) {
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:appJs_supportTPLogin(" +
                        "'" + column + "')");
            }
        });
    }


    private void loadOauthLogin() {
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:appJs_goWebsiteOauthLogin()");
            }
        });
    }

    @Override
    public void onRegisterSuccess(String status) {
        successMessage.a(status);
    }


    @Override
    public void onSessionReady() {
        // Cookies are cleared and loading is updated together, in one task posted through
        // ThreadHelper.
        ThreadHelper.getInstance().post(() -> {
            clearCookies();
            loading.a(true);
        });
    }


    @Override
    public void onRetry() {
        loadTpLogin("");
    }

    @Override
    public void onLoginCancelled(String error) {
        processing.a(false);
        ActionDispatcher.getInstance().reportError(error);
    }

    /**
     * Does nothing, so processing keeps its value, unlike onLoginCancelled, which sets it to
     * false.
     */
    @Override
    public void onCancel() {
    }

    @Override
    public void onTpLoginStart(String res) {
        processing.a(true);
        f_2.a("RegisterModel", "callback: " + res);
        // A new OauthLogin is built for each start, with this model as its listener; releaseOauth
        // only cancels the one held last.
        oauthLogin = new OauthLogin();
        oauthLogin.setResult(res);
        oauthLogin.start(this);
    }

    /**
     * 加载---->注册界面
     */
    @Override
    public void loadRegisterPage() {
        //注册界面title--------注册
        title.set(getApplication().getString(R.string.login_account_title_register));
        // The %s%s format just joins the ServerHost.of result with the signup path and query.
        String url = String.format("%s%s", ServerHost.of("https://account.example"),
                "/signup.html?from=android_pdf&android_pdf_signin=2");
        // loadUrl is posted through ThreadHelper here, rather than through the WebView's own post
        // as the other page calls are.
        ThreadHelper.getInstance().post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(url);
            }
        });
    }


    @Override
    public void onLoginFailure(String msg) {
        processing.a(false);
        errorMessage.a(msg);
    }


    @Override
    public void onClose() {
        clearCookies();
    }

    public void clearCookies() {
        WebViewHelper.clear(webView);
    }

    public void releaseOauth() {
        // Repeat calls do nothing once oauthLogin is null.
        if (oauthLogin == null) {
            return;
        }
        oauthLogin.cancel();
        oauthLogin = null;
    }

    public void setupWebView(WebView target, WebViewClient client, SplashListener listener) {
        // processing is set true before any page loads; onTpLoginStart, onLoginFailure and
        // onLoginCancelled change it later.
        processing.a(true);
        //网页加载 jsBridge
        LoginJsBridge loginBridge = new LoginJsBridge();
        WebViewHelper.setup(target);
        target.setWebChromeClient(new ProgressChromeClient());
        target.setWebViewClient(client);
        target.getSettings().setJavaScriptEnabled(true);
        target.addJavascriptInterface(new QingJsInterface(loginBridge), "qing");
        SplashJsInterface splashBridge = new SplashJsInterface();
        splashBridge.setListener(listener);
        target.addJavascriptInterface(splashBridge, "splash");
        target.requestFocus();
        // clearCache(true) also removes the disk cache files, so the page is fetched fresh.
        target.clearCache(true);
        webView = target;
        loginBridge.setCallback(this);
    }

    @Override
    public void onLoginUrlReady(String url) {
        new q()
                .a(url)
                .c();
        // The page's oauth entry point is called with no arguments; url is used only by the q
        // chain above.
        loadOauthLogin();
    }

    private class ProgressChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Checks the stored webView rather than the view argument, and makes it visible once
            // progress reaches 100.
            if (newProgress >= 100 && webView.getVisibility() != View.VISIBLE) {
                webView.setVisibility(View.VISIBLE);
            }
            super.onProgressChanged(view, newProgress);
        }
    }
}
