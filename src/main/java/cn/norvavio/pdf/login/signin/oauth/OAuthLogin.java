/*
 * Starts a provider OAuth sign-in: startOAuth asks the account server for an authorization URL for
 * the subclass's provider, and the async callback opens RegisterActivity with that URL or shows a
 * failure toast. Subclasses only choose the provider key.
 */
package cn.norvavio.pdf.login.signin.oauth;

import cn.norvavio.pdf.pay.constant.ServerHost;

import android.app.Activity;

import cn.norvavio.pdf.login.R;
import cn.norvavio.pdf.login.accountConfig.response.AccountConfig;
import cn.norvavio.pdf.login.accountConfig.response.UserTokenRequest;
import cn.norvavio.pdf.login.view.RegisterActivity;
import cn.norvavio.pdf.share.network.http.HttpClient;
import cn.norvavio.pdf.share.network.http.call.Call;
import cn.norvavio.pdf.share.network.http.callback.JsonCallback;
import cn.norvavio.pdf.share.network.http.callback.listener.DefaultRequestListener;
import cn.norvavio.pdf.share.network.http.callback.listener.RequestListener;
import cn.norvavio.pdf.share.network.netUtils.RequestSigner;
import cn.norvavio.pdf.share.util.JsonUtil;
import cn.norvavio.pdf.share.util.ToastUtil;

import java.lang.ref.WeakReference;

/**
 * oauth 授权登录
 */
public abstract class OAuthLogin {

    /**
     * Held weakly so a pending request does not keep the activity alive; both callbacks do nothing
     * once it is gone.
     */
    private WeakReference<Activity> activityRef;

    public OAuthLogin(Activity activity) {
        this.activityRef = new WeakReference<Activity>(activity);
    }

    public final boolean startOAuth() {

        // The serialized provider request is only passed to the signer; the GET itself carries no
        // body.
        String body = JsonUtil.toJson(new UserTokenRequest(getProviderName(), "1"));
        // The signed URL and the requested URL come from the same format string and must stay
        // identical, e.g. provider "twitter" gives the host followed by
        // /api/v3/oauth/url?utype=twitter&keeponline=1&lt=android_pdf_signin.
        HttpClient.get()
                .url(String.format("%s/api/v3/oauth/url?utype=%s&keeponline=1&lt=android_pdf_signin",
                        ServerHost.of("https://account.example"), getProviderName()))
                .headers(RequestSigner.sign(String.format("%s/api/v3/oauth/url?utype=%s&keeponline=1&lt=android_pdf_signin",
                        ServerHost.of("https://account.example"), getProviderName()), body))
                .build()
                .enqueue(new OAuthCallback(new DefaultRequestListener()));

        // Always true; success or failure arrives later through OAuthCallback.
        return true;
    }

    private class OAuthCallback extends JsonCallback<AccountConfig> {
        OAuthCallback(RequestListener listener) {
            super(listener);
        }

        @Override
        public void onSuccess(AccountConfig account) {
            Activity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            // Opens RegisterActivity with the server's URL, the sign-in title string, the "login"
            // tag and the provider key.
            RegisterActivity.launch(account.getUrl()
                    , activity.getString(R.string.login_account_sign), "login", getProviderName());
        }

        @Override
        public void onError(Call call, int code) {
            Activity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            ToastUtil.show(activity, activity.getString(R.string.login_account_failed_check_account_and_password));
        }

    }

    protected abstract String getProviderName();
}
