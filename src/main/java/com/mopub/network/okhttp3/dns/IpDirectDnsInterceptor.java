/*
 * Replaces system-resolved addresses with IP strings that HttpDnsManager's service returns for the
 * host and the configured ipMode. Each string is parsed with InetAddress.getByName; entries that
 * fail are logged and skipped. When the service returns nothing, or no entry parses, the incoming
 * list is returned unchanged.
 */
package com.mopub.network.okhttp3.dns;

import com.mopub.network.dns.HttpDnsManager;
import com.mopub.network.log.LogWrapper;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

public class IpDirectDnsInterceptor implements DnsInterceptor {
    private boolean enabled;
    private int ipMode = 0;

    public IpDirectDnsInterceptor(int ipMode, boolean enabled) {
        this.ipMode = ipMode;
        this.enabled = enabled;
    }

    @Override
    public List<InetAddress> lookup(String hostname, List<InetAddress> inetAddresses) {
        // The ipMode value is passed straight to the service and is not checked here.
        List<String> iplist = HttpDnsManager.getService().getIpList(hostname, ipMode);
        if (iplist != null && !iplist.isEmpty()) {
            List<InetAddress> list = new ArrayList<>();
            for (String item : iplist) {
                try {
                    InetAddress byName = InetAddress.getByName(item);
                    list.add(byName);
                    LogWrapper.d("add_direct_ip: " + byName.toString());
                } catch (Exception e) {
                    LogWrapper.e("", e);
                }
            }
            // Returning the incoming list here keeps the chain from ending up with no addresses
            // when every direct IP failed to parse.
            if (list.isEmpty()) {
                return inetAddresses;
            } else {
                return list;
            }
        } else {
            return inetAddresses;
        }
    }
}
