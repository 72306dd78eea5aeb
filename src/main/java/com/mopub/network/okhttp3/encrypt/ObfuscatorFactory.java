package com.mopub.network.okhttp3.encrypt;

import com.mopub.network.bean.ConnectionConfig;
import com.mopub.network.request.BaseHttpRequest;

import g.b0;
import g.r;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ObfuscatorFactory {
    /**
     * Filled once in the static block; every mapped class must have a public no-argument
     * constructor for newInstance to succeed.
     */
    private static Map<ConnectionConfig.EncryptVersion, Class> obfuscatorClasses = new ConcurrentHashMap<>();

    static {
        obfuscatorClasses.put(ConnectionConfig.EncryptVersion.encrypt_none, DefaultObfuscator.class);
        obfuscatorClasses.put(ConnectionConfig.EncryptVersion.encrypt_version_1, Version1Obfuscator.class);
        obfuscatorClasses.put(ConnectionConfig.EncryptVersion.encrypt_version_2, Version2Obfuscator.class);
    }

    /**
     * Throwing here also blocks instantiation through reflection.
     */
    private ObfuscatorFactory() {
        throw new RuntimeException("cannot invoke");
    }

    /**
     * An unmapped version gives a null class, so newInstance throws a NullPointerException, which
     * is swallowed, and the default is returned.
     */
    private static IObfuscator createObfuscator(ConnectionConfig.EncryptVersion encryptVersion) {
        Class obfuscatorClass = obfuscatorClasses.get(encryptVersion);
        IObfuscator obfuscator = null;
        try {
            obfuscator = (IObfuscator) obfuscatorClass.newInstance();
        } catch (Exception ignored) {
        }
        if (obfuscator == null) {
            obfuscator = new DefaultObfuscator();
        }
        return obfuscator;
    }

    /**
     * Null request or null ConnectionConfig yields the pass-through codec.
     */
    public static IObfuscator getObfuscator(BaseHttpRequest httpRequest) {
        if (httpRequest == null) {
            return new DefaultObfuscator();
        }
        ConnectionConfig connectionConfig = httpRequest.getConnectionConfig();
        if (connectionConfig == null) {
            return new DefaultObfuscator();
        }
        return createObfuscator(connectionConfig.getEncryptVersion());
    }

    /**
     * If h() returns null or its k() is not positive, no header lookup is attempted and the
     * default codec is used.
     */
    public static IObfuscator getObfuscator(b0 httpResponse) {
        if (httpResponse == null) {
            return new DefaultObfuscator();
        }
        r headers = httpResponse.h();
        if (headers == null || headers.k() <= 0) {
            return new DefaultObfuscator();
        }
        String encryptVersionString = headers.d("Enc-Version");

        // A missing or non-numeric header makes parseInt throw, so the value stays 0 and is passed
        // to versionToType as is.
        int encryptVersion = 0;

        try {
            encryptVersion = Integer.parseInt(encryptVersionString);
        } catch (Exception ignored) {
        }

        return createObfuscator(ConnectionConfig.EncryptVersion.versionToType(encryptVersion));
    }
}
