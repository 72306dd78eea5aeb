/*
 * Stand-in for the OneDrive SDK for Android (com.onedrive.sdk:onedrive-sdk-android), which no
 * registry serves here: only the members the app calls. Microsoft sign-in is not rebuilt, so
 * loginAndBuildClient always reports a failure and no client is ever built.
 */
package com.onedrive.sdk.extensions;

import android.app.Activity;

import com.onedrive.sdk.concurrency.ICallback;
import com.onedrive.sdk.core.ClientException;
import com.onedrive.sdk.core.IClientConfig;

public abstract class OneDriveClient implements IOneDriveClient {

    public static class Builder {
        private IClientConfig config;

        public Builder fromConfig(IClientConfig config) {
            this.config = config;
            return this;
        }

        /** Microsoft sign-in is not available here: always fails, on the main thread. */
        public void loginAndBuildClient(Activity activity, final ICallback<IOneDriveClient> callback) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callback.failure(new ClientException("OneDrive sign-in is not available", null));
                }
            });
        }
    }
}
