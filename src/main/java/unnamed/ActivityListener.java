/*
 * Names the two events, pause then stop, that EventDispatchTask dispatches.
 */
package unnamed;

/** The lifecycle events the tracker dispatches. */
public enum ActivityListener {
    ON_PAUSE,
    ON_STOP
}
