package unnamed;

/** Called with each window layout info a registered listener accepts. */
public interface WindowLayoutCallback extends ContextProvider {
}
