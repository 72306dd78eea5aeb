/*
 * Unchecked, so callers need no throws clause. Each constructor forwards its message and cause
 * unchanged to RuntimeException.
 */
package cn.norvavio.base.exception;

/**
 * The document's content could not be read.
 */
public class DocumentReadException extends RuntimeException {

    public DocumentReadException() {
        super();
    }

    public DocumentReadException(String message) {
        super(message);
    }

    public DocumentReadException(String message, Throwable cause) {
        super(message, cause);
    }

    public DocumentReadException(Throwable cause) {
        super(cause);
    }
}
