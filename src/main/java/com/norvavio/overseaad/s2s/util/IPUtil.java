/*
 * Returns the device's IPv4 address as a dotted string. On Wi-Fi it converts the WifiManager
 * connection address; on mobile data it takes the first non-loopback IPv4 address found on any
 * network interface. With neither connection it returns null. DeviceInfo.initOther stores the
 * result in ip.
 */
package com.norvavio.overseaad.s2s.util;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.mopub.common.logging.MoPubLog;
import com.mopub.common.util.DeviceUtils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class IPUtil {
    private static String getLocalIpv4Address() {
        String localip = null;
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface networkInterface = en.nextElement();
                Enumeration<InetAddress> inetAddress = networkInterface.getInetAddresses();
                for (; inetAddress.hasMoreElements(); ) {
                    InetAddress ip = inetAddress.nextElement();
                    // The first match in enumeration order wins, and IPv6 addresses are passed
                    // over.
                    if (!ip.isLoopbackAddress() && ip instanceof Inet4Address) {
                        return ip.getHostAddress().toString();
                    }
                }
            }
        } catch (SocketException ex) {
            MoPubLog.e(ex.toString());
        } catch (Exception ex) {

        }
        // Reached only when no address matched or an error occurred, so the result is null.
        return localip;
    }

    private static String getWifiIpAddress(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // Get Ip Address
        int ipAddress = wifiManager.getConnectionInfo().getIpAddress();
        return intToIpString(ipAddress);
    }

    // The address int holds the first octet in its lowest byte
    private static String intToIpString(int ipAddress) {
        return (ipAddress & 0xFF) + "." + ((ipAddress >> 8) & 0xFF) + "." + ((ipAddress >> 16) & 0xFF) + "."
                + (ipAddress >> 24 & 0xFF);
    }

    public static String getDeviceIP(Context context) {
        String ip = null;
        if (DeviceUtils.isWifiConnected(context)) {
            ip = getWifiIpAddress(context);
        } else if (DeviceUtils.isMobileConnected(context)) {
            ip = getLocalIpv4Address();
        }
        // Null when neither Wi-Fi nor mobile data is connected.
        return ip;
    }
}
