package com.mopub.network.response;

import com.mopub.network.request.BaseHttpRequest;

/**
 * The bound ties each callback type to one request type: HttpRequest, DownloadFileRequest or
 * UploadFileRequest.
 */
public interface Retryable<E extends BaseHttpRequest> {
    /**
     * 返回重试策略：>=0 为尝试重试，<0不再重试。若返回>0，则这个值代表当前重试次数
     *
     * @param request          HTTP请求
     * @param currentRetryCount 当前如果重试该重试的次数，>0
     * @param totalRetryCount   总共重试的次数，currentRetryCount should less or eq totalRetryCount
     * @param exception        请求失败的Exception
     * @return int 若返回>=0，重试，否则，不重试
     */
    int onRetryBackground(E request, int currentRetryCount,int totalRetryCount,
                          Exception exception);
}
