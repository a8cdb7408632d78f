/*
 * A single-consumer channel: send hands a value straight to a suspended receiver or queues it, and
 * close or cancel ends the stream with the CLOSED marker. Values are delivered in FIFO order.
 */
package unnamed;

import java.util.ArrayDeque;

/** A receive channel: queued values, a closed flag and the frame suspended in receive. */
public final class ChannelState {
    /** What receive answers once the channel is closed and drained. */
    public static final Object CLOSED = new Object();
    public final ArrayDeque<Object> queue = new ArrayDeque<>();
    public boolean closed;
    public BaseContinuation waiter;

    /** The next value, CLOSED, or BaseContinuation.SUSPENDED after keeping frame for the next send or close. */
    public Object receive(BaseContinuation frame) {
        // Queued values drain before CLOSED appears: send 1, close, then receive gives 1 and after
        // that CLOSED.
        if (!queue.isEmpty()) {
            return queue.poll();
        }
        if (closed) {
            return CLOSED;
        }
        // Only one frame waits; a second receive while one is suspended replaces it.
        waiter = frame;
        return BaseContinuation.SUSPENDED;
    }

    /** Resumes the waiting frame with the value, or queues it. */
    public void send(Object value) {
        BaseContinuation frame = waiter;
        // Cleared before resume, so a frame that calls receive again while resuming can register
        // anew without being wiped.
        waiter = null;
        if (frame != null) {
            frame.resume(value);
        } else {
            queue.add(value);
        }
    }

    /** Closes the channel; a waiting frame is resumed with CLOSED. */
    public void close() {
        closed = true;
        if (waiter != null) {
            // Going through send clears the waiter and resumes it with CLOSED.
            send(CLOSED);
        }
    }

    /** Closes the channel and drops what is still queued. */
    public void cancel() {
        // Clearing first makes every later receive answer CLOSED at once rather than values sent
        // before.
        queue.clear();
        close();
    }
}
