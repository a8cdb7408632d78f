/*
 * Performs compare-and-set and ordered writes on fields of Owner and Node objects through five
 * AtomicReferenceFieldUpdater instances supplied by the caller. Each CAS method retries while the
 * field still holds the expected reference, and reports false once a different value is seen. The
 * two setters use lazySet. The updaters must have been built for the classes passed in, because
 * the library rejects objects of another class with ClassCastException.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class AtomicUpdaterQueue extends HeaterUtils {

    public final AtomicReferenceFieldUpdater threadUpdater;
    public final AtomicReferenceFieldUpdater nextUpdater;
    public final AtomicReferenceFieldUpdater nodeUpdater;
    public final AtomicReferenceFieldUpdater stateUpdater;
    public final AtomicReferenceFieldUpdater valueUpdater;

    public AtomicUpdaterQueue(
        final AtomicReferenceFieldUpdater threadUpdater, final AtomicReferenceFieldUpdater nextUpdater,
        final AtomicReferenceFieldUpdater nodeUpdater, final AtomicReferenceFieldUpdater stateUpdater,
        final AtomicReferenceFieldUpdater valueUpdater
    ) {

        this.threadUpdater = threadUpdater;
        this.nextUpdater = nextUpdater;
        this.nodeUpdater = nodeUpdater;
        this.stateUpdater = stateUpdater;
        this.valueUpdater = valueUpdater;
    }

    @Override
    public final boolean tryAcquireSlot(final Owner owner, final State expectedStatus) {

        while(true) {
            // On success the state becomes State.CLOSED_EMPTY whatever value was expected; a
            // failed CAS is retried only when a re-read still shows expectedStatus.
            if(this.stateUpdater.compareAndSet(owner, expectedStatus, State.CLOSED_EMPTY)) break;
            final var observed = this.stateUpdater.get(owner);
            // Comparison is by reference, matching how compareAndSet decides equality.
            if(observed != expectedStatus) return false;
        }

        return true;
    }

    @Override
    public final boolean casStateValue(final Owner owner, final Object expectedValue, final Object newValue) {

        while(true) {
            if(this.valueUpdater.compareAndSet(owner, expectedValue, newValue)) break;
            final var observed = this.valueUpdater.get(owner);
            if(observed != expectedValue) return false;
        }

        return true;
    }

    @Override
    public final boolean casNextRef(final Owner owner, final Node expectedNext, final Node newNext) {

        while(true) {
            if(this.nodeUpdater.compareAndSet(owner, expectedNext, newNext)) break;
            final var observed = this.nodeUpdater.get(owner);
            if(observed != expectedNext) return false;
        }

        return true;
    }

    @Override
    public final void setPrevRef(final Node node, final Node prevNode) {this.nextUpdater.lazySet(node, prevNode);}
    @Override
    public final void setWaiterThread(final Node node, final Thread waiter) {this.threadUpdater.lazySet(node, waiter);}
}
