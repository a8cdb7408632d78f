/*
 * State for one future; HeaterUtils' atomic methods update its fields.
 */
package unnamed;

/** A future: its value, its waiting threads and its listeners. */
public final class Owner {
    public volatile Object value;
    public volatile Node waiters;
    public volatile State listeners;
}
