/*
 * Encrypts and decrypts strings with TEA for the SDK's config files. Both directions go through
 * run, which pads to TEA's 8-byte block. The key is the 16-byte MD5 of the pass, the 128-bit key
 * that TEA needs. Text is handled as UTF-8, and cipher text as Base64.
 */
package com.mopub.network.util;

import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.engines.TEAEngine;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.util.encoders.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * TEA (BouncyCastle's TEAEngine, PKCS7-padded blocks) for the SDK's own config files: the key is
 * the MD5 of the pass, the cipher text is Base64. decode(encode(text, pass), pass) gives text.
 */
public final class Tea {
    private Tea() {
    }

    public static String encode(String text, String pass) throws InvalidCipherTextException {
        byte[] out = run(true, text.getBytes(StandardCharsets.UTF_8), pass);
        return Base64.toBase64String(out);
    }

    public static String decode(String text, String pass) throws InvalidCipherTextException {
        return new String(run(false, Base64.decode(text), pass), StandardCharsets.UTF_8);
    }

    private static byte[] run(boolean encrypt, byte[] in, String pass) throws InvalidCipherTextException {
        PaddedBufferedBlockCipher cipher = new PaddedBufferedBlockCipher(new TEAEngine());
        cipher.init(encrypt, new KeyParameter(key(pass)));
        // For encryption, getOutputSize counts the padding: 5 bytes in gives 8, and exactly 8
        // gives 16 because a full pad block is added. For decryption it is the input size, an
        // upper bound.
        byte[] out = new byte[cipher.getOutputSize(in.length)];
        int length = cipher.processBytes(in, 0, in.length, out, 0);
        length += cipher.doFinal(out, length);
        byte[] result = new byte[length];
        // Trimmed to the length doFinal reported, since decryption strips the padding and ends
        // shorter than the buffer.
        System.arraycopy(out, 0, result, 0, length);
        return result;
    }

    private static byte[] key(String pass) {
        try {
            // Any pass yields a 16-byte digest, so the key size always fits TEA.
            return MessageDigest.getInstance("MD5").digest(pass.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            // MD5 is required on every Java platform, so this is not expected in practice.
            throw new IllegalStateException(e);
        }
    }
}
