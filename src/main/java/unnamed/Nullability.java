/*
 * Reads the throwable from a Failure result; any other value, including null, gives null.
 */
package unnamed;

public abstract class Nullability {
    /** The exception of a failed result, else null. */
    public static Throwable failureOrNull(Object result) {
        return result instanceof Failure ? ((Failure) result).exception : null;
    }
}
