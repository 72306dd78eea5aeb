/*
 * Resolves host names with the platform's system DNS, then passes the address list through each
 * registered interceptor in turn. Each interceptor receives the previous interceptor's output, so
 * registration order decides precedence. Failures of the system lookup propagate as
 * UnknownHostException before any interceptor runs.
 */
package com.mopub.network.okhttp3.dns;

import com.mopub.network.log.LogWrapper;

import okhttp3.Dns;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

public class DnsInterceptorManager implements Dns {

    /**
     * Kept in insertion order; lookup walks it front to back.
     */
    List<DnsInterceptor> interceptors = new ArrayList<>();

    public DnsInterceptorManager() {
    }

    /**
     * Null interceptors are logged and dropped rather than stored, so the chain never holds a null
     * element.
     */
    public void addDnsInterceptor(DnsInterceptor dnsInterceptor) {
        if (dnsInterceptor != null) {
            interceptors.add(dnsInterceptor);
        } else {
            LogWrapper.e("", new NullPointerException());
        }
    }


    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        // Runs first, even when interceptors are registered, so every chain starts from the system
        // result.
        List<InetAddress> list = Dns.SYSTEM.lookup(hostname);
        if (interceptors.isEmpty()) {
            return list;
        } else {
            // Output of one step becomes input of the next; a step returning null hands null to
            // the following step.
            for (DnsInterceptor item : interceptors) {
                list = item.lookup(hostname, list);
            }
            return list;
        }
    }
}
