/*
 * Pads a requested array size by a quarter, or by at least 5: need 8 gives 13, and need 40 gives
 * 50.
 */
package com.norvavio.overseaad.s2s.util;

public class KArrayUtil {
    public static int idealIntArraySize(int need) {
        return need + Math.max(5, need >> 2);
    }
}
