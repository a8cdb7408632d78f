/*
 * Implemented by ObserverRegistration, which decodes each message as a method call.
 */
package unnamed;

/** Handles the messages that arrive on one channel and answers each through its reply. */
public interface MessageHandler {
    void handle(Object message, AppEnvironment reply);
}
