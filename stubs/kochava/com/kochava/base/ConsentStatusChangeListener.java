package com.kochava.base;

/** Stand-in for the Kochava tracker's consent callback (Kochava's SDK is not served). */
public interface ConsentStatusChangeListener {
    void onConsentStatusChange();
}
