/*
 * Joins HostMessenger and MessageBus into one type and adds send, which posts a message on a named
 * channel.
 */
package unnamed;

import java.nio.ByteBuffer;

/** The one messenger between the app and the UI, under every name its users know it by. */
public interface BinaryMessenger extends HostMessenger, MessageBus {
    void send(String channel, ByteBuffer message);
}
