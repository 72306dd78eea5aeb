/*
 * Subclasses DamagedFileException, so handlers for DamagedFileException also catch it. Every
 * constructor forwards its message and cause unchanged.
 */
package cn.norvavio.base.exception;

/**
 * A DamagedFileException raised for a file (see DamagedFileException).
 */
public class FileDamagedException extends DamagedFileException {

    public FileDamagedException() {
        super();
    }

    public FileDamagedException(String message) {
        super(message);
    }

    public FileDamagedException(String message, Throwable cause) {
        super(message, cause);
    }

    public FileDamagedException(Throwable cause) {
        super(cause);
    }
}
