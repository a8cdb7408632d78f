package unnamed;

/** A function of one argument. */
public interface ContextProvider {
    Object apply(Object argument);
}
