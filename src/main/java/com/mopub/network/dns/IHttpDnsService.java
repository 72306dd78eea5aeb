/*
 * Public DNS lookup operations. HttpDNSService treats getIpList's first argument as a host name,
 * not a URL.
 */
package com.mopub.network.dns;

import java.net.URL;
import java.util.List;
import java.util.Map;

public interface IHttpDnsService {

    List<String> getIpList(String srcUrl, int from);

    URL intercept(String srcUrl, Map<String, String> headers, int from);

    List<String> interceptLst(String srcUrl, Map<String, String> headers, int from);

    boolean isIpValid(final String ip);
}
