/*
 * Carries per-request monitoring data set through Builder: an API alias, a plugin version, a
 * business key-value map, an auto-report flag and a NetStateReporter. The reporter must first
 * receive a bridge and a net state through onCallEnd; until then every report call does nothing.
 * Each report merges the given entries into the stored state's business map and then hands that
 * state to the bridge. Repeated reports therefore accumulate entries on the same state object.
 */
package com.mopub.network.request.tag;

import com.mopub.network.InternalGlobal;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class NetMonitorTag {
    private String apiAlias;
    private String pluginVersion;
    private Map<String, String> businessMap;
    private boolean needAutoReport = true;
    /**
     * Each tag gets its own reporter unless Builder.setNetStateReporter replaces it.
     */
    private NetStateReporter reporter = new NetStateReporter();
    /**
     * Package-private; code outside this package obtains tags through Builder.
     */
    NetMonitorTag() {
    }

    public String getApiAlias() {
        return apiAlias;
    }

    public Map<String, String> getBusinessMap() {
        return businessMap;
    }

    public NetStateReporter getReporter() {
        return reporter;
    }

    public String getPluginVersion() {
        return pluginVersion;
    }

    public boolean isNeedAutoReport() {
        return needAutoReport;
    }

    public void report(String key, String value) {
        reporter.report(key, value);
    }

    public void report(Map<String, String> businessMap) {
        reporter.report(businessMap);
    }

    /**
     * Sends the stored state with no new entries, because an empty map skips the merge step.
     */
    public void report() {
        reporter.report(Collections.EMPTY_MAP);
    }

    public static class Builder {
        protected NetMonitorTag tag;

        public Builder() {
            tag = new NetMonitorTag();
        }

        public NetMonitorTag build() {
            return tag;

        }

        /**
         * The map is created lazily, so getBusinessMap returns null until the first pair is added.
         * A repeated key keeps the last value.
         */
        public Builder addBusinessKeyValue(String key, String value) {
            if (tag.businessMap == null) {
                tag.businessMap = new HashMap<>();
            }
            tag.businessMap.put(key, value);
            return this;
        }

        public Builder needAutoReport(boolean need) {
            tag.needAutoReport = need;
            return this;
        }

        public Builder setApiAlias(String alias) {
            tag.apiAlias = alias;
            return this;
        }

        public Builder setNetStateReporter(NetStateReporter netStateReporter) {
            tag.reporter = netStateReporter;
            return this;
        }

        public Builder setPluginVersion(String version) {
            tag.pluginVersion = version;
            return this;
        }
    }

    public final static class NetStateReporter {
        private InternalGlobal.IBridgeInvoke bridgeInvoke;
        private InternalGlobal.NetState netState;

        /**
         * Stores the bridge and state for later reports; calling it again replaces both.
         */
        public void onCallEnd(InternalGlobal.IBridgeInvoke bridgeInvoke, InternalGlobal.NetState netState) {
            this.bridgeInvoke = bridgeInvoke;
            this.netState = netState;
        }

        /**
         * Does nothing while either the bridge or the state is null. Null or empty input skips the
         * merge but still sends the report.
         */
        public final void report(Map<String, String> businessMap) {
            if (bridgeInvoke != null && netState != null) {
                if (businessMap != null && !businessMap.isEmpty()) {
                    if (netState.businessMap == null) {
                        netState.businessMap = new HashMap<>();
                    }
                    netState.businessMap.putAll(businessMap);
                }
                bridgeInvoke.netStateReport(netState);
            }
        }

        /**
         * Wraps the single pair in a one-entry map; for example, report("k", "v") merges k=v into
         * the state's map and then reports.
         */
        public final void report(String key, String value) {
            report(Collections.singletonMap(key, value));
        }
    }
}
