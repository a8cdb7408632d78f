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
         * null. The async trace section is keyed by the message's replyId.
         */
        public void scheduleHandler(String channel, MessageHandlerEntry entry, ByteBuffer message, int replyId, long messageData) {
                MessageQueue messageQueue;
                if (entry != null) {
                        messageQueue = entry.queue;
                } else {
                        messageQueue = null;
                }
                if (messageQueue == null) {
                        messageQueue = this.taskQueue;
                }
                Trace.beginAsyncSection(ObjectsUtils.toSectionName(Tracing.sanitize("PlatformChannel ScheduleHandler on " + channel)), replyId);
                ((Handler) messageQueue.handler).post(new DispatchTask(this, channel, replyId, entry, message, messageData));
        }

        @Override
        public void send(String channel, ByteBuffer message) {
                sendWithReply(channel, message, null);
        }

        @Override
        public void sendWithReply(String channel, ByteBuffer message, ReplyCallback replyCallback) {
                try {
                        Tracing.beginSection("DartMessenger#send on " + channel);
                        try {
                                int replyId = this.nextReplyId;
                                this.nextReplyId = replyId + 1;
                                // Only calls with a callback leave an entry in pendingReplies.
                                if (replyCallback != null) {
                                        this.pendingReplies.put(Integer.valueOf(replyId), replyCallback);
                                }
                                // A null buffer is sent as an empty message. Otherwise the buffer
                                // is passed together with its current position().
                                if (message == null) {
                                        this.flutterJni.dispatchEmptyPlatformMessage(channel, replyId);
                                } else {
                                        this.flutterJni.dispatchPlatformMessage(channel, message, message.position(), replyId);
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

        public void registerHandler(String channel, MessageHandler messageHandler) {
                // A null handler unregisters the channel. Messages already held as pending for it
                // are left in place.
                if (messageHandler == null) {
                        synchronized (this.lock) {
                                this.handlers.remove(channel);
                        }
                        return;
                }
                List<PendingMessage> list;
                synchronized (this.lock) {
                        this.handlers.put(channel, new MessageHandlerEntry(messageHandler, null));
                        // Pending messages are removed under the lock, so each list is taken once.
                        // They are scheduled after the lock is released, in stored order.
                        list = (List) this.pendingMessages.remove(channel);
                        if (list == null) {
                                return;
                        }
                }
                for (PendingMessage pendingMessage : list) {
                        scheduleHandler(channel, (MessageHandlerEntry) this.handlers.get(channel), pendingMessage.message, pendingMessage.id, pendingMessage.messageData);
                }
        }

        @Override
        public void setMessageHandler(String channel, MessageHandler messageHandler) {
                registerHandler(channel, messageHandler);
        }

        /**
         * A message from the UI. It runs on its channel's handler; before the channel has one it
         * is held in pendingMessages and delivered when the handler registers.
         */
        @Override
        public void handleMessageFromDart(String channel, ByteBuffer message, int replyId, long messageData) {
                MessageHandlerEntry messageHandlerEntry;
                synchronized (this.lock) {
                        messageHandlerEntry = (MessageHandlerEntry) this.handlers.get(channel);
                        if (messageHandlerEntry == null) {
                                List<PendingMessage> list = (List) this.pendingMessages.computeIfAbsent(channel, k -> new ArrayList());
                                list.add(new PendingMessage(message, replyId, messageData));
                                return;
                        }
                }
                scheduleHandler(channel, messageHandlerEntry, message, replyId, messageData);
        }

        /** The UI's reply to message replyId reaches that message's callback, once. */
        @Override
        public void handlePlatformMessageResponse(int replyId, ByteBuffer reply) {
                ReplyCallback replyCallback = (ReplyCallback) this.pendingReplies.remove(Integer.valueOf(replyId));
                if (replyCallback != null) {
                        replyCallback.reply(reply);
                }
        }

        // Rethrows checked exceptions without declaring them
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                throw (T) thrown;
        }
}
