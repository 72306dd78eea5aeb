/*
 * Subclasses DocumentReadException, so a handler for DocumentReadException also catches it. Each
 * constructor forwards its message and cause unchanged.
 */
package cn.norvavio.base.exception;

/**
 * A DocumentReadException raised for a file (see DocumentReadException).
 */
public class InvalidFileException extends DocumentReadException {

    public InvalidFileException() {
        super();
    }

    public InvalidFileException(String message) {
        super(message);
    }

    public InvalidFileException(String message, Throwable cause) {
        super(message, cause);
    }

    public InvalidFileException(Throwable cause) {
        super(cause);
    }
}
