package com.mopub.network.okhttp3.response;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.mopub.network.okhttp3.encrypt.ObfuscatorFactory;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.internal.Util;

/**
 * 返回值解析器
 */
public class ResponseParser implements IResponseParser {

    /**
     * 获取byte的原始数据
     */
    protected byte[] getBodyBytes(Response response) {
        if (null == response) {
            return null;
        }
        byte[] body;
        try {
            // An OkHttp response body can be consumed only once, so a given response should go
            // through just one of these methods.
            body = response.body().bytes();
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
        return body;
    }

    @Override
    public String string(Response response, String charSet) {
        if (null == response) {
            return null;
        }
        String result;
        byte[] body = toBytes(response);
        if (null == body) {
            // A null byte result becomes an empty string, while a null response returns null.
            return "";
        }
        try {
            // An explicit charSet wins. Otherwise the Content-Type charset is used, falling back
            // to UTF-8; for example, "text/plain; charset=ISO-8859-1" decodes as ISO-8859-1.
            if (!TextUtils.isEmpty(charSet)) {
                result = new String(body, charSet);
            } else {
                String charsetName = "UTF-8";
                MediaType mediaType = response.body().contentType();
                if (null != mediaType) {
                    charsetName = mediaType.charset(Util.UTF_8).displayName();
                }
                result = new String(body, charsetName);
            }
        } catch (UnsupportedEncodingException e) {
            throw sneakyThrow(e);
        }

        return result;
    }

    @Override
    public Bitmap toBitmap(Response response) {
        if (null == response) {
            return null;
        }
        byte[] body = toBytes(response);
        if (null == body) {
            return null;
        }
        // Yields null when the bytes are not a decodable image, since that is how decodeByteArray
        // reports failure.
        return BitmapFactory.decodeByteArray(body, 0, body.length);
    }

    @Override
    public byte[] toBytes(Response response) {
        byte[] body = getBodyBytes(response);
        byte[] encryptBody = ObfuscatorFactory.getObfuscator(response).decryptBody(body);
        return encryptBody;
    }

    // 不声明受检异常，原样抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to the type parameter lets a checked exception escape without a throws clause.
        // Callers write "throw sneakyThrow(e)" only to satisfy the compiler, because this method
        // never returns normally.
        throw (T) thrown;
    }
}
