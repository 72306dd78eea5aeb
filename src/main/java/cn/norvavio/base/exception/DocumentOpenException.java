/*
 * Unchecked, so it needs no throws clause. Each constructor passes its message and cause straight
 * to RuntimeException.
 */
package cn.norvavio.base.exception;

/**
 * The document could not be opened.
 */
public class DocumentOpenException extends RuntimeException {

    public DocumentOpenException() {
        super();
    }

    public DocumentOpenException(String message) {
        super(message);
    }

    public DocumentOpenException(String message, Throwable cause) {
        super(message, cause);
    }

    public DocumentOpenException(Throwable cause) {
        super(cause);
    }
}
