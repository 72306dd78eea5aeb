package com.google.android.gms.common;

/** Stand-in for Play services' "repairable" error (play-services-basement is not served). */
public class GooglePlayServicesRepairableException extends Exception {
    public GooglePlayServicesRepairableException(String message) {
        super(message);
    }
}
