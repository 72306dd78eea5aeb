/*
 * RSA-based codec: bodies are encrypted or decrypted with public keys through KRSAUtil and carried
 * as Base64, and GET query strings are replaced by a single encrypted data parameter. Each key
 * comes from an app asset whose bytes pass through XorInputStream and are then hex-decoded into
 * US-ASCII text. InternalGlobal.sContext must be set before any key is loaded. Every failure is
 * caught, so callers see null bodies or the unencrypted URL rather than exceptions.
 */
package com.mopub.network.okhttp3.encrypt;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.mopub.network.InternalGlobal;
import com.mopub.network.okhttp3.helper.SecurityHelper;
import com.mopub.network.request.BaseHttpRequest;
import com.mopub.network.util.KBase64;
import com.mopub.network.util.KIO;
import com.mopub.network.util.KRSAUtil;
import com.mopub.network.util.ParamParser;
import com.mopub.network.util.XorInputStream;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.Map;

public class Version1Obfuscator implements IObfuscator {
    private static String encryptKeyPath = null;
    private static String decryptKeyPath = null;

    /**
     * Returns the stored value when it is non-empty; otherwise reads the key asset at the path
     * assembled below through readXorAsset.
     */
    private static String loadEncryptKey() {
        if (!TextUtils.isEmpty(encryptKeyPath)) {
            return encryptKeyPath;
        }
        // encryptkey
        String assetPath = String.format("%s%s%s.%s", "draw", "abl", "e/e", "png");
        String encryptKey = readXorAsset(InternalGlobal.sContext, assetPath);
        if (TextUtils.isEmpty(encryptKey)) {
            synchronized (SecurityHelper.class) {
                if (!TextUtils.isEmpty(encryptKeyPath)) {
                    return encryptKeyPath;
                }
                encryptKeyPath = encryptKey;
                return encryptKey;
            }
        }
        return encryptKey;
    }

    private static String loadDecryptKey() {
        if (!TextUtils.isEmpty(decryptKeyPath)) {
            return decryptKeyPath;
        }
        // decryptkey
        String assetPath = String.format("%s%s%s.%s", "draw", "abl", "e/d", "png");
        String encryptKey = readXorAsset(InternalGlobal.sContext, assetPath);
        if (TextUtils.isEmpty(encryptKey)) {
            synchronized (SecurityHelper.class) {
                if (!TextUtils.isEmpty(decryptKeyPath)) {
                    return decryptKeyPath;
                }
                decryptKeyPath = encryptKey;
                return encryptKey;
            }
        }
        return encryptKey;
    }

    /**
     * Reads the asset through XorInputStream and interprets the resulting bytes as hex text, two
     * characters per output byte.
     */
    private static String readXorAsset(Context context, String assetPath) {
        AssetManager assetManager = context.getAssets();
        byte[] tmpBytes;
        ByteArrayOutputStream baos;
        InputStream in = null;
        XorInputStream xin = null;
        // Two-byte buffer: each read is expected to return one hex pair.
        tmpBytes = new byte[2];
        baos = new ByteArrayOutputStream();
        try {
            in = assetManager.open(assetPath);
            xin = new XorInputStream(in, "56#jha~uo");
            // Example: the characters '4' and '1' form "41", parsed base 16 into the byte 0x41.
            while (xin.read(tmpBytes) != -1) {
                String hex = ((char) tmpBytes[0]) + "" + ((char) tmpBytes[1]);
                byte b = (byte) Integer.parseInt(hex, 16);
                baos.write(b);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            KIO.closeIO(in, xin, baos);
        }
        // On any exception the bytes decoded before the failure are still returned, and an empty
        // string comes back if nothing was decoded.
        String key = new String(baos.toByteArray(), Charset.forName("US-ASCII"));
        return key;
    }

    /**
     * Base64-decodes the input, then decrypts it with the public key; any failure is printed and
     * null is returned.
     */
    @Override
    public byte[] decryptBody(byte[] cipherBody) {
        if (cipherBody == null) {
            return null;
        }
        byte[] body = null;
        try {
            body = KRSAUtil.decryptByPublicKey(KBase64.decode2Bytes(cipherBody), loadDecryptKey());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return body;
    }

    /**
     * Encrypts first, then Base64-encodes the result; a failed encryption returns null instead of
     * an encoded empty value.
     */
    @Override
    public byte[] encryptBody(byte[] plainBody) {
        if (plainBody == null) {
            return null;
        }
        byte[] cipBody;
        try {
            cipBody = KRSAUtil.encryptByPublicKey(plainBody, loadEncryptKey());
        } catch (Exception e) {
            cipBody = null;
            e.printStackTrace();
        }
        if (cipBody == null) {
            return null;
        }
        return KBase64.encode2Bytes(cipBody);
    }

    /**
     * Builds the full GET URL, then replaces everything after the first '?' with
     * data=Base64(RSA(query)).
     */
    @Override
    public String encryptUrlForGet(String url, BaseHttpRequest httpRequest) {
        Map<String, String> params = httpRequest.getParams();
        String finalUrl = ParamParser.buildGetUrl(url, params);

        StringBuilder stringBuilder = new StringBuilder();
        int paramIndex = finalUrl.indexOf('?');
        if (paramIndex > -1 && finalUrl.length() > (paramIndex + 1)) {
            String urlPrefix = finalUrl.substring(0, paramIndex + 1);
            String params1 = finalUrl.substring(paramIndex + 1, finalUrl.length());
            String encryptParams = null;
            try {
                encryptParams = KBase64.encode2String(KRSAUtil.encryptByPublicKey(params1.getBytes("UTF-8"), loadEncryptKey()));
            } catch (Exception ignored) {
            }
            // If encryption failed, the plain URL with its query is sent instead.
            if (!TextUtils.isEmpty(encryptParams)) {
                stringBuilder.append(urlPrefix);
                stringBuilder.append("data=");
                stringBuilder.append(encryptParams);
            } else {
                stringBuilder.append(finalUrl);
            }
        } else {
            stringBuilder.append(finalUrl);
        }

        return stringBuilder.toString();
    }

}
