package alex.error;

/**
 * Thrown for a parameter the analytics rules refuse.
 */
public final class Logger extends RuntimeException {
    public Logger(String message) {
        super(message);
    }
}
