/*
 * Supplies the local storage proxy and the remote lookup proxy for HttpDNSService.
 */
package com.mopub.network.dns;

public interface IDnsConfigProvider {

    HttpDNSService.ILocalConfigProxy getLocalConfig();

    HttpDNSService.IRemoteConfigProxy getRemoteConfig();
}
