package cn.norvavio.base.exception;

/**
 * The document can't be read from where it is (missing, or no permission).
 */
public class DocumentAccessException extends RuntimeException {

    public DocumentAccessException() {
        super();
    }

    public DocumentAccessException(String message) {
        super(message);
    }

    public DocumentAccessException(String message, Throwable cause) {
        super(message, cause);
    }

    public DocumentAccessException(Throwable cause) {
        super(cause);
    }
}
