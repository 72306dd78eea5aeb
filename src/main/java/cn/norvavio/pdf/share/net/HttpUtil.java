package cn.norvavio.pdf.share.net;

import java.io.IOException;

import cn.norvavio.pdf.share.network.http.HttpClient;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Synchronous JSON calls on the app's HTTP client (network.http.HttpClient). Call off the main
 * thread.
 */
public final class HttpUtil {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private HttpUtil() {
    }

    /**
     * POSTs the JSON body with the request's signature (see RequestSigner) in the "Signature"
     * header; the reply body, or null on a transport error or a non-2xx reply.
     */
    public static String post(String url, String signature, String jsonBody) {
        Request.Builder request = new Request.Builder().url(url)
                .post(RequestBody.create(JSON, jsonBody == null ? "" : jsonBody));
        if (signature != null) {
            request.header("Signature", signature);
        }
        try (Response response = HttpClient.getClient().newCall(request.build()).execute()) {
            return response.isSuccessful() && response.body() != null ? response.body().string() : null;
        } catch (IOException e) {
            return null;
        }
    }
}
