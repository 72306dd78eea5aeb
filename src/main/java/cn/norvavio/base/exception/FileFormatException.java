/*
 * Caught by handlers for DocumentFormatException or FormatException, since it extends both in
 * turn. Constructors forward their message and cause unchanged.
 */
package cn.norvavio.base.exception;

/**
 * A DocumentFormatException raised for a file (see DocumentFormatException).
 */
public class FileFormatException extends DocumentFormatException {

    public FileFormatException() {
        super();
    }

    public FileFormatException(String message) {
        super(message);
    }

    public FileFormatException(String message, Throwable cause) {
        super(message, cause);
    }

    public FileFormatException(Throwable cause) {
        super(cause);
    }
}
