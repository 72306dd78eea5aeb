package cn.norvavio.pdf.share.database.cipher;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import cn.norvavio.base.AppContextHolder;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Gives the ciphers that keep the user's data encrypted outside its store. "AES" is AES/CBC with a
 * key made once for this installation and kept in the app's private preferences, so that what was
 * encrypted before a restart still decrypts.
 */
public final class CipherFactory {

    private static final CipherFactory INSTANCE = new CipherFactory();
    private static final String PREFS = "cipher_keys";

    private CipherFactory() {
    }

    public static CipherFactory getInstance() {
        return INSTANCE;
    }

    public Cipher2 getCipher(String algorithm) {
        if (!"AES".equalsIgnoreCase(algorithm)) {
            throw new IllegalArgumentException("no cipher " + algorithm);
        }
        return new AesCipher(new SecretKeySpec(key("aes_key", 16), "AES"));
    }

    private static synchronized byte[] key(String name, int size) {
        SharedPreferences prefs = AppContextHolder.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String stored = prefs.getString(name, null);
        if (stored != null) {
            return Base64.decode(stored, Base64.NO_WRAP);
        }
        byte[] key = new byte[size];
        new SecureRandom().nextBytes(key);
        prefs.edit().putString(name, Base64.encodeToString(key, Base64.NO_WRAP)).apply();
        return key;
    }

    /**
     * The output is Base64 of the IV followed by the ciphertext. The IV is drawn from the text
     * (HMAC-SHA256 under the key), so one text always encrypts alike: UserInfoManager finds a row
     * by its encrypted userid.
     */
    private static final class AesCipher implements Cipher2 {
        private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
        private final SecretKeySpec key;

        AesCipher(SecretKeySpec key) {
            this.key = key;
        }

        @Override
        public String encrypt(String plain) {
            if (plain == null) {
                return null;
            }
            try {
                Mac mac = Mac.getInstance("HmacSHA256");
                mac.init(key);
                byte[] iv = Arrays.copyOf(mac.doFinal(plain.getBytes(StandardCharsets.UTF_8)), 16);
                Cipher cipher = Cipher.getInstance(TRANSFORMATION);
                cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
                byte[] body = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
                byte[] out = new byte[iv.length + body.length];
                System.arraycopy(iv, 0, out, 0, iv.length);
                System.arraycopy(body, 0, out, iv.length, body.length);
                return Base64.encodeToString(out, Base64.NO_WRAP);
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
        }

        /** A text that is not in this cipher's form (e.g. as a server sent it) is given back as it is. */
        @Override
        public String decrypt(String encrypted) {
            if (encrypted == null) {
                return null;
            }
            try {
                byte[] in = Base64.decode(encrypted, Base64.NO_WRAP);
                if (in.length <= 16 || (in.length - 16) % 16 != 0) {
                    return encrypted;
                }
                Cipher cipher = Cipher.getInstance(TRANSFORMATION);
                cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(in, 0, 16));
                return new String(cipher.doFinal(in, 16, in.length - 16), StandardCharsets.UTF_8);
            } catch (IllegalArgumentException | GeneralSecurityException e) {
                return encrypted;
            }
        }
    }
}
