package com.mopub.network.bean;

/**
 * The handle of an asynchronous download that IHttpManager hands back.
 */
public class DownloadTask {
}
