package com.mopub.network.bean;

/**
 * Timeouts (milliseconds) and transport encryption of one request. Requests are sent plain
 * (encrypt_none) unless a config asks otherwise.
 */
public class ConnectionConfig {
    public enum EncryptVersion {
        encrypt_none, encrypt_version_1, encrypt_version_2;

        /**
         * The value of a response's Enc-Version header: 1 and 2 name their versions, anything else
         * is none.
         */
        public static EncryptVersion versionToType(int version) {
            switch (version) {
                case 1:
                    return encrypt_version_1;
                case 2:
                    return encrypt_version_2;
                default:
                    return encrypt_none;
            }
        }
    }

    private long connectTimeout = 10000;
    private long readTimeout = 10000;
    private long writeTimeout = 10000;
    private long pingInterval;
    private EncryptVersion encryptVersion = EncryptVersion.encrypt_none;

    public long getConnectTimeout() {
        return connectTimeout;
    }

    public void setConnectTimeout(long connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public long getReadTimeout() {
        return readTimeout;
    }

    public void setReadTimeout(long readTimeout) {
        this.readTimeout = readTimeout;
    }

    public long getWriteTimeout() {
        return writeTimeout;
    }

    public void setWriteTimeout(long writeTimeout) {
        this.writeTimeout = writeTimeout;
    }

    public long getPingInterval() {
        return pingInterval;
    }

    public EncryptVersion getEncryptVersion() {
        return encryptVersion;
    }

    public void setEncryptVersion(EncryptVersion encryptVersion) {
        this.encryptVersion = encryptVersion;
    }
}
