/*
 * A frame for hand-written suspension: it remembers its caller, and resume continues it once the
 * value it waited for arrives, as ChannelState.send does.
 */
package unnamed;

/** A resumable frame of a suspended call, with the frame that called it. */
public abstract class BaseContinuation implements ContinuationFrame {
    /** What a suspending call answers when it will go on later through resume. */
    public static final Object SUSPENDED = new Object();
    public final ContinuationFrame caller;

    public BaseContinuation(ContinuationFrame caller) {
        this.caller = caller;
    }

    public abstract Object resume(Object result);
}
