/*
 * Holds a static no-op hook that callers may invoke without effect.
 */
package com.ixveno.pdf.converter;

public class EmptyHelper {

    /**
     * Do nothing.
     */
    public static void warmUp() {
    }
}
