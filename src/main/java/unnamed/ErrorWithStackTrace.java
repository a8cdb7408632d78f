/*
 * A RuntimeException that carries only a message.
 */
package unnamed;

public final class ErrorWithStackTrace extends RuntimeException {
    public ErrorWithStackTrace(String message) {
        super(message);
    }
}
