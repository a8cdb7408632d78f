/*
 * Wraps the throwable of a failed result; Nullability.failureOrNull reads it back.
 */
package unnamed;

/** A failed result, told apart from a value with instanceof. */
public class Failure {
    public final Throwable exception;

    public Failure(Throwable exception) {
        this.exception = exception;
    }
}
