/*
 * A subclass of DocumentOpenException, so catching that type also catches this one. Constructors
 * forward their message and cause unchanged.
 */
package cn.norvavio.base.exception;

/**
 * A DocumentOpenException raised for a file (see DocumentOpenException).
 */
public class FileOpenException extends DocumentOpenException {

    public FileOpenException() {
        super();
    }

    public FileOpenException(String message) {
        super(message);
    }

    public FileOpenException(String message, Throwable cause) {
        super(message, cause);
    }

    public FileOpenException(Throwable cause) {
        super(cause);
    }
}
