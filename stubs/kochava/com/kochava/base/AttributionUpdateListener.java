package com.kochava.base;

/** Stand-in for the Kochava tracker's attribution callback (Kochava's SDK is not served). */
public interface AttributionUpdateListener {
    void onAttributionUpdated(String attribution);
}
