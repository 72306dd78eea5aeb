/*
 * Adapts an OkHttp Response to the IHttpResponse interface. The caller creates it with a tag, then
 * sets the response, codes, charset and any exception, and readers query headers, status and body
 * through it. setResponse also creates the ResponseParser that string, toBitmap and toBytes
 * delegate to, so those three must be called after it; before then the null response makes them
 * return null. string keeps its first non-empty result in cachedString, and each *Safe variant
 * turns any exception into a null result.
 */
package com.mopub.network.okhttp3;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.mopub.network.okhttp3.response.IResponseParser;
import com.mopub.network.okhttp3.response.ResponseParser;
import com.mopub.network.response.IHttpResponse;
import com.mopub.network.util.IgnoreKeyCaseHashMap;

import okhttp3.Headers;
import okhttp3.Response;

import java.io.InputStream;
import java.util.Map;

/**
 * 封装了OkHttp返回类
 */
public class OkHttpResponseWrapper implements IHttpResponse {
    private Response response;
    private String tag;
    /**
     * These defaults stand until a setter runs: resultCode 1 and netCode -1.
     */
    private int resultCode = 1;
    private int netCode = -1;
    private String responseCoding;
    private IResponseParser responseParser;
    private String cachedString;
    private Exception exception;

    public OkHttpResponseWrapper(String tag) {
        this.tag = tag;
    }

    @Override
    public void close() {
        // There is nothing to release without a response or a body, and errors from response.close
        // are swallowed so close does not pass them on.
        if (response == null) {
            return;
        } else {
            if (response.body() == null) {
                return;
            } else {
                try {
                    response.close();
                } catch (Exception e) {
                    //ignore
                }
            }
        }
    }

    @Override
    public long getContentLength() {
        // The result is -1 only when no response was set; otherwise it is the body's own reported
        // length.
        return response != null ? response.body().contentLength() : -1;
    }

    @Override
    public String getContentType() {
        return response != null ? response.header("Content-Type") : null;
    }

    @Override
    public Exception getException() {
        return exception;
    }

    @Override
    public String getHeaderContentEncoding() {
        return response != null ? response.header("Content-Encoding") : null;
    }

    @Override
    public Map<String, String> getHeaders() {
        if (response == null) {
            return null;
        } else {
            final Headers headers = response.headers();
            Map<String, String> map = null;
            // With no headers the result is null rather than an empty map, so callers must check
            // for null.
            if (headers != null && headers.size() > 0) {
                map = new IgnoreKeyCaseHashMap();
                for (int i = 0, size = headers.size(); i < size; i++) {
                    map.put(headers.f(i), headers.m(i));
                }
            }
            return map;
        }
    }

    @Override
    public InputStream getInputStream() {
        if (response == null) {
            return null;
        } else {
            if (response.body() == null) {
                return null;
            } else {
                return response.body().byteStream();
            }
        }
    }

    @Override
    public int getNetCode() {
        return netCode;
    }

    @Override
    public String getResponseUrl() {
        return response == null ? null : response.request().url().toString();
    }

    @Override
    public int getResultCode() {
        return resultCode;
    }

    @Override
    public String getTag() {
        return tag;
    }

    @Override
    public boolean isSuccess() {
        return response != null ? response.C0() : false;
    }

    public void setException(Exception exception) {
        this.exception = exception;
    }

    public void setNetCode(int netCode) {
        this.netCode = netCode;
    }

    public void setResponse(Response response) {
        this.response = response;
        // A fresh parser is paired with every response set, but cachedString is not cleared here,
        // so a string read from an earlier response stays cached.
        this.responseParser = new ResponseParser();
    }

    public void setResponseCoding(String responseCoding) {
        this.responseCoding = responseCoding;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    @Override
    public String string() {
        if (response == null) {
            return null;
        }
        // Only a non-empty string counts as cached; an empty or null parse result means the parser
        // is asked again on the next call.
        if (!TextUtils.isEmpty(cachedString)) {
            return cachedString;
        }
        // responseCoding is passed through on the first successful parse, so it must be set before
        // that call to reach the parser.
        cachedString = responseParser.string(response, responseCoding);
        return cachedString;
    }

    @Override
    public String stringSafe() {
        // Any exception from parsing, including a runtime one, maps to null, which is also what
        // string returns for a missing response, so callers cannot tell the two apart.
        try {
            return string();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public Bitmap toBitmap() {
        if (response == null) {
            return null;
        }
        return responseParser.toBitmap(response);
    }

    @Override
    public Bitmap toBitmapSafe() {
        try {
            return toBitmap();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public byte[] toBytes() {
        if (response == null) {
            return null;
        }
        return responseParser.toBytes(response);
    }

    @Override
    public byte[] toBytesSafe() {
        try {
            return toBytes();
        } catch (Exception e) {
            return null;
        }
    }
}
