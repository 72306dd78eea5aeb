package cn.norvavio.pdf.share.cloud.auth;

import com.dropbox.core.DbxRequestConfig;
import com.dropbox.core.http.OkHttp3Requestor;
import com.dropbox.core.v2.DbxClientV2;

/**
 * One client per process. init must run before getClient, or getClient throws.
 */
public class OneDriveClientHolder {
    private static DbxClientV2 client;
    private static String accessToken;

    public static void clear() {
        if (client != null) {
            client = null;
            accessToken = null;
        }
    }

    public static DbxClientV2 getClient() {
        if (client == null) {
            throw new IllegalStateException("Client not initialized.");
        }
        return client;
    }

    /**
     * The token the client was built with, or null before init.
     */
    public static String getAccessToken() {
        return accessToken;
    }

    /**
     * Calls after the first are ignored, so a different token takes effect only after clear.
     */
    public static void init(String token) {
        if (client == null) {
            DbxRequestConfig config = DbxRequestConfig.newBuilder("examples-v2-demo")
                    .withHttpRequestor(new OkHttp3Requestor(OkHttp3Requestor.defaultOkHttpClient()))
                    .build();
            client = new DbxClientV2(config, token);
            accessToken = token;
        }
    }

}
