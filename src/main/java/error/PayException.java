package error;

/**
 * A pay request that failed before a reply could be read: the connection, or a reply that is not
 * the expected JSON.
 */
public class PayException extends Exception {

    public PayException(String message, Throwable cause) {
        super(message, cause);
    }
}
