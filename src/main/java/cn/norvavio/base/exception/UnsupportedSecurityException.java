/*
 * Extends EncryptionException, so code that catches EncryptionException also receives this one.
 * Each of the four constructors forwards its message and cause unchanged.
 */
package cn.norvavio.base.exception;

/**
 * A EncryptionException raised for a file (see EncryptionException).
 */
public class UnsupportedSecurityException extends EncryptionException {

    public UnsupportedSecurityException() {
        super();
    }

    public UnsupportedSecurityException(String message) {
        super(message);
    }

    public UnsupportedSecurityException(String message, Throwable cause) {
        super(message, cause);
    }

    public UnsupportedSecurityException(Throwable cause) {
        super(cause);
    }
}
