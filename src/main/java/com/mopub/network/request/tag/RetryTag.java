/*
 * Immutable pair of a retry count and an IPv6-retry flag; getRetryTag builds a new instance on
 * every call.
 */
package com.mopub.network.request.tag;

public class RetryTag {
    public final int retryCount;
    public final boolean isIpv6Retry;

    public RetryTag(int retryCount, boolean isIpv6Retry) {
        this.retryCount = retryCount;
        this.isIpv6Retry = isIpv6Retry;
    }

    public static final RetryTag getRetryTag(int retryCount, boolean isIpv6Retry) {
        return new RetryTag(retryCount, isIpv6Retry);
    }
}
