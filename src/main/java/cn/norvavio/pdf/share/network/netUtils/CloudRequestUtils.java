package cn.norvavio.pdf.share.network.netUtils;

import java.io.IOException;

import cn.norvavio.pdf.share.network.http.HttpClient;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Searches the user's own cloud, on the session's group host (CloudGroupUtil). Blocking: call off
 * the main thread.
 */
public final class CloudRequestUtils {

    private CloudRequestUtils() {
    }

    /**
     * The files whose names hold the keyword, as JSON (see CloudFileItem.getGroupFilesFromJson);
     * "" when the server has no answer for it. A network error is thrown.
     */
    public static String fetchFileList(String token, String keyword) throws IOException {
        HttpUrl url = HttpUrl.parse(CloudGroupUtil.getGroupHost(token) + "/api/v3/search/files");
        if (url == null) {
            throw new IOException("no cloud session");
        }
        Request request = new Request.Builder()
                .url(url.newBuilder().addQueryParameter("keyword", keyword).build())
                .header("Cookie", "wps_sid=" + token)
                .build();
        try (Response reply = HttpClient.getClient().newCall(request).execute()) {
            return reply.isSuccessful() && reply.body() != null ? reply.body().string() : "";
        }
    }
}
