package com.mopub.network.bean;

/**
 * The config of the ad server's requests (S2S ads, installed-app check). The encrypted transports
 * need key material that the app does not carry here, so these go plain, with 15 second timeouts.
 */
public class SecurityConnectionConfigFactory {
    public ConnectionConfig getConnectionConfig() {
        ConnectionConfig config = new ConnectionConfig();
        config.setConnectTimeout(15000);
        config.setReadTimeout(15000);
        config.setWriteTimeout(15000);
        return config;
    }
}
