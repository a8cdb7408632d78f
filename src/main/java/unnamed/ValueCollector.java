/*
 * A single-method interface, so a lambda can take the emitted values.
 */
package unnamed;

/** Takes each value of a flow. */
public interface ValueCollector {
    void emit(Object value);
}
