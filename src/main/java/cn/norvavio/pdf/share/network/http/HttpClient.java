package cn.norvavio.pdf.share.network.http;

import cn.norvavio.pdf.share.network.host.UrlProvider;
import cn.norvavio.pdf.share.network.http.call.Call;
import cn.norvavio.pdf.share.network.http.callback.HttpCallback;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * The app's HTTP client (on okhttp). A request is built from a server (UrlProvider) and a path,
 * or an absolute URL; query parameters, headers, form fields and multipart parts and files are
 * added, then build() gives the Call to send.
 */
public final class HttpClient {

    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .build();

    private HttpClient() {
    }

    public static OkHttpClient getClient() {
        return CLIENT;
    }

    /** A request whose fields go as a form (application/x-www-form-urlencoded). */
    public static RequestBuilder formRequest() {
        return new RequestBuilder(false);
    }

    /** A request whose fields, parts and files go as multipart/form-data. */
    public static RequestBuilder multipartRequest() {
        return new RequestBuilder(true);
    }

    public static RequestBuilder newRequest() {
        return formRequest();
    }

    /** A GET of an absolute URL (set with url(String)); parameters go in the query. */
    public static RequestBuilder get() {
        return new RequestBuilder(false);
    }

    /** A form POST to an absolute URL (set with url(String)); parameters go in the form body. */
    public static RequestBuilder post() {
        RequestBuilder builder = new RequestBuilder(false);
        builder.post = true;
        builder.paramsInBody = true;
        return builder;
    }

    public static final class RequestBuilder {
        private final boolean multipart;
        private String url;
        private boolean post;
        private boolean paramsInBody;
        private final Map<String, String> params = new LinkedHashMap<>();
        private final Map<String, String> headers = new LinkedHashMap<>();
        private final Map<String, String> fields = new LinkedHashMap<>();
        private final List<Object[]> files = new ArrayList<>();
        private final List<HttpCallback<?>> progressListeners = new ArrayList<>();

        RequestBuilder(boolean multipart) {
            this.multipart = multipart;
        }

        /** POSTs to the path on the provider's server. */
        public RequestBuilder post(UrlProvider provider, String path) {
            url = join(provider.getBaseUrl(), path);
            post = true;
            return this;
        }

        /** The same as post. */
        public RequestBuilder url(UrlProvider provider, String path) {
            return post(provider, path);
        }

        /** The absolute URL, sent as this builder's entry point says (get() or post()). */
        public RequestBuilder url(String absoluteUrl) {
            url = absoluteUrl;
            return this;
        }

        /** The request's signature (see RequestSigner), sent as the "Signature" header. */
        public RequestBuilder headers(String signature) {
            return addHeader("Signature", signature);
        }

        /** A tag for the request; it does not change what is sent. */
        public RequestBuilder tag(Object tag) {
            return this;
        }

        /** GETs the absolute URL. */
        public RequestBuilder get(String absoluteUrl) {
            url = absoluteUrl;
            post = false;
            return this;
        }

        private static String join(String base, String path) {
            if (base.endsWith("/") && path.startsWith("/")) {
                return base + path.substring(1);
            }
            return base + path;
        }

        /** A query parameter; for a post() request, a form field. */
        public RequestBuilder addParam(String name, Object value) {
            if (paramsInBody) {
                return addField(name, value);
            }
            params.put(name, value == null ? "" : String.valueOf(value));
            return this;
        }

        public RequestBuilder addHeader(String name, String value) {
            headers.put(name, value == null ? "" : value);
            return this;
        }

        /** A form field (a text part in a multipart request). */
        public RequestBuilder addField(String name, Object value) {
            fields.put(name, value == null ? "" : String.valueOf(value));
            post = true;
            return this;
        }

        public RequestBuilder addFormParam(String name, Object value) {
            return addField(name, value);
        }

        public RequestBuilder addPart(String name, Object value) {
            return addField(name, value);
        }

        public RequestBuilder addFile(String name, File file) {
            files.add(new Object[]{name, file});
            post = true;
            return this;
        }

        public Call build() {
            HttpUrl parsed = HttpUrl.parse(url);
            if (parsed == null) {
                throw new IllegalArgumentException("not an http(s) URL: " + url);
            }
            HttpUrl.Builder urlBuilder = parsed.newBuilder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                urlBuilder.addQueryParameter(param.getKey(), param.getValue());
            }
            Request.Builder request = new Request.Builder().url(urlBuilder.build());
            for (Map.Entry<String, String> header : headers.entrySet()) {
                request.addHeader(header.getKey(), header.getValue());
            }
            final Call[] holder = new Call[1];
            if (post) {
                RequestBody body;
                if (multipart || !files.isEmpty()) {
                    MultipartBody.Builder parts = new MultipartBody.Builder().setType(MultipartBody.FORM);
                    for (Map.Entry<String, String> field : fields.entrySet()) {
                        parts.addFormDataPart(field.getKey(), field.getValue());
                    }
                    for (Object[] file : files) {
                        File f = (File) file[1];
                        parts.addFormDataPart((String) file[0], f.getName(),
                                RequestBody.create(MediaType.parse("application/octet-stream"), f));
                    }
                    body = parts.build();
                } else {
                    FormBody.Builder form = new FormBody.Builder();
                    for (Map.Entry<String, String> field : fields.entrySet()) {
                        form.add(field.getKey(), field.getValue());
                    }
                    body = form.build();
                }
                request.post(files.isEmpty() ? body : new ProgressBody(body, holder));
            }
            holder[0] = new Call(CLIENT, request.build()) {
                @Override
                public <T> void enqueue(HttpCallback<T> callback) {
                    progressListeners.add(callback);
                    super.enqueue(callback);
                }
            };
            return holder[0];
        }

        /** Reports upload progress of a body with files to the request's callback. */
        private final class ProgressBody extends RequestBody {
            private final RequestBody body;
            private final Call[] call;

            ProgressBody(RequestBody body, Call[] call) {
                this.body = body;
                this.call = call;
            }

            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public long contentLength() throws IOException {
                return body.contentLength();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                final long total = contentLength();
                Sink counting = new ForwardingSink(sink) {
                    private long written;

                    @Override
                    public void write(Buffer source, long byteCount) throws IOException {
                        super.write(source, byteCount);
                        written += byteCount;
                        if (total > 0) {
                            for (HttpCallback<?> listener : progressListeners) {
                                call[0].postProgress(listener, written / (float) total, total);
                            }
                        }
                    }
                };
                BufferedSink buffered = Okio.buffer(counting);
                body.writeTo(buffered);
                buffered.flush();
            }
        }
    }
}
