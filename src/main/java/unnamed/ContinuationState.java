package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

/** A node of a lock-free list. */
public class ContinuationState {
    public static final AtomicReferenceFieldUpdater nextUpdater = AtomicReferenceFieldUpdater.newUpdater(ContinuationState.class, Object.class, "next");
    public static final AtomicReferenceFieldUpdater nodeUpdater = AtomicReferenceFieldUpdater.newUpdater(ContinuationState.class, CompletionNode.class, "removedRef");
    public volatile Object next = this;
    public volatile CompletionNode removedRef;

    public Object nextState() {
        return next;
    }

    public void wakeUp() {
        throw new UnsupportedOperationException("TODO");
    }
}
