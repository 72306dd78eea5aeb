package com.mopub.network.bean;

/**
 * The handle of an asynchronous request that IHttpManager hands back.
 */
public class RequestTask {
}
