// Stand-in for the MoPub SDK's AdResponse (the stock SDK is an ad service, not rebuilt): one entry
// of the fork's waterfall, naming the custom event class and its server extras.
package com.mopub.network;

import java.util.HashMap;
import java.util.Map;

public class AdResponse {
    private final String adUnitId;
    private final String adType;
    private final String networkType;
    private final String customEventClassName;
    private final Map<String, String> serverExtras;

    private AdResponse(Builder builder) {
        adUnitId = builder.adUnitId;
        adType = builder.adType;
        networkType = builder.networkType;
        customEventClassName = builder.customEventClassName;
        serverExtras = builder.serverExtras;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public String getAdType() {
        return adType;
    }

    public String getNetworkType() {
        return networkType;
    }

    public String getCustomEventClassName() {
        return customEventClassName;
    }

    /**
     * Returns a copy, so changing the returned map leaves this response alone. In this stub the
     * copy is a HashMap and its keys come in no set order, while the stock MoPub AdResponse copies
     * into a TreeMap, which gives them sorted by key.
     */
    public Map<String, String> getServerExtras() {
        return new HashMap<>(serverExtras);
    }

    public static class Builder {
        private String adUnitId;
        private String adType;
        private String networkType;
        private String customEventClassName;
        private Map<String, String> serverExtras = new HashMap<>();

        public Builder setAdUnitId(String adUnitId) {
            this.adUnitId = adUnitId;
            return this;
        }

        public Builder setAdType(String adType) {
            this.adType = adType;
            return this;
        }

        public Builder setNetworkType(String networkType) {
            this.networkType = networkType;
            return this;
        }

        public Builder setCustomEventClassName(String className) {
            customEventClassName = className;
            return this;
        }

        public Builder setServerExtras(Map<String, String> extras) {
            serverExtras = extras == null ? new HashMap<String, String>() : new HashMap<>(extras);
            return this;
        }

        public AdResponse build() {
            return new AdResponse(this);
        }
    }
}
