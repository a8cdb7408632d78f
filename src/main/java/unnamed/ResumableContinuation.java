package unnamed;

public final class ResumableContinuation extends BaseContinuation {

    public ValueCollector collector;
    public boolean hasStarted;
    public int resumeState;

    public JobHandle job;
    public ChannelState state;
    public Object result;

    public ResumableContinuation(final ContinuationFrame caller) {
        super(caller);
    }

    // Stores the result, flags the frame as resumed and re-enters the suspending call.
    @Override
    public final Object resume(Object receivedResult) {

        this.result = receivedResult;
        // OR keeps the low bits, e.g. 1 becomes 0x80000001 (-2147483647).
        this.resumeState |= Integer.MIN_VALUE;

        // This frame is passed so the call can continue from the fields stored here.
        return HeaterUtils.consumeChannel(null, null, false, this);
    }
}
