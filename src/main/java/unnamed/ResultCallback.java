/*
 * Immutable wrapper of the UI-assigned long id for one advertising start.
 */
package unnamed;

/** The UI's id for one start of advertising; the start's outcome is sent back under it. */
public final class ResultCallback {
    public final long id;

    public ResultCallback(long id) {
        this.id = id;
    }
}
