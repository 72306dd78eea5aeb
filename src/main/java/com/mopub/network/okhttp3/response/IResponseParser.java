/*
 * Contract for turning an OkHttp Response into a string, a Bitmap or raw bytes; ResponseParser is
 * its one shown implementation.
 */
package com.mopub.network.okhttp3.response;

import android.graphics.Bitmap;

import okhttp3.Response;

public interface IResponseParser {

    /**
     * 获取String
     */
    String string(Response response, String charSet);

    /**
     * 获取bitmap
     */
    Bitmap toBitmap(Response response);

    /**
     * 获取bytes
     */
    byte[] toBytes(Response response);
}
