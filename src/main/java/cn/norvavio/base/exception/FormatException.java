package cn.norvavio.base.exception;

/**
 * The file is not in a format that can be read.
 */
public class FormatException extends RuntimeException {

    public FormatException() {
        super();
    }

    public FormatException(String message) {
        super(message);
    }

    public FormatException(String message, Throwable cause) {
        super(message, cause);
    }

    public FormatException(Throwable cause) {
        super(cause);
    }
}
