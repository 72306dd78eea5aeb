package com.mopub.network.bean;

/**
 * The settings that IWebSocket opens a session with, in milliseconds: okhttp's own defaults
 * (10 s timeouts, no ping).
 */
public class WebSocketConfig {
    private final long connectTimeout = 10_000L;
    private final long readTimeout = 10_000L;
    private final long writeTimeout = 10_000L;
    private final long pingInterval = 0L;

    public long getConnectTimeout() {
        return connectTimeout;
    }

    public long getReadTimeout() {
        return readTimeout;
    }

    public long getWriteTimeout() {
        return writeTimeout;
    }

    public long getPingInterval() {
        return pingInterval;
    }
}
