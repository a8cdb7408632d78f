package unnamed;

import java.util.function.Function;

/**
 * A completion node bound to one job. Its job must be set before getJob, notifyCompletion or
 * toString runs, or getJob throws.
 */
public abstract class JobCompletable extends ContinuationState implements Completable, Cancellable, Function {
        public JobHandle job;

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
                        Object state = jobHandle.getState();
                        if (!(state instanceof JobCompletable)) {
                                if ((state instanceof Cancellable) && ((Cancellable) state).getHandle() != null) {
                                        while (true) {
                                                Object next = this.nextState();
                                                if (next instanceof CompletionNode) {
                                                        return;
                                                }
                                                if (next == this) {
                                                        return;
                                                }
                                                next.getClass();
                                                ContinuationState successor = (ContinuationState) next;
                                                CompletionNode completionNode = (CompletionNode) ContinuationState.nodeUpdater.get(successor);
                                                // The wrapper for a successor is created on first
                                                // need and cached with lazySet.
                                                if (completionNode == null) {
                                                        completionNode = new CompletionNode(successor);
                                                        ContinuationState.nodeUpdater.lazySet(successor, completionNode);
                                                }
                                                do {
                                                        // Retries only while next is still the same
                                                        // successor. If another thread changed it, the outer
                                                        // loop reads the new successor.
                                                        if (ContinuationState.nextUpdater.compareAndSet(this, next, completionNode)) {
                                                                successor.wakeUp();
                                                                return;
                                                        }
                                                } while (ContinuationState.nextUpdater.get(this) == next);
                                        }
                                }
                                return;
                        }
                        if (state != this) {
                                return;
                        }
                        do {
                                // Retries only while the state is still this node. Any other
                                // change ends the inner loop, and the outer loop rereads the
                                // state.
                                if (JobHandle.stateUpdater.compareAndSet(jobHandle, state, ContextCompatHelper.noOpMarker)) {
                                        return;
                                }
                        } while (JobHandle.stateUpdater.get(jobHandle) == state);
                }
        }

        public final FailureInfo getHandle() {
                return null;
        }

        public final boolean isActive() {
                return true;
        }

        public final JobHandle getJob() {
                JobHandle jobHandle = this.job;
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
