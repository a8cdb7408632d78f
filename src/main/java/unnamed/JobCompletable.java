package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;
import java.util.function.Function;

/**
 * A completion node bound to one job. m_job must be set before getJob, notifyCompletion or
 * toString runs, or getJob throws.
 */
public abstract class JobCompletable extends ContinuationState implements Completable, Cancellable, Function {
        public JobHandle m_job;

        public abstract void onCancelled(Throwable th);

        /**
         * Detaches this node from its job. If the job state is this node, it is swapped for the
         * no-op marker; if it is another node, nothing happens. If the state is a Cancellable with
         * a handle, this node is marked removed instead, by pointing its next at a CompletionNode
         * wrapping the successor, and that successor is woken.
         */
        public final void notifyCompletion() {
                JobHandle jobHandle = getJob();
                while (true) {
                        Object obj2 = jobHandle.getState();
                        if (!(obj2 instanceof JobCompletable)) {
                                if ((obj2 instanceof Cancellable) && ((Cancellable) obj2).getHandle() != null) {
                                        while (true) {
                                                Object obj3 = this.nextState();
                                                if (obj3 instanceof CompletionNode) {
                                                        return;
                                                }
                                                if (obj3 == this) {
                                                        ContinuationState self = (ContinuationState) obj3;
                                                        return;
                                                }
                                                obj3.getClass();
                                                ContinuationState cs = (ContinuationState) obj3;
                                                AtomicReferenceFieldUpdater atomicReferenceFieldUpdater2 = ContinuationState.nodeUpdater;
                                                CompletionNode completionNode = (CompletionNode) atomicReferenceFieldUpdater2.get(cs);
                                                // The wrapper for a successor is created on first
                                                // need and cached with lazySet.
                                                if (completionNode == null) {
                                                        completionNode = new CompletionNode(cs);
                                                        atomicReferenceFieldUpdater2.lazySet(cs, completionNode);
                                                }
                                                AtomicReferenceFieldUpdater atomicReferenceFieldUpdater3;
                                                do {
                                                        atomicReferenceFieldUpdater3 = ContinuationState.nextUpdater;
                                                        // Retries only while next is still the same
                                                        // successor. If another thread changed it, the outer
                                                        // loop reads the new successor.
                                                        if (atomicReferenceFieldUpdater3.compareAndSet(this, obj3, completionNode)) {
                                                                cs.wakeUp();
                                                                return;
                                                        }
                                                } while (atomicReferenceFieldUpdater3.get(this) == obj3);
                                        }
                                }
                                return;
                        }
                        if (obj2 != this) {
                                return;
                        }
                        AtomicReferenceFieldUpdater atomicReferenceFieldUpdater = JobHandle.stateUpdater;
                        do {
                                // Retries only while the state is still this node. Any other
                                // change ends the inner loop, and the outer loop rereads the
                                // state.
                                if (atomicReferenceFieldUpdater.compareAndSet(jobHandle, obj2, ContextCompatHelper.noOpMarker)) {
                                        return;
                                }
                        } while (atomicReferenceFieldUpdater.get(jobHandle) == obj2);
                }
        }

        public final FailureInfo getHandle() {
                return null;
        }

        public final boolean isActive() {
                return true;
        }

        public final JobHandle getJob() {
                JobHandle jobHandle = this.m_job;
                if (jobHandle != null) {
                        return jobHandle;
                }
                ObjectsUtils.throwNotInitialized("job");
                throw null;
        }

        public final String toString() {
                return getClass().getSimpleName() + "@" + ContextCompatHelper.identityString(this) + "[job@" + ContextCompatHelper.identityString(getJob()) + "]";
        }
}
