/*
 * Example: kind 2 gives index 1; 0 or 4 throws UnreachableException.
 */
package unnamed;

public abstract class ResultKind {
    /** The 0-based index of a 1-based result kind: 1 throws, 2 logs, 3 is silent. */
    public static int indexOf(int kind) {
        if (kind < 1 || kind > 3) {
            throw new UnreachableException();
        }
        return kind - 1;
    }
}
