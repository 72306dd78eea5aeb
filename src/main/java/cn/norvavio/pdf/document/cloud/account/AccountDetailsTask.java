/*
 * Each execute call builds a fresh Dropbox client on a BackgroundExecutor thread and fetches the
 * current account. It then posts either the account or the exception through MainHandler to the
 * Callback.
 */
package cn.norvavio.pdf.document.cloud.account;

import cn.norvavio.base.util.thread.BackgroundExecutor;
import cn.norvavio.pdf.share.util.MainHandler;

import com.dropbox.core.DbxRequestConfig;
import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.users.FullAccount;

/**
 * Reads the Dropbox account of an access token off the main thread; the callback runs on the main
 * thread.
 */
public class AccountDetailsTask {
    /**
     * One of these runs per execute call, and it runs on the main thread.
     */
    public interface Callback {
        void onSuccess(FullAccount account);

        void onFailure(Exception ex);
    }

    private final String accessToken;
    private final Callback callback;

    public AccountDetailsTask(String accessToken, Callback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public void execute() {
        BackgroundExecutor.execute(() -> {
            try {
                // A new client is built on each call, so nothing is shared between tasks;
                // "pdf-converter" is the client identifier sent with the requests.
                DbxClientV2 client = new DbxClientV2(DbxRequestConfig.newBuilder("pdf-converter").build(), accessToken);
                FullAccount account = client.users().getCurrentAccount();
                MainHandler.getInstance().post(() -> callback.onSuccess(account));
            } catch (Exception e) {
                MainHandler.getInstance().post(() -> callback.onFailure(e));
            }
        });
    }
}
