// Stand-in for net.http.client, an HTTP client the first commit names that no artifact serves:
// a request built by URL, headers and body, sent through okhttp (a POST when it has a body; the
// body goes with its content type as given).
package net.http.client;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpRequest {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private final Request.Builder builder = new Request.Builder();

    public HttpRequest url(String url) {
        builder.url(url);
        return this;
    }

    public HttpRequest header(String name, String value) {
        builder.header(name, value);
        return this;
    }

    public HttpRequest body(HttpRequestBody body) {
        builder.post(RequestBody.create(MediaType.parse(body.contentType), body.content.getBytes(StandardCharsets.UTF_8)));
        return this;
    }

    public HttpResponse execute() throws IOException {
        try (Response response = CLIENT.newCall(builder.build()).execute()) {
            return new HttpResponse(response.headers(), response.body() == null ? "" : response.body().string());
        }
    }
}
