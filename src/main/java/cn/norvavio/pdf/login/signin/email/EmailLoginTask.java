/*
 * Signs in with an account and password: the background step posts them to the sign-in endpoint
 * and stores the login when the server answers "ok", then the main-thread step records statistics
 * under "email" and reports to the callback.
 */
package cn.norvavio.pdf.login.signin.email;

import cn.norvavio.pdf.pay.constant.ServerHost;

import android.os.AsyncTask;
import android.text.TextUtils;

import cn.norvavio.base.AppContextHolder;
import cn.norvavio.pdf.login.auth.LoginCallback;
import cn.norvavio.pdf.login.signin.LoginResult;
import cn.norvavio.pdf.login.session.LoginManager;
import cn.norvavio.pdf.login.statistics.ChannelUtils;
import cn.norvavio.pdf.login.statistics.LoginStatistics;
import cn.norvavio.pdf.share.net.HttpUtil;
import cn.norvavio.pdf.share.network.netUtils.RequestSigner;
import cn.norvavio.pdf.share.network.netUtils.ResponseParser2;
import cn.norvavio.pdf.share.util.AppInfo;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class EmailLoginTask extends AsyncTask<String, Void, String> {
    private final String email;
    private final String password;

    public EmailLoginTask(final String email, final String password, final LoginCallback callback) {
        this.callback = callback;
        this.email = email;
        this.password = password;
    }

    /**
     * Returns an empty string instead of throwing when building, sending or unwrapping the request
     * fails, which doInBackground treats like no response.
     */
    private static String requestLogin(String account, String password) {
        try {
            String url = String.format("%s%s", ServerHost.of("https://account.example"), "/api/signin");

            JsonObject data = new JsonObject();
            data.addProperty("account", account);
            data.addProperty("password", password);

            // The signature covers the URL and the same JSON text that is posted; the reply passes
            // through ResponseParser2 before it is used.
            String exchangeJson = HttpUtil.post(url, RequestSigner.sign(url, data.toString()), data.toString());
            return new ResponseParser2(exchangeJson).parse();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    protected String doInBackground(String... params) {
        String body = requestLogin(params[0], params[1]);
        if (TextUtils.isEmpty(body)) {
            return null;
        }

        JsonParser parser = new JsonParser();
        JsonObject json = parser.parse(body).getAsJsonObject();
        String result =json.get("result").getAsString();
        if (result.equals("ok")) {
            LoginManager.login(json, AppContextHolder.getContext2());
        }
        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        // Null or empty means no usable reply and is reported as NoNetwork with a "fail"
        // statistic.
        if (TextUtils.isEmpty(result)) {
            LoginStatistics.trackLogin("fail", "fail",
                    "email", ChannelUtils.getChannel(AppContextHolder.getContext()));
            callback.onFailure(LoginResult.NoNetwork.INSTANCE);
        } else {
            // A non-empty result other than "ok" is logged as a failure with that result, yet
            // still reaches onSuccess, so the callback must compare the string.
            if (result.equals("ok")) {
                LoginStatistics.trackLogin("success", result,
                        "email", ChannelUtils.getChannel(AppContextHolder.getContext()));
            } else {
                LoginStatistics.trackLogin("fail", result,
                        "email", ChannelUtils.getChannel(AppContextHolder.getContext()));
            }
            callback.onSuccess(result);
        }
    }

    private final LoginCallback callback;

    /**
     * Passes the stored credentials as params[0] and params[1]; an AsyncTask executes only once,
     * so a second call throws IllegalStateException even though this method returns true.
     */
    public boolean start() {
        execute(email, password);
        return true;
    }
}
