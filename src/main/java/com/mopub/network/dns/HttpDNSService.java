/*
 * Resolves host names to IP addresses through an HTTP DNS lookup and keeps the results in an
 * in-memory map, backed by a local store that is kept per device IP. Every lookup goes through
 * resolveDomain. It asks the remote proxy whether to resolve at all, and it reloads the map when
 * the device IP changes or when the stored data was modified elsewhere. On a miss or an expired
 * entry it fetches from the remote proxy. saveItem turns the TTL into an absolute expiry and
 * writes the whole map back. Both proxies must be set first; without them, lookups return nothing.
 */
package com.mopub.network.dns;

import android.text.TextUtils;
import android.util.Log;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;

public class HttpDNSService implements IHttpDnsService {
    public static final String TAG = "HttpDNS";

    /**
     * Source codes passed as "from" to the remote proxy's enable check.
     */
    public static final int INTERCEPT_DOMAIN_FROM_NORMAL = 0;
    public static final int INTERCEPT_DOMAIN_FROM_WEB_VIEW = 1;
    public static final int INTERCEPT_DOMAIN_FROM_QING_SDK = 2;

    /**
     * Stays null until the first load or save. It always reflects the store of the current
     * localIp.
     */
    private Map<String /* domain */, DomainItem> domainCache;
    private IRemoteConfigProxy remoteConfig;
    private ILocalConfigProxy localConfig;

    private String localIp;
    /**
     * The store's modification time as of the last read or write by this instance, used to spot
     * writes made by someone else.
     */
    private long lastModifiedTime;
    private static boolean logEnabled;

    private boolean containsIp(String totalIp, String ip) {
        if (TextUtils.isEmpty(totalIp))
            return false;

        if (TextUtils.isEmpty(ip))
            return false;

        String[] ipList = totalIp.split(";");
        if (null == ipList || ipList.length == 0)
            return false;

        for (final String oneIp : ipList) {
            if (ip.equalsIgnoreCase(oneIp))
                return true;
        }

        return false;
    }

    //domain是否已经过期
    private boolean isExpired(DomainItem item) {
        // Depends on saveItem having turned ttl into an absolute time in milliseconds.
        return item.ttl < System.currentTimeMillis();
    }

    //只从内存缓存查找
    private DomainItem getCachedItem(String domain) {
        return domainCache == null ? null : domainCache.get(domain);
    }

    //先从缓存找，再从网络找
    private DomainItem resolveDomain(String domain, int from) {

        // The fields are copied into locals, so the null checks and the later calls see the same
        // proxy objects.
        IRemoteConfigProxy remoteConfig = this.remoteConfig;
        ILocalConfigProxy localConfig = this.localConfig;
        if (remoteConfig == null || localConfig == null || !remoteConfig.enable(domain, from)) {
            log("enable false");
            return null;
        }

        // The lock covers the reload, the lookup and any remote request, so concurrent lookups
        // wait while a fetch is in progress.
        synchronized (this) {

            String localIp = localConfig.getDeviceIP();
            if (TextUtils.isEmpty(localIp)) {
                log("can not get phone ip");
                return null;
            }

            log("phone ip: " + localIp);

            // On first use, the cache of the current IP is loaded and recorded. The IP comparison
            // below then finds no change.
            if (domainCache == null) {
                this.localIp = localIp;
                loadLocalCache();
            }

            //ip发生变化，重新读取缓存
            if (!this.localIp.equals(localIp)) {
                // The device moved to another network, so that IP's stored entries are switched
                // in.
                this.localIp = localIp;
                loadLocalCache();
            }

            //缓存的时间小于文件最后修改时间需要重新读取
            long lastMTime = localConfig.getLastModifiedTime(this.localIp);
            // The store was written after this instance last read it, for example by another
            // process.
            if (lastMTime > lastModifiedTime) {
                log("modified by other");
                loadLocalCache();
            }

            //先从内存找对应的缓存
            DomainItem item = getCachedItem(domain);
            if (item != null) {
                log("match: " + item.toString());
            } else {
                // A miss goes to the remote lookup, which may return null.
                item = fetchRemoteItem(domain);
            }

            //如果过期也需要重新更新
            if (item != null && isExpired(item)) {
                // When the refetch fails, null is returned, although the expired entry stays in
                // the map.
                log("expired");
                item = fetchRemoteItem(domain);
            }

            return item;
        }
    }

    private List<String> splitIps(String ipList) {
        List<String> ips = new ArrayList<String>();
        if (!TextUtils.isEmpty(ipList)) {
            String[] parts = ipList.split(";");
            for (String ip : parts) {
                ips.add(ip);
            }
        }

        return ips;
    }

    /**
     * Reads the modification time before loading, then refills the existing map in place. When the
     * stored list repeats a domain, the later item wins.
     */
    private synchronized void loadLocalCache() {
        if (localConfig == null)
            return;

        log("load local cache file");
        lastModifiedTime = localConfig.getLastModifiedTime(this.localIp);
        List<DomainItem> list = localConfig.load(this.localIp);
        if (domainCache == null) {
            domainCache = new HashMap<String, DomainItem>();
        } else {
            domainCache.clear();
        }
        if (list != null) {
            for (DomainItem item : list) {
                log("load item: " + item.toString());
                domainCache.put(item.domain, item);
            }
        }
    }

    private URL realDoIntercept(String srcUrl, String domain, String ipList,
            Map<String, String> headers) {

        try {
            log("realDoIntercept");
            String ip = null;

            if (!TextUtils.isEmpty(ipList)) {
                String[] parts = ipList.split(";");
                if (parts != null && parts.length > 0) {
                    ip = parts[new Random().nextInt(parts.length)];
                }
            }

            if (TextUtils.isEmpty(ip)) {
                return null;
            }

            String newUrl = srcUrl.replaceFirst(domain, ip);
            URL destUrl = new URL(newUrl);
            headers.put("Host", domain);
            return destUrl;
        } catch (MalformedURLException e) {
            // The MalformedURLException propagates unchanged, without a throws clause.
            throw sneakyThrow(e);
        }
    }

    /**
     * Returns every address in the list and sets the Host header. The URL itself is left
     * unchanged.
     */
    private List<String> realDoInterceptLst(String srcUrl, String domain, String ipList,
            Map<String, String> headers) {
        log("realDoInterceptLst");
        List<String> ips = new ArrayList<String>();
        if (!TextUtils.isEmpty(ipList)) {
            String[] parts = ipList.split(";");
            for (String ip : parts) {
                ips.add(ip);
            }
        }

        headers.put("Host", domain);
        return ips;
    }

    /**
     * saveItem runs even when the request returns null, so the current map is still written back.
     */
    private DomainItem fetchRemoteItem(String domain) {
        if (remoteConfig == null)
            return null;

        DomainItem item = remoteConfig.request(domain);
        saveItem(item);
        return item;
    }

    //保存到内存缓存并写入本地
    private synchronized void saveItem(DomainItem item) {
        if (domainCache == null) {
            domainCache = new HashMap<>();
        }

        if (item != null) {
            // Converts seconds to an absolute expiry. A ttl of 600 saved at time T becomes T +
            // 600000.
            item.ttl =
                    System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(item.ttl); // 单位为毫秒
            log("save item: " + item.toString());
            domainCache.put(item.domain, item);
        }

        if (localConfig != null) {

            // The last known modification time lets the store detect another writer. If another
            // writer did change it, the map is reloaded from the store. If not, the new time is
            // recorded. A null result leaves the time unchanged.
            SaveResult result = localConfig.save(lastModifiedTime, localIp, domainCache.values());
            if (result == null) {
                return;
            }

            if (result.changedByOther) {
                loadLocalCache();
            } else {
                this.lastModifiedTime = result.lastModifiedTime;
            }
        }
    }

    public static void log(String msg) {
        if (logEnabled) {
            Log.v(TAG, msg);
        }
    }

    @Override
    public List<String> getIpList(String domain, int from) {
        List<String> ips = new ArrayList<String>();

        DomainItem item = resolveDomain(domain, from);
        if (null == item) {
            return ips;
        }

        ips.addAll(splitIps(item.ispip));
        ips.addAll(splitIps(item.ip));
        return ips;
    }

    /**
     * Tries the ISP list first and then the plain list. The original URL comes back unchanged,
     * with no Host header added, when nothing resolves.
     */
    @Override
    public URL intercept(String srcUrl, Map<String, String> headers, int from) {
        try {
            log("intercept");
            URL url = new URL(srcUrl);
            String domain = url.getHost();
            log("domain: " + domain);
            DomainItem item = resolveDomain(domain, from);
            if (item == null) {
                return url;
            }

            URL newUrl = null;

            if (!TextUtils.isEmpty(item.ispip)) {
                newUrl = realDoIntercept(srcUrl, item.domain, item.ispip, headers);
            }

            if (newUrl != null) {
                return newUrl;
            }

            if (!TextUtils.isEmpty(item.ip)) {
                newUrl = realDoIntercept(srcUrl, item.domain, item.ip, headers);
            }

            if (newUrl != null) {
                return newUrl;
            }

            return url;
        } catch (MalformedURLException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Uses only the plain address list. It returns null, not an empty list, when the item is
     * missing or has no plain addresses.
     */
    @Override
    public List<String> interceptLst(String srcUrl, Map<String, String> headers, int from) {
        try {
            log("interceptLst");
            URL url = new URL(srcUrl);
            String domain = url.getHost();
            log("domain: " + domain);

            DomainItem item = resolveDomain(domain, from);
            if (item == null) {
                return null;
            }

            List<String> ips = null;

            if (!TextUtils.isEmpty(item.ip)) {
                ips = realDoInterceptLst(srcUrl, item.domain, item.ip, headers);
            }

            return ips;
        } catch (MalformedURLException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Checks only the in-memory cache, with no network request, and returns false before anything
     * has loaded.
     */
    @Override
    public synchronized boolean isIpValid(final String ip) {
        if (domainCache == null || domainCache.isEmpty())
            return false;

        for (final Map.Entry<String, DomainItem> item : domainCache.entrySet()) {
            if (item == null)
                continue;

            final DomainItem oneItem = item.getValue();
            if (oneItem == null)
                continue;

            if (containsIp(oneItem.ispip, ip))
                return true;

            if (containsIp(oneItem.ip, ip))
                return true;
        }

        return false;
    }

    public void setLocalConfigProxy(ILocalConfigProxy localConfig) {
        this.localConfig = localConfig;
    }

    public void setRemoteConfigProxy(IRemoteConfigProxy remoteConfig) {
        this.remoteConfig = remoteConfig;
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original exception itself is thrown. The
        // RuntimeException return type only lets callers write "throw sneakyThrow(e)".
        throw (T) thrown;
    }

    /**
     * Storage is kept separate for each device IP. save receives the caller's last known
     * modification time and reports the outcome through SaveResult.
     */
    public interface ILocalConfigProxy {
        long getLastModifiedTime(String ip);

        List<DomainItem> load(String ip);

        SaveResult save(final long lastModifiedTime, final String ip,
                final Collection<DomainItem> values);

        String getDeviceIP();
    }

    public interface IRemoteConfigProxy {
        boolean enable(String domain, int from);//设备这次是否使用DNS

        /**
         * The returned ttl is read as seconds.
         */
        DomainItem request(String domain);//请求域名的解析结果，请求失败请返回null
    }
}
