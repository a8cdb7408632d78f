/*
 * Lets a job state expose its handler list and whether it is active.
 */
package unnamed;

/** A job state that is not complete yet and may hold a list of handlers. */
public interface Cancellable {
    FailureInfo getHandle();

    boolean isActive();
}
