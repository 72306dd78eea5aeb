/*
 * Contract for one step in a chain that rewrites the addresses resolved for a host.
 */
package com.mopub.network.okhttp3.dns;

import java.net.InetAddress;
import java.util.List;

public interface DnsInterceptor {
    List<InetAddress> lookup(String hostname, List<InetAddress> addresses);
}
