/*
 * Exposes the headers of a download response as a string map.
 */
package com.mopub.network.response;

import java.util.Map;

public interface IDownloadResponse {
    /**
     * 获取响应头
     */
    Map<String, String> getHeaders();
}
