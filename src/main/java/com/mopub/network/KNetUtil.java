/*
 * Sends the ad SDK's HTTP requests through one shared OkHttpClient. getSync builds a GET from url,
 * params and headers and runs it on the calling thread. It copies the code, final URL, headers and
 * body into a SyncResponse and catches every exception into it. requestAsync maps an HttpRequest's
 * method and body onto an okhttp call and enqueues it. On okhttp's thread it then reads the body,
 * lets the callback convert it, and posts success or failure to the main looper. SyncResponse
 * holds the fully read body, so reading it needs no open connection.
 */
package com.mopub.network;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import android.os.Handler;
import android.os.Looper;

import com.mopub.network.bean.ConnectionConfig;
import com.mopub.network.request.HttpRequest;
import com.mopub.network.response.ResponseCallback;
import com.mopub.network.response.IHttpResponse;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * HTTP calls of the ad SDK over okhttp. getSync blocks and never throws: a failed call gives a
 * response whose isSuccess is false and whose getException tells why. requestAsync sends a built
 * HttpRequest and answers its callback on the main thread. The SDK's moffice:// addresses are
 * https.
 */
public final class KNetUtil {
    /**
     * Shared so that calls reuse one connection pool and dispatcher; per-request timeouts derive a
     * client from it instead of replacing it.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private KNetUtil() {
    }

    /**
     * GETs url with params added to its query and headers set; the body is read at once.
     */
    public static IHttpResponse getSync(String url, Map<String, String> params, Map<String, String> headers,
                                        String tag, ConnectionConfig config) {
        // Made before the try so that a failure at any step still returns a response, with netCode
        // -1 and the exception set.
        SyncResponse result = new SyncResponse(tag, url);
        try {
            Uri.Builder uri = Uri.parse(url).buildUpon();
            if (params != null) {
                for (Map.Entry<String, String> param : params.entrySet()) {
                    // appendQueryParameter encodes each key and value and adds them to any query
                    // the url already has.
                    uri.appendQueryParameter(param.getKey(), param.getValue());
                }
            }
            Request.Builder request = new Request.Builder().url(uri.build().toString()).get();
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    request.header(header.getKey(), header.getValue());
                }
            }
            OkHttpClient client = CLIENT;
            if (config != null) {
                // newBuilder keeps the shared client's pool and dispatcher and changes only the
                // three timeouts, all taken as milliseconds.
                client = CLIENT.newBuilder()
                        .connectTimeout(config.getConnectTimeout(), TimeUnit.MILLISECONDS)
                        .readTimeout(config.getReadTimeout(), TimeUnit.MILLISECONDS)
                        .writeTimeout(config.getWriteTimeout(), TimeUnit.MILLISECONDS)
                        .build();
            }
            try (Response response = client.newCall(request.build()).execute()) {
                result.netCode = response.code();
                // okhttp follows redirects, so this is the URL that finally answered, which may
                // differ from the one asked for.
                result.url = response.request().url().toString();
                for (String name : response.headers().names()) {
                    // header(name) keeps only the last value of a repeated header; the map's
                    // case-insensitive order lets later lookups match in any case.
                    result.headers.put(name, response.header(name));
                }
                // The body is read fully before try-with-resources closes the response, so the
                // data stays valid after the connection is released.
                result.body = response.body() == null ? new byte[0] : response.body().bytes();
            }
        } catch (Exception e) {
            result.exception = e;
        }
        return result;
    }

    private static final String[] METHODS = {"GET", "POST", "PUT", "DELETE", "HEAD", "OPTIONS", "TRACE", "PATCH"};
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    @SuppressWarnings("unchecked")
    public static void requestAsync(final HttpRequest httpRequest) {
        final ResponseCallback<Object> callback = httpRequest.getCallback();
        String url = httpRequest.getUrl().replaceFirst("^moffice://", "https://");
        // Out-of-range method codes are clamped to the ends of METHODS: -1 becomes GET and 9
        // becomes PATCH.
        String method = METHODS[Math.max(0, Math.min(METHODS.length - 1, httpRequest.getRequestMethod()))];
        RequestBody body = null;
        // Body sources are tried in the order JSON, form, raw bytes; only the first non-null one
        // is sent.
        if (httpRequest.getParamJson() != null) {
            body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), httpRequest.getParamJson());
        } else if (httpRequest.getParamForm() != null) {
            body = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), httpRequest.getParamForm());
        } else if (httpRequest.getParamBytes() != null) {
            body = RequestBody.create(MediaType.parse("application/octet-stream"), httpRequest.getParamBytes());
        } else if (!"GET".equals(method) && !"HEAD".equals(method)) {
            // okhttp rejects a null body for methods such as POST, PUT and PATCH, so these get an
            // empty one; GET and HEAD keep null.
            body = RequestBody.create(null, new byte[0]);
        }
        Request.Builder request = new Request.Builder().url(url).method(method, body);
        if (httpRequest.getHeaders() != null) {
            for (Map.Entry<String, String> header : httpRequest.getHeaders().entrySet()) {
                request.header(header.getKey(), header.getValue());
            }
        }
        CLIENT.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                if (callback != null) {
                    // A transport failure has no HTTP status, so it reports result code 3 and
                    // netCode -1, matching what SyncResponse gives on failure.
                    MAIN.post(() -> callback.onFailure(httpRequest, 3, -1, e));
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                SyncResponse result = new SyncResponse(httpRequest.getTag(), httpRequest.getUrl());
                // The body is read here on okhttp's worker thread, and the response is closed
                // whatever happens.
                try (Response closing = response) {
                    result.netCode = closing.code();
                    result.body = closing.body() == null ? new byte[0] : closing.body().bytes();
                } catch (IOException e) {
                    result.exception = e;
                }
                if (callback == null) {
                    return;
                }
                // A non-2xx status and a body read error both go to onFailure, with the HTTP code
                // still attached.
                if (!result.isSuccess()) {
                    MAIN.post(() -> callback.onFailure(httpRequest, result.getResultCode(), result.netCode, result.exception));
                    return;
                }
                // Conversion runs on the worker thread so that parsing stays off the main thread;
                // only the converted result is posted.
                final Object converted = callback.onConvertBackground(httpRequest, result);
                MAIN.post(() -> callback.onSuccess(httpRequest, converted));
            }
        });
    }

    /**
     * Reads the stream to its end in 4 KB chunks and decodes once, so a multi-byte UTF-8 character
     * split across reads is not broken; the stream is left open.
     */
    public static String convertStreamToString(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static final class SyncResponse implements IHttpResponse {
        private final String tag;
        private String url;
        private int netCode = -1;
        private byte[] body;
        private Exception exception;
        private final Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

        SyncResponse(String tag, String url) {
            this.tag = tag;
            this.url = url;
        }

        /**
         * Nothing to release, because the body was copied into memory when the response was read.
         */
        @Override
        public void close() {
        }

        @Override
        public byte[] toBytes() {
            return body;
        }

        @Override
        public byte[] toBytesSafe() {
            return body == null ? new byte[0] : body;
        }

        @Override
        public String string() {
            return body == null ? null : new String(body, StandardCharsets.UTF_8);
        }

        @Override
        public String stringSafe() {
            return new String(toBytesSafe(), StandardCharsets.UTF_8);
        }

        @Override
        public InputStream getInputStream() {
            return new ByteArrayInputStream(toBytesSafe());
        }

        @Override
        public Bitmap toBitmap() {
            return body == null ? null : BitmapFactory.decodeByteArray(body, 0, body.length);
        }

        @Override
        public Bitmap toBitmapSafe() {
            return toBitmap();
        }

        @Override
        public int getResultCode() {
            // 1 on success and 3 otherwise, the same failure code that requestAsync sends for
            // transport errors.
            return isSuccess() ? 1 : 3;
        }

        @Override
        public boolean isSuccess() {
            // Only 2xx counts, so a 304 is a failure even with no exception.
            return exception == null && netCode >= 200 && netCode < 300;
        }

        @Override
        public Exception getException() {
            return exception;
        }

        @Override
        public String getResponseUrl() {
            return url;
        }

        @Override
        public Map<String, String> getHeaders() {
            return headers;
        }

        @Override
        public String getContentType() {
            return headers.get("Content-Type");
        }

        @Override
        public int getNetCode() {
            return netCode;
        }

        @Override
        public String getTag() {
            return tag;
        }

        @Override
        public long getContentLength() {
            // Taken from the bytes actually read, not from the Content-Length header; -1 means no
            // body was read.
            return body == null ? -1 : body.length;
        }

        @Override
        public String getHeaderContentEncoding() {
            return headers.get("Content-Encoding");
        }
    }
}
