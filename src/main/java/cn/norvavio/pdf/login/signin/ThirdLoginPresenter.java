/*
 * Wraps a provider LoginPresenter and turns its token into an app session. The constructor
 * registers itself as the delegate's listener; tryLogin starts the delegate, whose onTokenReceived
 * sends the token and service id to the account server in a TokenLoginTask, which stores the login
 * on "ok" and reports through the LoginCallback. Failures from the delegate go straight to the
 * callback, and both paths record statistics under the "google" provider name. Most LoginPresenter
 * methods simply forward to the delegate.
 */
package cn.norvavio.pdf.login.signin;

import cn.norvavio.pdf.pay.constant.ServerHost;

import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.norvavio.base.AppContextHolder;
import cn.norvavio.base.util.Logger;
import cn.norvavio.pdf.login.accountConfig.response.UserTokenRequest;
import cn.norvavio.pdf.login.auth.LoginCallback;
import cn.norvavio.pdf.login.auth.LoginConfig;
import cn.norvavio.pdf.login.session.LoginManager;
import cn.norvavio.pdf.login.statistics.LoginStatistics;
import cn.norvavio.pdf.share.net.HttpUtil;
import cn.norvavio.pdf.share.network.netUtils.RequestSigner;
import cn.norvavio.pdf.share.util.JsonUtil;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;

import java.io.StringReader;
import java.lang.ref.SoftReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThirdLoginPresenter implements LoginPresenter,
        LoginPresenter.LoginPresenterListener {
    private LoginPresenter delegate;
    private LoginCallback callback;
    private TokenLoginTask loginTask;
    private String fromSource;

    /**
     * When false, a received token is reported as "ok" without any server call or stored login.
     */
    private boolean autoLogin = true;

    public ThirdLoginPresenter(@NonNull LoginPresenter presenter,
                               @NonNull LoginCallback callback,
                               @Nullable final String fromSource) {
        delegate = presenter;
        this.callback = callback;
        // The delegate's listener is fixed here; this class's own setListener ignores its
        // argument.
        presenter.setListener(this);
        this.fromSource = fromSource;
    }

    @Override
    public void onTokenReceived(String token, String serviceId) {
        if (autoLogin) {
            UserTokenRequest data = new UserTokenRequest(serviceId, token);

            loginTask = new TokenLoginTask(callback, getLoginSource(), fromSource);
            // Each token gets its own single-thread executor; calling shutdown right after
            // submitting lets the queued task finish and then ends the thread.
            ExecutorService executor = Executors.newSingleThreadExecutor();
            loginTask.executeOnExecutor(executor, data);
            executor.shutdown();
        } else {
            if (callback !=  null) {
                callback.onSuccess("ok");
            }
        }
    }

    @Override
    public void onFailure(LoginResult result) {
        if (callback != null) {
            callback.onFailure(result);
        }

        // The statistics style comes from the delegate's LoginConfig and stays null when there is
        // none.
        LoginConfig loginConfig = getLoginSource();
        String style = null != loginConfig ? loginConfig.getStatisticsStyle() : null;
        LoginStatistics.trackThirdLogin("fail", result.getMessage(),
                "google", fromSource, style);
    }

    /**
     * Returns false and reports GoogleServiceError without starting the delegate when the network
     * is unavailable; true only means the delegate's login was started.
     */
    public boolean tryLogin() {
        if (!delegate.isNetworkAvailable()) {
            callback.onFailure(LoginResult.GoogleServiceError.INSTANCE);
            return false;
        }

        delegate.startLogin();
        return true;
    }

    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }

    @Override
    public void setListener(LoginPresenterListener listener) {

    }

    @Override
    public boolean isNetworkAvailable() {
        return delegate.isNetworkAvailable();
    }

    @Override
    public boolean isSignedIn() {
        return delegate.isSignedIn();
    }

    @Nullable
    @Override
    public LoginConfig getLoginSource() {
        return delegate.getLoginSource();
    }

    /**
     * Login activity result
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        delegate.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Empty; tryLogin is what starts the delegate's login, after a network check.
     */
    @Override
    public void startLogin() {

    }

    /**
     * cancel login request
     */
    @Override
    public void cancelLogin(Boolean cancel) {
        // Detaching only drops the callback: a running task still completes, stores an "ok" login
        // and records statistics, but no longer notifies the callback.
        if (null != loginTask) {
            loginTask.detachView();
        }
        loginTask = null;
        if (delegate != null) {
            delegate.cancelLogin(cancel);
        }
    }

    @Override
    public boolean handleRequestCode(int requestCode) {
        return delegate.handleRequestCode(requestCode);
    }

    /**
     * Runs the token-for-session request in the background; it holds the callback softly so a
     * detached or collected callback is skipped in onPostExecute.
     */
    private static class TokenLoginTask extends AsyncTask<UserTokenRequest, Void, String> {
        @NonNull
        private SoftReference<LoginCallback> viewRef = new SoftReference<>(null);
        private LoginConfig source;
        private String fromSource;

        private TokenLoginTask(LoginCallback view,
                               @Nullable LoginConfig source,
                               @Nullable final String fromSource) {
            this.viewRef = new SoftReference<>(view);
            this.source = source;
            this.fromSource = fromSource;
        }

        /**
         * Posts the JSON body to the oauth mobile endpoint, signing the URL together with the
         * exact body sent.
         */
        private String fetchSession(final String body) {
            String url = String.format("%s%s", ServerHost.of("https://account.example"), "/api/v3/oauth/mobile");
            String sig = RequestSigner.sign(url, body);

            return HttpUtil.post(url, sig, body);
        }

        public void detachView() {
            viewRef.clear();
        }

        @Override
        protected String doInBackground(final UserTokenRequest... tokens) {
            String body = fetchSession(JsonUtil.toJson(tokens[0]));
            if (TextUtils.isEmpty(body)) {
                return null;
            }

            String result = null;
            try {
                JsonParser parser = new JsonParser();
                JsonReader jsonReader = new JsonReader(new StringReader(body));
                // Lenient reading accepts a body that is not strictly well-formed JSON.
                jsonReader.setLenient(true);
                JsonObject json = parser.parse(jsonReader).getAsJsonObject();
                jsonReader.close();

                // Any failure in reading, a missing "result" key or an error while storing the
                // login is caught below and turns the result into null.
                result = json.get("result").getAsString();
                if (TextUtils.equals(result, "ok")) {
                    LoginManager.loginWithConfig(json, AppContextHolder.getContext2(), source);
                }
            } catch (Exception e) {
                Logger.d("ThirdLogin", "login error: " + e.getMessage());
                result = null;
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Statistics are recorded whether or not the callback is still attached.
            LoginConfig loginConfig = source;
            String style = null != loginConfig ? loginConfig.getStatisticsStyle() : null;
            LoginCallback cb = viewRef.get();
            // A non-empty result other than "ok" still counts as success for the callback and
            // statistics; null or empty is reported as NoNetwork.
            if (!TextUtils.isEmpty(result)) {
                if (cb != null) {
                    cb.onSuccess(result);
                }
                LoginStatistics.trackThirdLogin("success", result,
                        "google", fromSource, style);
            } else {
                if (cb != null) {
                    cb.onFailure(LoginResult.NoNetwork.INSTANCE);
                }
                LoginStatistics.trackThirdLogin("fail", "fail",
                        "google", fromSource, style);
            }
        }
    }

}
