/*
 * Stand-in for the OneDrive SDK for Android (com.onedrive.sdk:onedrive-sdk-android), which no
 * registry serves here: only the members the app calls. Microsoft sign-in is not rebuilt, so
 * loginAndBuildClient always reports a failure and no client is ever built.
 */
package com.onedrive.sdk.extensions;

import com.onedrive.sdk.concurrency.ICallback;

public interface IItemRequest {
    IItemRequest expand(String value);

    void get(ICallback<Item> callback);

    /** The item, blocking; throws ClientException on failure. */
    Item get();

    void delete(ICallback<Void> callback);
}
