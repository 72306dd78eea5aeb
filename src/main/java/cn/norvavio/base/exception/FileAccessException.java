/*
 * A subclass of DocumentAccessException, so a catch for that type also takes this one. Each
 * constructor forwards its message and cause unchanged.
 */
package cn.norvavio.base.exception;

/**
 * A DocumentAccessException raised for a file (see DocumentAccessException).
 */
public class FileAccessException extends DocumentAccessException {

    public FileAccessException() {
        super();
    }

    public FileAccessException(String message) {
        super(message);
    }

    public FileAccessException(String message, Throwable cause) {
        super(message, cause);
    }

    public FileAccessException(Throwable cause) {
        super(cause);
    }
}
