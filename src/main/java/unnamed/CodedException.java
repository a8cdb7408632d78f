/*
 * Lets a handler fail with a chosen code, message and details.
 */
package unnamed;

/** An error that carries its own code, message and details to the UI. */
public class CodedException extends RuntimeException {
    public final String code;
    public final String message;
    public final Object details;

    public CodedException(String code, String message, Object details) {
        // The message goes to RuntimeException too, so getMessage matches the field.
        super(message);
        this.code = code;
        this.message = message;
        this.details = details;
    }
}
