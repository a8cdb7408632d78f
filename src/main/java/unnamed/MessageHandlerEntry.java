/*
 * Pairs a handler with its queue, so a messenger can run each message's handling on the chosen
 * thread.
 */
package unnamed;

/** A registered handler with the queue it runs on; a null queue means the messenger's own. */
public final class MessageHandlerEntry {
    public final MessageHandler handler;
    public final MessageQueue queue;

    public MessageHandlerEntry(MessageHandler handler, MessageQueue queue) {
        this.handler = handler;
        this.queue = queue;
    }
}
