package com.mopub.network.bean;

/**
 * The handle of an asynchronous upload that IHttpManager hands back.
 */
public class UploadTask {
}
