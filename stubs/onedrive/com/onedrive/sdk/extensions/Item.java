/*
 * Stand-in for the OneDrive SDK for Android (com.onedrive.sdk:onedrive-sdk-android), which no
 * registry serves here: only the members the app calls. Microsoft sign-in is not rebuilt, so
 * loginAndBuildClient always reports a failure and no client is ever built.
 */
package com.onedrive.sdk.extensions;

/** A drive item: a folder (folder set) or a file (file set); children when they were asked for. */
public class Item {
    public String id;
    public String name;
    public Long size;
    public Folder folder;
    public File file;
    public ItemCollectionPage children;
}
