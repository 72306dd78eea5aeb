/*
 * Owns the single shared HttpDNSService and wires it on the first getService call, using proxies
 * from the configured provider. Initialization uses double-checked locking on a volatile flag.
 * setDnsConfigProvider must be called before the first getService; otherwise configProvider is
 * null and the call throws. Changing the provider after initialization has no effect.
 */
package com.mopub.network.dns;

public final class HttpDnsManager {

    private HttpDnsManager() {
        // Throws even when the constructor is reached through reflection.
        throw new RuntimeException("cannot invoke");
    }

    private static HttpDNSService service = new HttpDNSService();
    private static IDnsConfigProvider configProvider;
    private static volatile boolean initialized = false;

    public static IHttpDnsService getService() {

        // Fast path once wired, with no locking.
        if (initialized) {
            return service;
        }

        synchronized (HttpDnsManager.class) {
            // A second check inside the lock, so only one thread wires the proxies.
            if (initialized) {
                return service;
            }

            HttpDNSService.IRemoteConfigProxy remoteConfigProxy =
                    configProvider.getRemoteConfig();
            service.setRemoteConfigProxy(remoteConfigProxy);

            HttpDNSService.ILocalConfigProxy localConfigProxy =
                    configProvider.getLocalConfig();
            service.setLocalConfigProxy(localConfigProxy);

            initialized = true;
            return service;
        }
    }

    public static void setDnsConfigProvider(IDnsConfigProvider provider) {
        HttpDnsManager.configProvider = provider;
    }
}
