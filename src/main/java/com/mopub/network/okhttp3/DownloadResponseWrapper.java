/*
 * Adapts an OkHttp Response to IDownloadResponse, exposing its headers as a map that is keyed
 * through IgnoreKeyCaseHashMap.
 */
package com.mopub.network.okhttp3;

import com.mopub.network.response.IDownloadResponse;
import com.mopub.network.util.IgnoreKeyCaseHashMap;

import okhttp3.Headers;
import okhttp3.Response;

import java.util.Map;

public class DownloadResponseWrapper implements IDownloadResponse
{

    final Response response;

    public DownloadResponseWrapper(Response response)
    {
        this.response = response;
    }

    @Override
    public Map<String, String> getHeaders()
    {
        // Returns null, not an empty map, both when there is no response and when it has no
        // headers, so callers must check for null.
        if (response == null)
        {
            return null;
        }
        Headers headers = response.headers();
        if (headers == null || headers.size() <= 0)
        {
            return null;
        }
        Map<String, String> headerMap = new IgnoreKeyCaseHashMap();
        int size = headers.size();
        for (int i = 0; i < size; i++)
        {
            headerMap.put(headers.name(i), headers.value(i));
        }
        return headerMap;
    }
}
