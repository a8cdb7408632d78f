/*
 * A final Failure subclass that only passes its throwable up to Failure.
 */
package unnamed;

public final class FailureResult extends Failure {
    public FailureResult(Throwable exception) {
        super(exception);
    }
}
