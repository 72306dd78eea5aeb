package cn.norvavio.pdf.ads.bridge.core;

import cn.norvavio.pdf.ads.bridge.AdNetwork;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.Set;

/**
 * How a placement's native ads are aggregated: the cache is topped up once it holds minAdCount
 * ads or fewer, up to maxAdCount; limit sources are asked at once in the first round, the first of
 * them waited for retryInterval ms, and a round times out after timeout ms. Only the given
 * networks are asked.
 */
public class AdLoadConfig {
    private final int minAdCount;
    private final int maxAdCount;
    private final int limit;
    private final long timeout;
    private final long retryInterval;
    private final Set<AdNetwork> networks = EnumSet.noneOf(AdNetwork.class);

    public AdLoadConfig(int minAdCount, int maxAdCount, int limit, long timeout, long retryInterval,
                        AdNetwork... networks) {
        this.minAdCount = minAdCount;
        this.maxAdCount = maxAdCount;
        this.limit = limit;
        this.timeout = timeout;
        this.retryInterval = retryInterval;
        this.networks.addAll(Arrays.asList(networks));
    }

    public int getMinAdCount() {
        return minAdCount;
    }

    public int getMaxAdCount() {
        return maxAdCount;
    }

    public int getLimit() {
        return limit;
    }

    public long getTimeout() {
        return timeout;
    }

    public long getRetryInterval() {
        return retryInterval;
    }

    public boolean isNetworkEnabled(AdNetwork network) {
        return networks.contains(network);
    }
}
