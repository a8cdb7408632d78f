/*
 * Lets an error envelope's code, message and details travel as an exception that ReplyHandler
 * catches.
 */
package unnamed;

/** An error envelope received from the UI. */
public final class FlutterErrorException extends CodedException {
    public FlutterErrorException(String code, String message, Object details) {
        super(code, message, details);
    }
}
