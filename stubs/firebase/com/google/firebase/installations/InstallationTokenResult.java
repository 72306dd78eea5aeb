package com.google.firebase.installations;

/** Stand-in for Firebase's installation auth token (Firebase is not served). */
public final class InstallationTokenResult {

    private final String token;

    InstallationTokenResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
