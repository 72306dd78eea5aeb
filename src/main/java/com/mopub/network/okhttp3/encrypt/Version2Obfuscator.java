/*
 * AES-style codec whose key algorithm, cipher transformation and IV text are read from string
 * resources and Base64-decoded in a static initializer. The key is derived by Base64-decoding one
 * resource, XOR-ing it with another resource's bytes and the byte position, then trimming
 * characters from both ends by counts read from a third resource. Bodies are Base64 after
 * encryption; GET queries become a single data parameter carrying the encrypted, Base64 query.
 * Exceptions are caught in the public methods, which then return null or the plain URL.
 */
package com.mopub.network.okhttp3.encrypt;

import android.content.res.Resources;
import android.text.TextUtils;

import com.mopub.network.InternalGlobal;
import com.mopub.network.request.BaseHttpRequest;
import com.mopub.network.util.KBase64;
import com.mopub.network.util.KIO;
import com.mopub.network.util.ParamParser;
import com.norvavio.overseaad.R;

import java.io.ByteArrayOutputStream;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Version2Obfuscator implements IObfuscator {
    /**
     * All three static values stay null if the static block fails, and every later cipher call
     * then throws and is caught by the caller.
     */
    private static String keyAlgorithm;
    private static String cipherTransformation;
    public static String VIPARA;

    static {
        try {
            Resources resources = InternalGlobal.sContext.getResources();
            keyAlgorithm = new String(KBase64.decode2Bytes(resources.getString(R.string.zega_tag)));
            cipherTransformation = new String(KBase64.decode2Bytes(resources.getString(R.string.zega_eyes)));
            VIPARA = new String(KBase64.decode2Bytes(resources.getString(R.string.zega_vipara)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects Base64 input: decodes it before decrypting with the static IV.
     */
    private synchronized byte[] decryptAes(byte[] bytes, String mKey) throws Exception {
        if (bytes == null || mKey == null) {
            return null;
        }
        SecretKeySpec key = new SecretKeySpec(mKey.getBytes(), keyAlgorithm);
        Cipher cipher = Cipher.getInstance(cipherTransformation);
        cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(VIPARA.getBytes()));
        byte[] ret = cipher.doFinal(KBase64.decode2Bytes(bytes));
        return ret;
    }

    /**
     * Output is the Base64 encoding of the cipher bytes, ready to embed in a body or URL.
     */
    private synchronized byte[] encryptAes(byte[] bytes, String mKey) throws Exception {
        if (bytes == null || mKey == null) {
            return null;
        }
        SecretKeySpec key = new SecretKeySpec(mKey.getBytes(), keyAlgorithm);
        Cipher cipher = Cipher.getInstance(cipherTransformation);
        cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(VIPARA.getBytes()));
        byte[] ret = KBase64.encode2Bytes(cipher.doFinal(bytes));
        return ret;
    }

    /**
     * Holds the XOR-decoded key material once it is non-empty; a null or empty result is
     * recomputed on the next call.
     */
    private static String cachedKey = null;

    /**
     * Resource name is assembled from pieces and looked up by name at runtime.
     */
    private static String getKeyMaterial() {
        if (!TextUtils.isEmpty(cachedKey)) {
            return cachedKey;
        }
        String materialName = String.format("%s%s%s", "iva", "nka_tr", "ump");
        return cachedKey = decodeKey(getStringResource(materialName));
    }

    private static String getStringResource(String srcName) {
        int resId = InternalGlobal.sContext.getResources().getIdentifier(srcName, "string", InternalGlobal.sContext.getPackageName());
        String realKeyPath = InternalGlobal.sContext.getResources().getString(resId);
        return realKeyPath;
    }

    /**
     * The resource must hold at least two comma-separated integers; fewer makes idx[1] throw, and
     * that is caught by the body methods.
     */
    private static int[] getKeyIndexes() {
        String indexName = String.format("%s%s%s%s", "ind", "ex_iva", "nka_tr", "ump");
        String index = getStringResource(indexName);
        String[] idx = index.split(",");
        return new int[]{Integer.valueOf(idx[0]), Integer.valueOf(idx[1])};
    }

    /**
     * Returns null on any failure, for example a missing resource or bad Base64.
     */
    private static String decodeKey(String srcKey) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            String featureName = String.format("%s%s%s", "futu", "re_yo", "ur");
            byte[] keyBytes = xorBytes(KBase64.decode2Bytes(srcKey),
                    getStringResource(featureName).getBytes());
            return new String(keyBytes);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            KIO.closeIO(baos);
        }

    }

    /**
     * Returns the input unchanged when either array is null or empty.
     */
    private static byte[] xorBytes(byte[] cBytes, byte[] tBytes) {
        if (cBytes == null || cBytes.length == 0
                || tBytes == null || tBytes.length == 0) {
            return cBytes;
        }

        byte[] rBytes = new byte[cBytes.length];

        for (int i = 0; i < cBytes.length; i++) {
            // Each byte is XOR-ed with the repeating tBytes and the low 8 bits of its index; for
            // example, at i=300 the index term is 300 & 0xff = 44.
            rBytes[i] = (byte) (cBytes[i] ^ tBytes[i % tBytes.length] ^ (i & 0xff));
        }
        return rBytes;
    }

    @Override
    public byte[] decryptBody(byte[] cipherBody) {
        if (cipherBody == null) {
            return null;
        }
        byte[] body = null;
        try {
            // With key material of length 40 and indexes 4 and 4, the key is substring(4, 36), 32
            // characters; bad indexes throw and yield null.
            int[] indexes = getKeyIndexes();
            int len = getKeyMaterial().length();
            body = decryptAes(cipherBody, getKeyMaterial().substring(indexes[0], len - indexes[1]));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return body;
    }

    @Override
    public byte[] encryptBody(byte[] plainBody) {
        if (plainBody == null) {
            return null;
        }
        byte[] cipBody = null;
        try {
            int[] indexes = getKeyIndexes();
            int len = getKeyMaterial().length();
            cipBody = encryptAes(plainBody, getKeyMaterial().substring(indexes[0], len - indexes[1]));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cipBody;
    }

    /**
     * Same URL rewriting as the RSA codec, but the query is encrypted with this class's
     * encryptBody.
     */
    @Override
    public String encryptUrlForGet(String url, BaseHttpRequest httpRequest) {
        Map<String, String> params = httpRequest.getParams();
        String finalUrl = ParamParser.buildGetUrl(url, params);

        StringBuilder stringBuilder = new StringBuilder();
        int paramIndex = finalUrl.indexOf('?');
        // Nothing is rewritten when the URL has no query text after '?'.
        if (paramIndex > -1 && finalUrl.length() > (paramIndex + 1)) {
            String urlPrefix = finalUrl.substring(0, paramIndex + 1);
            String params1 = finalUrl.substring(paramIndex + 1, finalUrl.length());
            String encryptParams = null;
            try {
                // If encryptBody returns null, new String throws; the exception is swallowed and
                // the plain URL is used.
                byte[] cipBody = encryptBody(params1.getBytes("UTF-8"));
                encryptParams = new String(cipBody);
            } catch (Exception ignored) {
            }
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
