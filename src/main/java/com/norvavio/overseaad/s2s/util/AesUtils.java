package com.norvavio.overseaad.s2s.util;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC decryption of the ad server's package list. The key is one the app shares with that
 * server; the app does not carry it here (it is empty), so a list never decrypts and none is
 * kept.
 */
public final class AesUtils {
    public static final String PACKAGE_INFO_PASSWORD = "";
    private static String vipAra = "";

    private AesUtils() {
    }

    /**
     * The initialization vector of the next decrypt: the first 16 bytes of the text.
     */
    public static void setVipAra(String iv) {
        vipAra = iv == null ? "" : iv;
    }

    public static byte[] hexToBytes(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    public static String decrypt(byte[] data, String password) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        byte[] iv = new byte[16];
        byte[] ivText = vipAra.getBytes(StandardCharsets.UTF_8);
        System.arraycopy(ivText, 0, iv, 0, Math.min(iv.length, ivText.length));
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(password.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(iv));
        return new String(cipher.doFinal(data), StandardCharsets.UTF_8);
    }
}
