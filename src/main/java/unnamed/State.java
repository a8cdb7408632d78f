/*
 * Declares no fields; only the shared CLOSED_EMPTY instance is created here.
 */
package unnamed;

/** A future's listener list; CLOSED_EMPTY marks it closed. */
public final class State {
    public static final State CLOSED_EMPTY = new State();
}
