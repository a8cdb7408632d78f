package unnamed;

/** A resumable frame of a suspended call, with the frame that called it. */
public abstract class BaseContinuation implements ContinuationFrame {
    public final ContinuationFrame caller;

    public BaseContinuation(ContinuationFrame caller) {
        this.caller = caller;
    }

    public abstract Object resume(Object result);
}
