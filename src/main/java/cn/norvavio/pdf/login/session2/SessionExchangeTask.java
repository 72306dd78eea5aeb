/*
 * Background task that exchanges a session string with the account server, stores the login when
 * the server answers "ok", and reports back on the main thread. start runs doInBackground off the
 * main thread, then onPostExecute passes the outcome to the listener, which must be set before
 * start because it is called without a null check.
 */
package cn.norvavio.pdf.login.session2;

import cn.norvavio.pdf.pay.constant.ServerHost;

import android.os.AsyncTask;
import android.text.TextUtils;

import cn.norvavio.base.AppContextHolder;
import cn.norvavio.pdf.login.auth.LoginCallback;
import cn.norvavio.pdf.login.signin.LoginResult;
import cn.norvavio.pdf.login.session.LoginManager;
import cn.norvavio.pdf.share.network.http.HttpClient;
import cn.norvavio.pdf.share.network.netUtils.RequestSigner;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class SessionExchangeTask extends AsyncTask<String, Void, String> {
    private String exchangeSession(String session) {
        // The session is appended unchanged to the exchange path, e.g. session "abc" gives the
        // host followed by "/api/session/exchange/abc".
        String url = String.format("%s%s%s", ServerHost.of("https://account.example"), "/api/session/exchange/", session);

        HttpClient.RequestBuilder request = HttpClient.get().url(url);

        return request.headers(RequestSigner.sign(url, null))
                .build().execute();
    }

    public void cancelTask() {
        cancel(false);
    }

    @Override
    protected String doInBackground(String... params) {
        String body = exchangeSession(params[0]);
        if (TextUtils.isEmpty(body)) {
            return null;
        }

        JsonParser parser = new JsonParser();
        JsonObject json;
        String result;
        // Malformed JSON, a body that is not an object, or a missing "result" key each throw a
        // RuntimeException here and end as null, the same as an empty response.
        try {
            json = parser.parse(body).getAsJsonObject();
            result =json.get("result").getAsString();
        } catch (RuntimeException e) {
            return null;
        }
        if (result.equals("ok")) {
            LoginManager.login(json, AppContextHolder.getContext2());
        }
        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        if (TextUtils.isEmpty(result)) {
            listener.onFailure(LoginResult.NoNetwork.INSTANCE);
        } else {
            listener.onSuccess(result);
        }
    }

    private LoginCallback listener;

    public void start(String session) {
        execute(session);
    }

    public void setListener(LoginCallback listener) {
        this.listener = listener;
    }
}
