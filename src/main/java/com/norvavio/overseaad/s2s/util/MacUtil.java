/*
 * Scans the network interfaces for wlan0 and caches its hardware address as colon-separated
 * uppercase hex, read later through getMac.
 */
package com.norvavio.overseaad.s2s.util;

import android.content.Context;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * The Wi-Fi MAC address, read from the wlan0 interface by loadMac; "" until then or when there is
 * none.
 */
public final class MacUtil {
    private static String mac = "";

    private MacUtil() {
    }

    public static void loadMac(Context context) {
        try {
            for (NetworkInterface face : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] address = face.getHardwareAddress();
                // Interfaces without a readable hardware address are skipped; when no wlan0 is
                // found the earlier value stays.
                if ("wlan0".equalsIgnoreCase(face.getName()) && address != null) {
                    StringBuilder builder = new StringBuilder();
                    for (byte b : address) {
                        builder.append(String.format("%02X:", b));
                    }
                    // Six bytes give 18 characters, 17 once the trailing colon is cut; an empty
                    // address gives "".
                    mac = builder.length() > 0 ? builder.substring(0, builder.length() - 1) : "";
                }
            }
        } catch (Exception e) {
            mac = "";
        }
    }

    public static String getMac() {
        return mac;
    }
}
