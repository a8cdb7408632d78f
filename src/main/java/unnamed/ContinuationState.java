/*
 * A node of a doubly linked ring whose next field changes by compare-and-set; wakeUp skips
 * predecessors marked removed and re-links past them.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

/** A node of a lock-free list. */
public class ContinuationState {
    public static final AtomicReferenceFieldUpdater nextUpdater = AtomicReferenceFieldUpdater.newUpdater(ContinuationState.class, Object.class, "next");
    public static final AtomicReferenceFieldUpdater nodeUpdater = AtomicReferenceFieldUpdater.newUpdater(ContinuationState.class, CompletionNode.class, "removedRef");
    /**
     * A new node points at itself both ways, forming a one-node ring.
     */
    public volatile Object next = this;
    public volatile CompletionNode removedRef;
    public volatile ContinuationState prev = this;

    public Object nextState() {
        return next;
    }

    /**
     * Repairs the links after a predecessor was marked removed: each removed predecessor is
     * unlinked from the one before it, and the nearest live one becomes prev.
     */
    public void wakeUp() {
        ContinuationState p = prev;
        // A predecessor whose next holds a CompletionNode is marked removed.
        while (p.next instanceof CompletionNode) {
            ContinuationState removed = p;
            p = p.prev;
            // Swings the live node's next from the removed one to this: with live A, removed B and
            // this C, A.next goes from B to C and prev becomes A. A failed swap is not retried.
            nextUpdater.compareAndSet(p, removed, this);
        }
        prev = p;
    }
}
