/*
 * Stand-in for the OneDrive SDK for Android (com.onedrive.sdk:onedrive-sdk-android), which no
 * registry serves here: only the members the app calls. Microsoft sign-in is not rebuilt, so
 * loginAndBuildClient always reports a failure and no client is ever built.
 */
package com.onedrive.sdk.authentication;

import com.onedrive.sdk.concurrency.ICallback;

public abstract class MSAAuthenticator implements IAuthenticator {
    public abstract String getClientId();

    public abstract String[] getScopes();

    @Override
    public void logout(ICallback<Void> callback) {
        callback.success(null);
    }

    /** No account is ever signed in here. */
    @Override
    public IAccountInfo getAccountInfo() {
        return null;
    }
}
