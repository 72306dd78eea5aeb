/*
 * Extends FormatException, so handlers for FormatException also catch it. Each constructor
 * forwards its message and cause unchanged.
 */
package cn.norvavio.base.exception;

/**
 * A FormatException raised for a file (see FormatException).
 */
public class DocumentFormatException extends FormatException {

    public DocumentFormatException() {
        super();
    }

    public DocumentFormatException(String message) {
        super(message);
    }

    public DocumentFormatException(String message, Throwable cause) {
        super(message, cause);
    }

    public DocumentFormatException(Throwable cause) {
        super(cause);
    }
}
