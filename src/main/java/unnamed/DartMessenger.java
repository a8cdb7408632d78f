package unnamed;

import android.os.Handler;
import android.os.Trace;

import io.flutter.embedding.engine.FlutterJNI;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public final class DartMessenger implements BinaryMessenger, MessageRegistrar {
        public final FlutterJNI flutterJni;
        public final HashMap handlers;
        public final HashMap pendingMessages;
        public final Object lock;
        public final AtomicBoolean initialized;
        public final HashMap pendingReplies;
        /**
         * Each send takes the next id, starting at 1, whether or not a reply callback is stored.
         */
        public int nextReplyId;
        public final MessageQueue taskQueue;

        public DartMessenger(FlutterJNI flutterJNI) {
                AppEnvironment.getInstance().getClass();
                this.handlers = new HashMap();
                this.pendingMessages = new HashMap();
                this.lock = new Object();
                this.initialized = new AtomicBoolean(false);
                this.pendingReplies = new HashMap();
                this.nextReplyId = 1;
                this.taskQueue = new MessageQueue();
                new WeakHashMap();
                this.flutterJni = flutterJNI;
        }

        /**
         * Runs on the entry's own queue, or on the shared taskQueue when the entry or its queue is
         * null. The async trace section is keyed by the message id i.
         */
        public void scheduleHandler(String str, MessageHandlerEntry messageHandlerEntry, ByteBuffer byteBuffer, int i, long j) {
                MessageQueue messageQueue;
                if (messageHandlerEntry != null) {
                        messageQueue = messageHandlerEntry.queue;
                } else {
                        messageQueue = null;
                }
                if (messageQueue == null) {
                        messageQueue = this.taskQueue;
                }
                Trace.beginAsyncSection(ObjectsUtils.toSectionName(Tracing.sanitize("PlatformChannel ScheduleHandler on " + str)), i);
                ((Handler) messageQueue.handler).post(new DispatchTask(this, str, i, messageHandlerEntry, byteBuffer, j));
        }

        @Override
        public void send(String str, ByteBuffer byteBuffer) {
                sendWithReply(str, byteBuffer, null);
        }

        @Override
        public void sendWithReply(String str, ByteBuffer byteBuffer, ReplyCallback replyCallback) {
                try {
                        Tracing.beginSection("DartMessenger#send on " + str);
                        try {
                                int replyId = this.nextReplyId;
                                this.nextReplyId = replyId + 1;
                                // Only calls with a callback leave an entry in pendingReplies.
                                if (replyCallback != null) {
                                        this.pendingReplies.put(Integer.valueOf(replyId), replyCallback);
                                }
                                FlutterJNI flutterJNI = this.flutterJni;
                                // A null buffer is sent as an empty message. Otherwise the buffer
                                // is passed together with its current position().
                                if (byteBuffer == null) {
                                        flutterJNI.dispatchEmptyPlatformMessage(str, replyId);
                                } else {
                                        flutterJNI.dispatchPlatformMessage(str, byteBuffer, byteBuffer.position(), replyId);
                                }
                        } catch (Throwable th) {
                                // The trace section is closed even when dispatch throws. A failure
                                // while closing is added as suppressed, so the original error is
                                // the one rethrown.
                                try {
                                        Trace.endSection();
                                } catch (Throwable th2) {
                                        th.addSuppressed(th2);
                                }
                                throw th;
                        }
                        Trace.endSection();
                } catch (Throwable th) {
                        throw sneakyThrow(th);
                }
        }

        public void registerHandler(String str, MessageHandler messageHandler) {
                // A null handler unregisters the channel. Messages already held as pending for it
                // are left in place.
                if (messageHandler == null) {
                        synchronized (this.lock) {
                                this.handlers.remove(str);
                        }
                        return;
                }
                List<PendingMessage> list;
                synchronized (this.lock) {
                        this.handlers.put(str, new MessageHandlerEntry(messageHandler, null));
                        // Pending messages are removed under the lock, so each list is taken once.
                        // They are scheduled after the lock is released, in stored order.
                        list = (List) this.pendingMessages.remove(str);
                        if (list == null) {
                                return;
                        }
                }
                for (PendingMessage pendingMessage : list) {
                        scheduleHandler(str, (MessageHandlerEntry) this.handlers.get(str), pendingMessage.message, pendingMessage.id, pendingMessage.timestamp);
                }
        }

        @Override
        public void setMessageHandler(String str, MessageHandler messageHandler) {
                registerHandler(str, messageHandler);
        }

        /**
         * A message from the UI. It runs on its channel's handler; before the channel has one it
         * is held in pendingMessages and delivered when the handler registers.
         */
        @Override
        public void handleMessageFromDart(String str, ByteBuffer byteBuffer, int i, long j) {
                MessageHandlerEntry messageHandlerEntry;
                synchronized (this.lock) {
                        messageHandlerEntry = (MessageHandlerEntry) this.handlers.get(str);
                        if (messageHandlerEntry == null) {
                                List<PendingMessage> list = (List) this.pendingMessages.computeIfAbsent(str, k -> new ArrayList());
                                list.add(new PendingMessage(byteBuffer, i, j));
                                return;
                        }
                }
                scheduleHandler(str, messageHandlerEntry, byteBuffer, i, j);
        }

        /** The UI's reply to message i reaches that message's callback, once. */
        @Override
        public void handlePlatformMessageResponse(int i, ByteBuffer byteBuffer) {
                ReplyCallback replyCallback = (ReplyCallback) this.pendingReplies.remove(Integer.valueOf(i));
                if (replyCallback != null) {
                        replyCallback.reply(byteBuffer);
                }
        }

        // Rethrows checked exceptions without declaring them
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                throw (T) thrown;
        }
}
