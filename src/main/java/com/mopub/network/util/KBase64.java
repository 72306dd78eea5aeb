/*
 * Wraps Android's Base64, using the NO_WRAP flag by default. Null or empty input maps to an empty
 * result, and codec errors are caught, so callers never get null.
 */
package com.mopub.network.util;

import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class KBase64 {

    private KBase64() {
        throw new UnsupportedOperationException("Can't instance!");
    }

    /**
     * The string is turned into bytes with the platform default charset before decoding.
     */
    @NonNull
    public static byte[] decode2Bytes(@Nullable String base64Str) {
        if (base64Str == null || base64Str.length() == 0) {
            return new byte[0];
        }

        return decode2Bytes(base64Str.getBytes());
    }

    /**
     * Uses NO_WRAP, so the output has no line breaks or trailing newline.
     */
    @NonNull
    public static String encode2String(@Nullable byte[] reqBody) {
        if (reqBody != null && reqBody.length != 0) {
            try {
                return encode2String(reqBody, Base64.NO_WRAP);
            } catch (AssertionError e) {
                return "";
            }
        } else {
            return "";
        }
    }

    /**
     * Malformed Base64 makes Base64.decode throw IllegalArgumentException, which yields an empty
     * array.
     */
    @NonNull
    public static byte[] decode2Bytes(@Nullable byte[] base64Bytes) {
        byte[] resData = new byte[0];
        if (base64Bytes == null || base64Bytes.length == 0) {
            return resData;
        }

        try {
            resData = Base64.decode(base64Bytes, Base64.NO_WRAP);
        } catch (IllegalArgumentException e) {
        }

        return resData;
    }

    @NonNull
    public static byte[] encode2Bytes(@Nullable String original) {
        if (TextUtils.isEmpty(original)) {
            return new byte[0];
        }

        return encode2Bytes(original.getBytes());
    }

    /**
     * Encodes the default-charset bytes of the text without line breaks, so "hi" gives "aGk=".
     */
    @NonNull
    public static String encode2String(@Nullable String original) {
        if (TextUtils.isEmpty(original)) {
            return "";
        }

        return encode2String(original.getBytes());
    }

    @NonNull
    public static byte[] encode2Bytes(@Nullable byte[] original) {
        if (original == null || original.length == 0) {
            return new byte[0];
        }

        return Base64.encode(original, Base64.NO_WRAP);
    }

    /**
     * An AssertionError from the encoder is swallowed and yields an empty string, as does empty
     * input.
     */
    @NonNull
    public static String encode2String(@Nullable byte[] bytes, int flags) {
        String baseStr = "";
        if (bytes == null || bytes.length == 0) {
            return baseStr;
        }

        try {
            baseStr = Base64.encodeToString(bytes, flags);
        } catch (AssertionError ignore) {
        }

        return baseStr;
    }
}
