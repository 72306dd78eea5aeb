package com.mopub.network.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Turns a request's params into a URL-encoded form (k1=v1&k2=v2, UTF-8) and appends them to a GET
 * URL's query. A null value is sent as an empty one.
 */
public final class ParamParser {

    private ParamParser() {
        throw new UnsupportedOperationException("Can't instance!");
    }

    /**
     * "" for null or empty params.
     */
    public static String buildParamForm(Map<String, String> params) {
        StringBuilder form = new StringBuilder();
        if (params == null) {
            return "";
        }
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(encode(param.getKey())).append('=').append(encode(param.getValue()));
        }
        return form.toString();
    }

    /**
     * The url unchanged when there are no params; else the form after '?', or after '&' when the
     * url already has a query.
     */
    public static String buildGetUrl(String url, Map<String, String> params) {
        String form = buildParamForm(params);
        if (form.isEmpty()) {
            return url;
        }
        if (url.indexOf('?') < 0) {
            return url + '?' + form;
        }
        return url.endsWith("?") || url.endsWith("&") ? url + form : url + '&' + form;
    }

    private static String encode(String text) {
        try {
            return text == null ? "" : URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
