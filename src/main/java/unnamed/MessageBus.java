package unnamed;

/** The messenger as a plugin's binding hands it on. */
public interface MessageBus extends MessageTransport {
}
