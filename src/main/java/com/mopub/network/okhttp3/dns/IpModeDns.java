/*
 * Filters or reorders a resolved address list by IP family according to a fixed mode. In the pure
 * modes only one family is kept; in the first modes that family is moved to the front while each
 * family keeps its own relative order. The filtered list is used only when it is non-empty,
 * otherwise the input list is returned, so the chain never loses all addresses.
 */
package com.mopub.network.okhttp3.dns;

import com.mopub.network.log.LogWrapper;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

public class IpModeDns implements DnsInterceptor {
    /**
     * Mode values; isValidMode accepts only the four non-default ones.
     */
    public static final int DNS_MODE_DEFAULT = 0;
    public static final int DNS_MODE_PURE_IPV4 = 1;
    public static final int DNS_MODE_PURE_IPV6 = 2;
    public static final int DNS_MODE_IPV4_FIRST = 3;
    public static final int DNS_MODE_IPV6_FIRST = 4;

    final int mode;

    public IpModeDns(int MODE) {
        this.mode = MODE;
    }

    private void logFilter(String msgPrefix, List<InetAddress> addresses) {
        if (LogWrapper.sEnableLog) {
            for (int i = 0; i < addresses.size(); i++) {
                LogWrapper.d(msgPrefix + " Dns filter: " + addresses.get(i));
            }
        }
    }


    /**
     * Builds a new list and leaves src untouched. A mode outside the switch cases adds nothing and
     * yields an empty list.
     */
    List<InetAddress> filterByMode(List<InetAddress> src) {
        if (src == null) {
            return null;
        }
        List<InetAddress> dest4 = new ArrayList<>();
        // p counts preferred-family addresses inserted so far, so each one goes just after the
        // previous one. Example for DNS_MODE_IPV4_FIRST with [v6a, v4a, v6b, v4b]: v6a appended,
        // v4a inserted at 0 (p=1), v6b appended, v4b inserted at 1, giving [v4a, v4b, v6a, v6b].
        for (int i = 0, p = 0; i < src.size(); i++) {
            InetAddress address = src.get(i);
            switch (mode) {
                case DNS_MODE_PURE_IPV4:
                    if (address instanceof Inet4Address) {
                        dest4.add(address);
                    }
                    break;
                case DNS_MODE_PURE_IPV6:
                    if (address instanceof Inet6Address) {
                        dest4.add(address);
                    }
                    break;
                case DNS_MODE_IPV4_FIRST:
                    if (address instanceof Inet4Address) {
                        // Inserting at p rather than 0 preserves the original order among the
                        // preferred addresses.
                        dest4.add(p++, address);
                    } else {
                        dest4.add(address);
                    }
                    break;
                case DNS_MODE_IPV6_FIRST:
                    if (address instanceof Inet6Address) {
                        dest4.add(p++, address);
                    } else {
                        dest4.add(address);
                    }
                    break;
            }
        }
        return dest4;
    }

    @Override
    public List<InetAddress> lookup(String hostname, List<InetAddress> inetAddresses) {
        if (inetAddresses == null) {
            return null;
        }
        // A single address is returned as is, even in a pure mode that would exclude its family.
        if (inetAddresses.size() == 1 || mode == DNS_MODE_DEFAULT) {
            return inetAddresses;
        }
        logFilter("IpModeDns filter start", inetAddresses);
        List<InetAddress> dest = filterByMode(inetAddresses);
        // For example, DNS_MODE_PURE_IPV6 on an all-IPv4 list filters to empty, so the original
        // list is kept.
        if (!dest.isEmpty()) {
            inetAddresses = dest;
        }
        logFilter("IpModeDns filter end", inetAddresses);
        return inetAddresses;
    }

    /**
     * DNS_MODE_DEFAULT and any other value return false.
     */
    public static boolean isValidMode(int mode) {
        return mode == DNS_MODE_PURE_IPV4 || mode == DNS_MODE_PURE_IPV6 || mode == DNS_MODE_IPV4_FIRST || mode == DNS_MODE_IPV6_FIRST;
    }
}
