/*
 * Holds a reference to a ContinuationState.
 */
package unnamed;

/** Marks its owner removed from the list; it points at the owner's successor. */
public final class CompletionNode {
    public final ContinuationState ref;

    public CompletionNode(ContinuationState ref) {
        this.ref = ref;
    }
}
