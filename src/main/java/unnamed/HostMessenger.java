package unnamed;

/** The host side's messenger, as a channel is handed it. */
public interface HostMessenger extends MessageTransport {
}
