/*
 * Unchecked, so it needs no throws clause. Each constructor passes its message and cause unchanged
 * to RuntimeException.
 */
package cn.norvavio.base.exception;

/**
 * The file is damaged.
 */
public class DamagedFileException extends RuntimeException {

    public DamagedFileException() {
        super();
    }

    public DamagedFileException(String message) {
        super(message);
    }

    public DamagedFileException(String message, Throwable cause) {
        super(message, cause);
    }

    public DamagedFileException(Throwable cause) {
        super(cause);
    }
}
