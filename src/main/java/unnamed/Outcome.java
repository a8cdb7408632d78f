/*
 * Immutable box whose value Nullability.failureOrNull can test for Failure.
 */
package unnamed;

/** A boxed result: a value, or a Failure. */
public final class Outcome {
    public final Object value;

    public Outcome(Object value) {
        this.value = value;
    }
}
