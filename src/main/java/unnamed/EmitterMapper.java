/*
 * A Function whose behavior depends on caseId. Ids 0 to 4 test an entry of a case-specific type.
 * If the entry's key equals the stored key, the stored CodedException is delivered to the entry's
 * sink as an Outcome wrapping a Failure and the result is true; otherwise the result is false and
 * nothing is delivered. Any other id unwraps an Outcome holding a list of ItemWrapper values and
 * passes the plain values, or null, to Dispatch.dispatch.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public final class EmitterMapper implements Function {

    public final int caseId;
    public final Serializable key;
    /**
     * Holds the exception for ids 0 to 4 and the DispatchTarget for the other ids; key likewise
     * holds either the key to match or the Completion.
     */
    public final Object value;

    public EmitterMapper(final Serializable key, final Object value, final int caseId) {
        this.caseId = caseId;
        this.key = key;
        this.value = value;
    }

    @Override
    public final Object apply(final Object argument) {

        switch(this.caseId) {
            case (0): {
                final var key = (String) this.key;
                final var exception = (CodedException) this.value;

                final var entry = (ChannelEntry) argument;

                // Returns Boolean false so non-matching entries get nothing delivered.
                if (!(entry.key.equals(key))) return false;
                final var callback = entry.sink;
                callback.accept(new Outcome(new Failure(exception)));
                return true;
            }
            case (1): {
                final var key = (String) this.key;
                final var exception = (CodedException) this.value;

                final var entry = (SubscriptionEntry) argument;

                if (!(entry.key.equals(key))) return false;
                final var callback = entry.sink;
                callback.accept(new Outcome(new Failure(exception)));
                return true;
            }
            case (2): {
                final var key = (String) this.key;
                final var exception = (CodedException) this.value;

                final var entry = (ChannelHolder) argument;

                if (!(entry.key.equals(key))) return false;
                final var callback = entry.sink;
                callback.accept(new Outcome(new Failure(exception)));
                return true;
            }
            case (3): {
                final var key = (String) this.key;
                final var exception = (CodedException) this.value;

                final var entry = (NestedEntry) argument;

                if (!(entry.key.equals(key))) return false;
                // This entry type exposes a function, so the failure is passed with apply instead
                // of accept, and its return value is dropped.
                final var callback = entry.inner;
                callback.apply(new Outcome(new Failure(exception)));
                return true;
            }
            case (4): {
                final var key = (String) this.key;
                final var exception = (CodedException) this.value;

                final var entry = (EntryHolder) argument;

                if (!(entry.key.equals(key))) return false;
                final var callback = entry.sink;
                callback.accept(new Outcome(new Failure(exception)));
                return true;
            }
            default: {
                final var callback = (Completion) this.key;
                final var sink = (DispatchTarget) this.value;

                final var outcome = (Outcome) argument;

                final var rawResult = outcome.value;
                List<Object> unwrapped = null;

                // A Failure and a null success list both dispatch null, so the receiver cannot
                // tell them apart.
                if (!(rawResult instanceof Failure)) {

                    final var successResult = (List) rawResult;

                    if (successResult != null) {

                        // Sized from the source list; for example [wrap(a), wrap(b)] becomes [a,
                        // b].
                        unwrapped = new ArrayList<Object>(IterableSizes.sizeOf(successResult));

                        for (final ItemWrapper current : (Iterable<ItemWrapper>) successResult) {
                            unwrapped.add(current.value);
                        }
                    }

                    Dispatch.dispatch(callback, sink, unwrapped);
                } else {
                    unwrapped = null;

                    Dispatch.dispatch(callback, sink, unwrapped);
                }

                // The same marker is returned whether the outcome succeeded or failed.
                return SuccessMarker.INSTANCE;
            }
        }
    }
}
