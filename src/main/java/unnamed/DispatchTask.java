/*
 * Runs one incoming UI message on its handler's queue. It ends the trace section for the message,
 * calls the handler with a case-14 reply, and frees the native message data in every case.
 */
package unnamed;

import android.os.Trace;
import android.util.Log;

import java.nio.ByteBuffer;

/** Runs one incoming message through its channel's handler on the handler's queue. */
public final class DispatchTask implements Runnable {
    public final DartMessenger messenger;
    public final String channel;
    public final int replyId;
    public final MessageHandlerEntry entry;
    public final ByteBuffer message;
    public final long messageData;

    public DispatchTask(DartMessenger messenger, String channel, int replyId, MessageHandlerEntry entry, ByteBuffer message, long messageData) {
        this.messenger = messenger;
        this.channel = channel;
        this.replyId = replyId;
        this.entry = entry;
        this.message = message;
        this.messageData = messageData;
    }

    @Override
    public void run() {
        // Trace.endAsyncSection pairs by name and cookie, so this name and replyId must match
        // those used when the section was begun.
        Trace.endAsyncSection(ObjectsUtils.toSectionName(Tracing.sanitize("PlatformChannel ScheduleHandler on " + channel)), replyId);
        try {
            // Without a handler, and when the handler throws, the UI still gets an empty reply.
            if (entry == null) {
                // The finally still frees the message data after this early return.
                messenger.flutterJni.invokePlatformMessageEmptyResponseCallback(replyId);
                return;
            }
            // The reply is bound to this message's replyId.
            AppEnvironment reply = new AppEnvironment(messenger.flutterJni, replyId);
            try {
                entry.handler.handle(message, reply);
            } catch (RuntimeException e) {
                Log.e("DartMessenger", "Uncaught exception in binary message listener", e);
                // Checked first because a second complete throws IllegalStateException.
                if (!reply.done) {
                    reply.complete(null);
                }
            }
        } finally {
            // The native data is freed when handle returns, so a handler must finish reading
            // message before then.
            messenger.flutterJni.cleanupMessageData(messageData);
        }
    }
}
