package com.mopub.network.bean;

/**
 * The config of ordinary requests: 10 second timeouts, sent plain.
 */
public class DefaultConnectionConfigFactory {
    public ConnectionConfig getConnectionConfig() {
        return new ConnectionConfig();
    }
}
